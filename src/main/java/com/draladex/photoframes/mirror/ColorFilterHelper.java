package com.draladex.photoframes.mirror;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class ColorFilterHelper {
    /** A copy of the paint that draws through the colour matrix. */
    public static Paint applyFilter(ColorMatrix matrix, Paint paint) {
        Paint filtered = new Paint(paint);
        filtered.setColorFilter(new ColorMatrixColorFilter(matrix));
        return filtered;
    }
}
