/*
 * Binds SavedAlbumsActivity's txtNotFound field to its TextView inside the given source view,
 * throwing IllegalStateException when the view is absent or is not a TextView. unbind does
 * nothing, so the field keeps its reference afterwards.
 */
package com.draladex.photoframes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class SavedAlbumsActivity_ViewBinding implements Unbinder {
    public SavedAlbumsActivity_ViewBinding(SavedAlbumsActivity target, View source) {
        View view = source.findViewById(R.id.txtNotFound);
        if (view == null) {
            // In edit mode the resource name is not looked up, and a placeholder text goes into
            // the message instead.
            String name = source.isInEditMode() ? "<unavailable while editing>" : source.getContext().getResources().getResourceEntryName(R.id.txtNotFound);
            throw new IllegalStateException("Required view '" + name + "' with ID 2131231084 for field 'txtNotFound' was not found. If this view is optional add '@Nullable' (fields) or '@Optional' (methods) annotation.");
        }

        try {
            target.txtNotFound = TextView.class.cast(view);
        } catch (ClassCastException e) {
            String name = view.isInEditMode() ? "<unavailable while editing>" : view.getContext().getResources().getResourceEntryName(R.id.txtNotFound);
            throw new IllegalStateException("View '" + name + "' with ID 2131231084 for field 'txtNotFound' was of the wrong type. See cause for more info.", e);
        }

    }

    @Override
    public void unbind() {
    }
}
