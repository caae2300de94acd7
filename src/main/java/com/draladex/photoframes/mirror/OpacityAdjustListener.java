package com.draladex.photoframes.mirror;

/**
 * After a texture is picked, the slider sets its opacity.
 */
public final class OpacityAdjustListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public OpacityAdjustListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.adjustmentType = 5;
        fragment.updateSeekBar();
    }
}
