/*
 * Stores the picked frame index in the fragment's settings only. Unlike the border and effect
 * listeners, it starts no task.
 */
package com.draladex.photoframes.mirror;

/**
 * Records the picked frame in the settings.
 */
public final class FrameSelectListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public FrameSelectListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.frameIndex = index;
    }
}
