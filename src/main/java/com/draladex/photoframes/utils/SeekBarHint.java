/*
 * A SeekBar that can be inflated from XML and exposes its thumb drawable, so other code can
 * position things by it.
 */
package com.draladex.photoframes.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose thumb the value label follows.
 */
public class SeekBarHint extends SeekBar {
    public SeekBarHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getSeekBarThumb() {
        return getThumb();
    }
}
