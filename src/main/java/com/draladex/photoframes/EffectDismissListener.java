/*
 * Dismisses the effectDialog of the activity reached through dialogTask's filterTask; that dialog
 * must be set when Close is tapped.
 */
package com.draladex.photoframes;

import android.view.View;

/**
 * The effect picker's Close button.
 */
public final class EffectDismissListener implements View.OnClickListener {
    public final EffectDialogTask dialogTask;

    public EffectDismissListener(EffectDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onClick(View v) {
        dialogTask.filterTask.activity.effectDialog.dismiss();
    }
}
