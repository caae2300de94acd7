package common;

import android.graphics.Bitmap;

public final class BitmapUtils {
    /** The last effect slot: the photo itself, unfiltered. */
    public static Bitmap createPreviewBitmap(Bitmap source) {
        return source.copy(source.getConfig(), false);
    }
}
