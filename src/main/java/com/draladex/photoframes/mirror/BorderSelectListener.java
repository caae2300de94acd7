/*
 * Stores the picked border index in the fragment's settings, then starts the fragment's save task
 * so the change is rendered.
 */
package com.draladex.photoframes.mirror;

/**
 * Records the picked border and re-renders.
 */
public final class BorderSelectListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public BorderSelectListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.borderIndex = index;
        fragment.startSaveTask();
    }
}
