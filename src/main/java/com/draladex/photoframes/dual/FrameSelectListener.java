/*
 * Writes each highlighted gallery position into the editor's shared selectedFrameIndex; when
 * nothing is selected, the index stays unchanged.
 */
package com.draladex.photoframes.dual;

import android.view.View;
import android.widget.AdapterView;

public class FrameSelectListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> adapterView, View view, int posit, long id) {
        DualFramesAttachActivity.selectedFrameIndex = posit;
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
