package com.draladex.photoframes.mirror;

/**
 * After a border is picked, the slider shades it.
 */
public final class ShadeAdjustListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public ShadeAdjustListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.adjustmentType = 8;
        fragment.updateSeekBar();
    }
}
