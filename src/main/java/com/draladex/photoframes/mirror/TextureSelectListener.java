/*
 * Stores the tapped index as the texture in the fragment's settings, then starts the fragment's
 * save task so the result is rebuilt with it.
 */
package com.draladex.photoframes.mirror;

/**
 * Records the picked texture and re-renders.
 */
public final class TextureSelectListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public TextureSelectListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.textureIndex = index;
        fragment.startSaveTask();
    }
}
