/*
 * Runs on the UI thread once ImageFilterTask has built the effect previews. It cancels any
 * progress dialog, builds a non-cancelable effect dialog stored on the activity, and fills its
 * Gallery with an EffectAdapter over that activity. A gallery pick goes to
 * EffectItemClickListener, and the close button goes to an EffectDismissListener; both receive
 * this task so they can reach the activity through filterTask.
 */
package com.draladex.photoframes;

import android.app.Dialog;
import android.os.Build;
import android.widget.Button;
import android.widget.Gallery;

public final class EffectDialogTask implements Runnable {

    public final ImageFilterTask filterTask;

    public EffectDialogTask(ImageFilterTask filterTask) {
        this.filterTask = filterTask;
    }

    @Override
    public final void run() {
        if (filterTask.activity.progressDialog != null) {
            filterTask.activity.progressDialog.cancel();
        }

        // The Material alert theme exists from API 21. Older devices get the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filterTask.activity.effectDialog = new Dialog(filterTask.activity,
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            filterTask.activity.effectDialog = new Dialog(filterTask.activity);
        }

        filterTask.activity.effectDialog.setContentView(R.layout.gallery_effect_dialog);
        filterTask.activity.effectDialog.setTitle("Choose Effect...");
        filterTask.activity.effectDialog.setCancelable(false);

        Button closeBtn = filterTask.activity.effectDialog.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new EffectDismissListener(this));

        // Any exception while wiring the gallery or showing the dialog is swallowed. In that case
        // no dialog appears, even though the progress dialog was already cancelled above.
        try {
            Gallery gallery = filterTask.activity.effectDialog.findViewById(R.id.gallery);
            gallery.setSpacing(3);
            gallery.setAdapter(filterTask.activity.new EffectAdapter(filterTask.activity));
            gallery.setOnItemClickListener(new EffectItemClickListener(this));
            filterTask.activity.effectDialog.show();
        } catch (Exception ignored) {
        }
    }
}
