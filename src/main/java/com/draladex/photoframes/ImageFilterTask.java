/*
 * Builds ten effect previews on a background thread, then posts EffectDialogTask to the UI thread.
 * The loaded bitmap is scaled down once into activity.sourceBitmap, and every preview is derived
 * from that copy. Most previews come from static helpers on FramesAttachActivity; invert,
 * blue-only and lighten are done inline with per-pixel loops. Each result is kept in a static
 * field of FramesAttachActivity and then gathered, in a fixed order, into activity.effectBitmaps
 * for the gallery.
 */
package com.draladex.photoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

import common.BitmapUtils;

public final class ImageFilterTask implements Runnable {

    public final FramesAttachActivity activity;

    public ImageFilterTask(FramesAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A non-null effectBitmaps means the work is done, so a rerun skips straight to showing
        // the dialog.
        if (activity.effectBitmaps == null) {
            try {

                // Every later step reads sourceBitmap rather than loadedBitmap, so all the
                // per-pixel loops run over the scaled-down size.
                activity.sourceBitmap = FramesAttachActivity.scaleDown(FramesAttachActivity.loadedBitmap);
                FramesAttachActivity.contrastBitmap = FramesAttachActivity.adjustContrast(activity.sourceBitmap);

                Bitmap invertedImage;
                int col;
                int row;
                int pixel;
                int R;
                int G;
                int B;
                int A;
                // Inversion keeps alpha and replaces each channel c with 255 - c. For example, a
                // pixel with alpha 255 and colour (10, 200, 255) becomes (245, 55, 0). Using
                // getPixel and setPixel once per pixel makes the cost grow with width times
                // height.
                invertedImage = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
                int height = activity.sourceBitmap.getHeight();
                int width = activity.sourceBitmap.getWidth();
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        pixel = activity.sourceBitmap.getPixel(x, y);
                        A = Color.alpha(pixel);
                        R = 255 - Color.red(pixel);
                        G = 255 - Color.green(pixel);
                        B = 255 - Color.blue(pixel);

                        invertedImage.setPixel(x, y, Color.argb(A, R, G, B));
                    }
                }
                FramesAttachActivity.invertedBitmap = invertedImage;


                int pic1Width = activity.sourceBitmap.getWidth();
                int pic1Height = activity.sourceBitmap.getHeight();
                // The blue-only image zeroes red and green, multiplies blue by 200 and caps it at
                // 255. So blue 0 stays 0, blue 1 becomes 200, and any blue of 2 or more becomes
                // 255 (2 * 200 = 400, capped).
                Bitmap blueImage = Bitmap.createBitmap(pic1Width, pic1Height, activity.sourceBitmap.getConfig());
                for (int x = 0; x < pic1Width; x++) {
                    for (int y = 0; y < pic1Height; y++) {
                        pixel = activity.sourceBitmap.getPixel(x, y);
                        A = Color.alpha(pixel);
                        R = (int) (Color.red(pixel) * 0.0);
                        G = (int) (Color.green(pixel) * 0.0);
                        B = Math.min(255, (int) (Color.blue(pixel) * 200.0));

                        blueImage.setPixel(x, y, Color.argb(A, R, G, B));
                    }
                }
                FramesAttachActivity.blueBitmap = blueImage;
                // The noise preview also reads sourceBitmap, not the results built above.
                FramesAttachActivity.noiseBitmap = FramesAttachActivity.addNoise(activity.sourceBitmap);


                Bitmap lightened;
                height = activity.sourceBitmap.getHeight();
                width = activity.sourceBitmap.getWidth();
                // Lightening adds 60 to each colour channel, clamps to 0..255 and keeps alpha. For
                // example, red 100 becomes 160 and red 220 becomes 255.
                lightened = Bitmap.createBitmap(width, height, activity.sourceBitmap.getConfig());
                for (col = 0; col < width; ++col) {
                    for (row = 0; row < height; ++row) {
                        pixel = activity.sourceBitmap.getPixel(col, row);
                        A = Color.alpha(pixel);
                        R = Color.red(pixel);
                        G = Color.green(pixel);
                        B = Color.blue(pixel);
                        R += 60;
                        if (R > 255) {
                            R = 255;
                        } else if (R < 0) {
                            R = 0;
                        }
                        G += 60;
                        if (G > 255) {
                            G = 255;
                        } else if (G < 0) {
                            G = 0;
                        }
                        B += 60;
                        if (B > 255) {
                            B = 255;
                        } else if (B < 0) {
                            B = 0;
                        }
                        lightened.setPixel(col, row, Color.argb(A, R, G, B));
                    }
                }
                FramesAttachActivity.tintedBitmap = lightened;


                FramesAttachActivity.grayscaleBitmap = FramesAttachActivity.toGrayscale(activity.sourceBitmap);
                FramesAttachActivity.saturatedBitmap = FramesAttachActivity.boostSaturation(activity.sourceBitmap);
                FramesAttachActivity.sepiaBitmap = FramesAttachActivity.applySepia(activity.sourceBitmap);
                FramesAttachActivity.speckledBitmap = FramesAttachActivity.addSpeckles(activity.sourceBitmap);
                // The tenth preview is a preview copy of the scaled image with no effect applied.
                FramesAttachActivity.unfilteredBitmap = BitmapUtils.createPreviewBitmap(activity.sourceBitmap);


                // Array position is the gallery position, so index 0 is contrast and index 9 is
                // the plain copy. The array is assigned only after every preview above has been
                // built.
                activity.effectBitmaps = new Bitmap[] {
                        FramesAttachActivity.contrastBitmap,
                        FramesAttachActivity.invertedBitmap,
                        FramesAttachActivity.blueBitmap,
                        FramesAttachActivity.noiseBitmap,
                        FramesAttachActivity.tintedBitmap,
                        FramesAttachActivity.grayscaleBitmap,
                        FramesAttachActivity.saturatedBitmap,
                        FramesAttachActivity.sepiaBitmap,
                        FramesAttachActivity.speckledBitmap,
                        FramesAttachActivity.unfilteredBitmap
                };
            } catch (Exception e) {
                // On failure effectBitmaps stays null, so the next run rebuilds everything.
                e.printStackTrace();
            }
        }

        // This is posted whether building succeeded or not, because dialog and widget work must
        // happen on the UI thread and not on this worker.
        activity.runOnUiThread(new EffectDialogTask(this));
    }
}
