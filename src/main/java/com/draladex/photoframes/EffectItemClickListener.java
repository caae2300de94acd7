/*
 * Handles a pick in the effect gallery. It puts up a progress dialog that blocks input and cannot
 * be cancelled, then starts FrameLoadTask on a new thread with the activity and the picked gallery
 * position. Finally it closes the effect dialog.
 */
package com.draladex.photoframes;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import common.FrameLoadTask;

public final class EffectItemClickListener implements AdapterView.OnItemClickListener {

    public final EffectDialogTask dialogTask;

    public EffectItemClickListener(EffectDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FramesAttachActivity activity = dialogTask.filterTask.activity;
        // The progress dialog is stored on the activity before the worker thread starts, so code
        // holding the activity can close it later.
        activity.progressDialog = ProgressDialog.show(
                activity, "", "Loading..", false, false
        );

        FrameLoadTask loadTask = new FrameLoadTask(activity, position);
        new Thread(loadTask).start();

        dialogTask.filterTask.activity.effectDialog.cancel();
    }
}
