/*
 * Tests the saved-pictures album and the full-image viewer. Pictures are written as 80×60 photos
 * into Pictures/Photo Frames, and the album is opened from the home screen. The tests check the
 * grid's order, the empty-text label and the tap through to FullImageActivity. The viewer is
 * launched on a missing path and on a saved picture to check its toasts, its ad container, the
 * wallpaper and the share intent.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedAlbumsTest {

    /**
     * Writes an 80×60 photo into the shared Photo Frames folder and returns the file.
     */
    static File saved(String name) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Frames");
        return TestSupport.photo(new File(folder, name), 80, 60);
    }

    static SavedAlbumsActivity albumsFromHome() {
        StartActivity home = TestSupport.home();
        // grantFromHome is given the albums entry and the code 789 it is expected to ask with. The
        // album then launches with the intent the home screen started.
        TestSupport.grantFromHome(home, home.albumsLayout, 789);
        return TestSupport.launch(SavedAlbumsActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void albumsListTheSavedPicturesNewestFirst_aTapOpensOne() throws Exception {
        File older = saved("1000.jpg");
        // The older file gets an early modification time, and the file written after it must come
        // first, so the order follows lastModified.
        older.setLastModified(1000000L);
        File newer = saved("2000.jpg");
        SavedAlbumsActivity albums = albumsFromHome();
        GridView grid = (GridView) albums.findViewById(R.id.album_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(View.GONE, albums.txtNotFound.getVisibility());
        // Position 1 holds the older file, and tapping it opens the viewer with that absolute
        // path.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), open.getStringExtra("imagePath"));
    }

    @Test
    public void noSavedPicturesShowsTheText() {
        SavedAlbumsActivity albums = albumsFromHome();
        assertEquals(View.VISIBLE, albums.txtNotFound.getVisibility());
    }

    @Test
    public void fullImageSharesAndSetsTheWallpaper_aMissingImageCanDoNeither() throws Exception {
        // With no file at the path, both buttons answer with a toast instead of acting.
        FullImageActivity missing = TestSupport.launch(FullImageActivity.class, new Intent().putExtra("imagePath", "/nowhere/3000.jpg"));
        missing.wallpaperButton.performClick();
        assertEquals("Sorry, Image is not available to set wallpaper", ShadowToast.getTextOfLatestToast());
        missing.shareButton.performClick();
        assertEquals("Something went wrong,try again", ShadowToast.getTextOfLatestToast());

        final FullImageActivity full = TestSupport.launch(FullImageActivity.class, new Intent().putExtra("imagePath", saved("3000.jpg").getPath()));
        assertTrue(full.adContainer.getChildAt(0) instanceof AdView);
        // An AdView is placed in the container, but the container stays hidden.
        assertEquals(View.GONE, full.adContainer.getVisibility());

        // The bitmap loads asynchronously, so the test waits for it; the shown drawable must hold
        // that same bitmap.
        TestSupport.waitFor(() -> full.bitmap != null);
        assertEquals(full.bitmap, ((android.graphics.drawable.BitmapDrawable) full.imageView.getDrawable()).getBitmap());
        full.wallpaperButton.performClick();
        assertEquals("Wallpaper Successfully Changed", ShadowToast.getTextOfLatestToast());
        // The wallpaper is set at the viewer's screenWidth.
        assertEquals(full.screenWidth, shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        full.shareButton.performClick();
        // Share starts a chooser whose wrapped send intent streams a Uri from the app's file
        // provider.
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.draladex.photoframes.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }
}
