package com.draladex.photoframes.dual;

/**
 * Runs on a background thread so the sleep does not block the UI.
 */
public class SaveDelayTask implements Runnable {

    DualFramesAttachActivity.ActionClickListener clickListener;

    public SaveDelayTask(DualFramesAttachActivity.ActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Waits four seconds, then saves the framed image on the UI thread.
    public void run() {
        try {
            Thread.sleep(4000);
            // SaveImageTask touches views, so it must run on the UI thread.
            clickListener.outerActivity().runOnUiThread(new SaveImageTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
