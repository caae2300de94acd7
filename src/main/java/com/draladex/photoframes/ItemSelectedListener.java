package com.draladex.photoframes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the frame the user scrolled to in the index that the Next button passes on.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        GalleryImagesActivity.sel_frame_id = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
