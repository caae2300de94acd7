package com.draladex.photoframes.mirror;

/**
 * The frame list's listener when no screen draws the overlay: records the frame and re-renders.
 */
public final class InitialStateListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public InitialStateListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.frameIndex = index;
        fragment.startSaveTask();
    }
}
