/*
 * Tests the editor's effect previews and the filters behind them, under Robolectric with native
 * graphics so bitmaps hold real pixels. The first test drives the effect button through the
 * progress dialog, the preview dialog, a pick and a second opening. The second test feeds 1×1
 * bitmaps to the static filters. It then runs ImageFilterTask on the test thread and checks chosen
 * preview slots against the source pixel.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    @Test
    public void effectButtonBuildsTenPreviewsOnce_pickAppliesOne_closeCloses() throws Exception {
        final FramesAttachActivity editor = SingleFramesTest.editor(0);
        editor.effectButton.performClick();
        assertTrue(editor.progressDialog.isShowing());
        // Previews are built off the main thread, so the test polls until the effect dialog shows;
        // by then the progress dialog must have closed.
        TestSupport.waitFor(() -> editor.effectDialog != null && editor.effectDialog.isShowing());
        assertFalse(editor.progressDialog.isShowing());
        Bitmap[] built = editor.effectBitmaps;
        assertEquals(10, built.length);
        // With the 120×90 photo that SingleFramesTest.editor writes, each preview is expected to
        // be at least 400 and under 420 pixels wide.
        assertTrue(built[0].getWidth() >= 400 && built[0].getWidth() < 420);
        Gallery effects = (Gallery) editor.effectDialog.findViewById(R.id.gallery);
        assertEquals(10, effects.getAdapter().getCount());

        effects.performItemClick(null, 7, 7);
        assertTrue(editor.progressDialog.isShowing());
        TestSupport.waitFor(() -> !editor.progressDialog.isShowing());
        // assertSame checks that the image view shows the picked preview instance itself, and that
        // gallery position 7 maps to slot 7.
        assertSame(built[7], ((BitmapDrawable) editor.originalImageView.getDrawable()).getBitmap());
        assertFalse(editor.effectDialog.isShowing());

        // A second opening must reuse the array built the first time, as checked by identity
        // below, while showing a new dialog instance. The test therefore waits until the dialog
        // differs from the first one.
        editor.effectButton.performClick();
        final Dialog first = editor.effectDialog;
        TestSupport.waitFor(() -> editor.effectDialog != first && editor.effectDialog.isShowing());
        assertSame(built, editor.effectBitmaps);
        editor.effectDialog.findViewById(R.id.close_btn).performClick();
        TestSupport.idle();
        assertFalse(editor.effectDialog.isShowing());
    }

    /**
     * A 1×1 ARGB_8888 bitmap lets each filter's result be read from pixel (0,0).
     */
    static Bitmap one(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, color);
        return bitmap;
    }

    static int pixel(Bitmap bitmap) {
        return bitmap.getPixel(0, 0);
    }

    /** The colour as the source's RGB_565 pixels hold it. */
    static int in565(int color) {
        // Writing and reading back through RGB_565 drops the low bits of each channel, giving the
        // value a 565 bitmap returns for the colour.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        bitmap.setPixel(0, 0, color);
        return pixel(bitmap);
    }

    @Test
    public void filterRules() throws Exception {
        // Contrast pushes channels away from the middle: 128 barely moves to 129, 100 falls to 17
        // and 200 clips at 255.
        assertEquals(Color.rgb(129, 17, 255), pixel(FramesAttachActivity.adjustContrast(one(Color.rgb(128, 100, 200)))));
        int source = Color.rgb(0x40, 0x11, 0x80);
        int noisy = pixel(FramesAttachActivity.addNoise(one(source)));
        // noisy | source equals noisy only when every bit set in the source pixel is still set, so
        // the noise may add bits but never clear them.
        assertEquals(noisy, noisy | source);
        assertEquals(Color.rgb(124, 124, 124), pixel(FramesAttachActivity.toGrayscale(one(Color.rgb(200, 100, 50)))));
        // A neutral 120 grey comes out with red and green raised by 100 and blue left at 120.
        assertEquals(Color.rgb(220, 220, 120), pixel(FramesAttachActivity.applySepia(one(Color.rgb(120, 120, 120)))));
        // Pure white and pure black come back from the speckle filter unchanged.
        assertEquals(Color.WHITE, pixel(FramesAttachActivity.addSpeckles(one(Color.WHITE))));
        assertEquals(Color.BLACK, pixel(FramesAttachActivity.addSpeckles(one(Color.BLACK))));
        Bitmap scaled = FramesAttachActivity.scaleDown(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        assertEquals(Bitmap.Config.RGB_565, scaled.getConfig());
        // A 1920×1080 input becomes an RGB_565 bitmap near 404×222, which keeps roughly the same
        // width-to-height ratio.
        assertTrue(Math.abs(scaled.getWidth() - 404) <= 20 && Math.abs(scaled.getHeight() - 222) <= 11);

        FramesAttachActivity editor = SingleFramesTest.editor(0);
        // loadedBitmap is static, so setting it gives ImageFilterTask its input. run() is called
        // directly, so every slot is filled before the next line.
        FramesAttachActivity.loadedBitmap = one(Color.rgb(230, 190, 160));
        new ImageFilterTask(editor).run();
        // Expected values come from sourceBitmap rather than the loaded colour, because the source
        // holds 565 pixels.
        int s = pixel(editor.sourceBitmap);
        Bitmap[] slots = editor.effectBitmaps;
        // Slot 1 is 255 minus each channel.
        assertEquals(Color.rgb(255 - Color.red(s), 255 - Color.green(s), 255 - Color.blue(s)), pixel(slots[1]));
        assertEquals(in565(Color.rgb(0, 0, 255)), pixel(slots[2]));
        // Slot 4 saturates red and lifts green and blue by 60 each, stored at 565 precision.
        assertEquals(in565(Color.rgb(255, Color.green(s) + 60, Color.blue(s) + 60)), pixel(slots[4]));
        float[] muted = new float[3];
        float[] boosted = new float[3];
        Color.colorToHSV(s, muted);
        Color.colorToHSV(pixel(slots[6]), boosted);
        // Slot 6 triples the HSV saturation, within 0.02.
        assertEquals(muted[1] * 3f, boosted[1], 0.02f);
        // Slot 9 leaves the pixel as it was.
        assertEquals(s, pixel(slots[9]));
    }
}
