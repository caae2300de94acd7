/*
 * Stores the picked effect index in the fragment's settings, then starts the fragment's save task
 * so the change is rendered.
 */
package com.draladex.photoframes.mirror;

/**
 * Records the picked effect and re-renders.
 */
public final class EffectSelectListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public EffectSelectListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.effectIndex = index;
        fragment.startSaveTask();
    }
}
