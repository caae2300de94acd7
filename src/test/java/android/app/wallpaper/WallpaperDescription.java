package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods; Android 15
 * (SDK 35) lacks it, so WallpaperManager can't load without it. Only its name is needed.
 */
public final class WallpaperDescription {
}
