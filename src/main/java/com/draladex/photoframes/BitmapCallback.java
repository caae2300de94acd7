/*
 * Takes the bitmap Glide decodes for the chosen photo and stores it in the activity's static
 * loadedBitmap, where later code can read it.
 */
package com.draladex.photoframes;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapCallback extends CustomTarget<Bitmap> {
    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        FramesAttachActivity.loadedBitmap = (Bitmap) resource;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
