package com.draladex.photoframes.mirror;

/**
 * After a texture is picked, the slider sets its opacity.
 */
public final class ColorSelectListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public ColorSelectListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.adjustmentType = 5;
        fragment.updateSeekBar();
    }
}
