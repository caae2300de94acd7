package com.draladex.photoframes;

import android.graphics.Bitmap;

import l2.f_2;

/**
 * Stores the loaded image in FramesAttachActivity's static loadedBitmap field.
 */
public final class BitmapCallback extends f_2<Bitmap> {
    @Override
    public final void j(Object resource) {
        FramesAttachActivity.loadedBitmap = (Bitmap) resource;
    }
}
