package com.draladex.photoframes.mirror;

import com.draladex.photoframes.R;

/**
 * The mirror editor's option lists. Index 0 of the frames, borders and textures is "none".
 */
public final class MirrorOptions {
    /** Overlay frames. */
    public static final int[] OVERLAYS = {0, R.drawable.mirror_overlay1, R.drawable.mirror_overlay2, R.drawable.mirror_overlay3};
    /** Thumbnails of the overlay frames. */
    public static final int[] OVERLAY_THUMBNAILS = {R.drawable.mirror_none, R.drawable.mirror_overlay1, R.drawable.mirror_overlay2, R.drawable.mirror_overlay3};
    /** One thumbnail per effect paint, in the order the fragment builds them. */
    public static final int[] EFFECT_THUMBNAILS = {
            R.drawable.mirror_effect1, R.drawable.mirror_effect2, R.drawable.mirror_effect3, R.drawable.mirror_effect4,
            R.drawable.mirror_effect5, R.drawable.mirror_effect6, R.drawable.mirror_effect7, R.drawable.mirror_effect8,
            R.drawable.mirror_effect9, R.drawable.mirror_effect10, R.drawable.mirror_effect11, R.drawable.mirror_effect12,
            R.drawable.mirror_effect13, R.drawable.mirror_effect14, R.drawable.mirror_effect15, R.drawable.mirror_effect16,
            R.drawable.mirror_effect17, R.drawable.mirror_effect18, R.drawable.mirror_effect19, R.drawable.mirror_effect20,
            R.drawable.mirror_effect21, R.drawable.mirror_effect22};
    /** Textures. */
    public static final int[] TEXTURES = {R.drawable.mirror_none, R.drawable.mirror_texture1, R.drawable.mirror_texture2, R.drawable.mirror_texture3};
    /** Borders. */
    public static final int[] BORDERS = {R.drawable.mirror_none, R.drawable.mirror_border1, R.drawable.mirror_border2, R.drawable.mirror_border3};
}
