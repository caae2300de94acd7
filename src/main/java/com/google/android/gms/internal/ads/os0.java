package com.google.android.gms.internal.ads;

/**
 * Attributes the frame galleries read.
 */
public final class os0 {
    public static final int[] i = {android.R.attr.galleryItemBackground};
}
