/*
 * Wraps a MirrorImageActivity so ProgressTask can reach its mirrorView through the fragment's
 * listener.
 */
package com.draladex.photoframes.mirror;

public final class ActivityMirrorListener implements MirrorImageFragment.MirrorListener {
    public final MirrorImageActivity activity;

    public ActivityMirrorListener(MirrorImageActivity activity) {
        this.activity = activity;
    }
}
