/*
 * Applies a picked overlay to the activity's mirror view: it drops the old overlay bitmap, decodes
 * the one for the picked index from MirrorOptions.OVERLAYS unless the index is 0, and schedules a
 * redraw.
 */
package com.draladex.photoframes.mirror;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ActivitySelectionListener implements OptionAdapter.SelectionListener {
    public final MirrorImageActivity activity;

    public ActivitySelectionListener(MirrorImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageSelected(int imageIndex) {
        MirrorImageActivity.MirrorCanvasView canvasView = activity.mirrorView;
        Bitmap bitmap = canvasView.overlayBitmap;
        // Recycling frees the old pixels at once, and nulling the field keeps the view from
        // drawing a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvasView.overlayBitmap.recycle();
            canvasView.overlayBitmap = null;
        }

        // Index 0 leaves the overlay null. Other indexes decode the matching MirrorOptions.OVERLAYS
        // resource.
        if (imageIndex != 0) {
            canvasView.overlayBitmap = BitmapFactory.decodeResource(canvasView.getResources(), MirrorOptions.OVERLAYS[imageIndex]);
        }

        canvasView.postInvalidate();
    }
}
