package com.draladex.photoframes.mirror;

/**
 * After an effect is picked, the slider sets its intensity.
 */
public final class IntensityAdjustListener implements OptionAdapter.SelectionListener {
    public final MirrorImageFragment fragment;

    public IntensityAdjustListener(MirrorImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageSelected(int index) {
        fragment.settings.adjustmentType = 3;
        fragment.updateSeekBar();
    }
}
