/*
 * Waits 4 s on a background thread, then posts a SaveRunnable to the activity's UI thread; an
 * interrupt during the wait skips the save entirely.
 */
package com.draladex.photoframes;

public final class DelayedSaveRunnable implements Runnable {
    public final FramesAttachActivity.ButtonClickListener buttonListener;

    public DelayedSaveRunnable(FramesAttachActivity.ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(4000L);
            buttonListener.getOuter().runOnUiThread(new SaveRunnable(this));
        } catch (InterruptedException error) {
            error.printStackTrace();
        }
    }
}
