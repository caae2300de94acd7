/*
 * Writes each highlighted gallery position into the picker's shared selectedFrameIndex; when
 * nothing is selected, the index stays as it was.
 */
package com.draladex.photoframes.dual;

import android.view.View;
import android.widget.AdapterView;

public class GallerySelectListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> adapterView, View view, int posit, long id) {
        DualGalleryImagesActivity.selectedFrameIndex = posit;
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
