/*
 * Can run on any thread; it posts to the activity's UI thread, which shows the effect bitmap at
 * the stored position and cancels the progress dialog if one exists.
 */
package common;

import com.draladex.photoframes.FramesAttachActivity;

/**
 * Puts the picked effect's bitmap on the photo and closes the loading dialog.
 */
public final class FrameLoadTask implements Runnable {
    public final FramesAttachActivity activity;
    public final int position;

    public FrameLoadTask(FramesAttachActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.originalImageView.setImageBitmap(activity.effectBitmaps[position]);
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                }
            }
        });
    }
}
