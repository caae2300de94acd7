/*
 * Copies the frame gallery's highlighted position straight into the shared static selectedFrame,
 * so scrolling alone changes the chosen index.
 */
package com.draladex.photoframes;

import android.view.View;
import android.widget.AdapterView;

public final class FrameSelectListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        FramesAttachActivity.selectedFrame = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
