package utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Image sizes in pixels, and the photo the mirror editor decoded last.
 */
public final class ImageSizeUtils {
    /** The mirror editor's decoded photo, kept while its screen is recreated. */
    public static Bitmap cachedImage;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Drops the previous photo, so the next mirror editor decodes its own. */
    public static void trimCache() {
        cachedImage = null;
    }
}
