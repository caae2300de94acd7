/*
 * Tests the mirror editor and the ways the home screen reaches it. Home-screen tests follow the
 * mirror entry through the camera or a chooser. Through mirrorIntent they check that
 * MirrorImageActivity starts with the session flag off, a size limit and the resolved path, which
 * is a copy when the gallery gives only a stream. Editor tests build MirrorImageActivity directly
 * on a 200×100 photo, pick options from its tab lists, and inspect the drawn canvas and the
 * fragment's MirrorSettings across recreation, apply, cancel and save. The last test checks the
 * slider mapping both ways for each adjustment type.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draladex.photoframes.mirror.MirrorImageActivity;
import com.draladex.photoframes.mirror.MirrorImageFragment;
import com.draladex.photoframes.mirror.MirrorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import utils.ImageSizeUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEditorTest {

    /** A gallery app that gives the picture's content but no path for it. */
    public static class StreamProvider extends SingleFramesTest.PhotosProvider {
        /**
         * Static because Robolectric creates the provider instance; tests set it before the
         * provider is queried or opened.
         */
        static File content;

        /**
         * Rows carry only a display name and a size, with no DATA column, so the caller gets no
         * file path and has to read the bytes through openFile.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
            cursor.addRow(new Object[]{"picked.jpg", content.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(content, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Consumes the next started activity. The defaults passed to the getters (true and 0) differ
     * from the expected values, so a missing extra fails the check.
     */
    static Intent mirrorIntent(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MirrorImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("isSession", true));
        assertEquals(ImageSizeUtils.dpToPx(1500), next.getIntExtra("MAX_SIZE", 0));
        return next;
    }

    @Test
    public void mirrorEntryAsksWith456_cameraOpensTheMirrorEditor() {
        StartActivity home = TestSupport.home();
        // grantFromHome is given the mirror entry and the request code 456 it is expected to ask
        // with.
        TestSupport.grantFromHome(home, home.mirrorLayout, 456);
        SingleFramesTest.latestDialog().findViewById(R.id.imageOne).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        // imageOne is the camera source. Its result comes back with request code 3 and no data,
        // and the editor must receive the path the home screen recorded.
        assertEquals(3, camera.requestCode);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(home.selectedImagePath, mirrorIntent(home).getStringExtra("selectedImagePath"));
    }

    /**
     * Opens the mirror entry and takes the second source, which must be a chooser, then returns
     * RESULT_OK with the picked Uri as data. No permissions are granted here, so callers grant
     * them first.
     */
    static void choose(StartActivity home, Uri picked) {
        home.mirrorLayout.performClick();
        SingleFramesTest.latestDialog().findViewById(R.id.imageTwo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void chooserResolvesFileUris_copiesContentWithoutAPath_refusesOtherFormats() throws Exception {
        shadowOf(SingleFramesTest.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        final StartActivity home = TestSupport.home();
        File photo = TestSupport.photo(new File(home.getFilesDir(), "picked.jpg"), 40, 20);
        // A file Uri resolves straight to its path.
        choose(home, Uri.fromFile(photo));
        assertEquals(photo.getPath(), mirrorIntent(home).getStringExtra("selectedImagePath"));

        StreamProvider.content = photo;
        Robolectric.setupContentProvider(StreamProvider.class, "stream.test");
        choose(home, Uri.parse("content://stream.test/images/7"));
        // The copy happens in the background. peekNextStartedActivity waits for the start without
        // consuming it, so mirrorIntent can take it next.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity().getComponent() != null);
        String copy = mirrorIntent(home).getStringExtra("selectedImagePath");
        assertTrue(copy.endsWith("/Photo Frames/temp/dump.dump"));
        // The copy decodes at the original's 40-pixel width, so the picture's bytes came through.
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(copy).getWidth());
        // A download whose document id is not a number: its content is copied too.
        String downloads = "com.android.providers.downloads.documents";
        Robolectric.setupContentProvider(StreamProvider.class, downloads);
        ComponentName provider = new ComponentName(home, StreamProvider.class);
        // Registering the provider under the downloads authority, with the documents-provider
        // intent filter, lets DocumentsContract treat the built Uri as a document Uri.
        shadowOf(home.getPackageManager()).addProviderIfNotPresent(provider).authority = downloads;
        shadowOf(home.getPackageManager()).addIntentFilterForProvider(provider, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        choose(home, DocumentsContract.buildDocumentUri(downloads, "msf:12"));
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(mirrorIntent(home).getStringExtra("selectedImagePath").endsWith("/temp/dump.dump"));

        // A non-image file Uri ends in an error dialog, not in the editor.
        choose(home, Uri.parse("file:///sdcard/notes.txt"));
        assertEquals("Image Format Error", shadowOf(SingleFramesTest.latestDialog()).getMessage());
    }

    /**
     * Launches StartActivity, then builds and sets up the editor on a 200×100 photo with the given
     * MAX_SIZE. It idles afterwards so the picture load settles.
     */
    static ActivityController<MirrorImageActivity> mirror(int maxSize) throws Exception {
        File photo = TestSupport.photo(new File(SingleFramesTest.app().getFilesDir(), "mirror.jpg"), 200, 100);
        TestSupport.launch(StartActivity.class, new Intent());
        ActivityController<MirrorImageActivity> controller = Robolectric.buildActivity(MirrorImageActivity.class, new Intent()
                .putExtra("selectedImagePath", photo.getPath()).putExtra("isSession", false).putExtra("MAX_SIZE", maxSize)).setup();
        TestSupport.idle();
        return controller;
    }

    /**
     * Renders the mirror view into a bitmap and samples the middle row 20 pixels either side of
     * the centre. The two samples match when the halves mirror each other.
     */
    static int[] leftAndRight(MirrorImageActivity activity) {
        MirrorImageActivity.MirrorCanvasView view = activity.mirrorView;
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return new int[]{drawn.getPixel(view.getWidth() / 2 - 20, view.getHeight() / 2), drawn.getPixel(view.getWidth() / 2 + 20, view.getHeight() / 2)};
    }

    /**
     * Switches to the tab, idles so the list is laid out and its view holders exist, clicks the
     * option at index, and idles again for the work the click starts.
     */
    static void pick(MirrorImageActivity activity, int list, int tab, int index) {
        activity.onTabClick(activity.findViewById(tab));
        TestSupport.idle();
        RecyclerView options = (RecyclerView) activity.findViewById(list);
        options.findViewHolderForAdapterPosition(index).itemView.performClick();
        TestSupport.idle();
    }

    @Test
    public void editorMirrorsThePhoto_listsChangeIt_cancelRestores_saveWrites_settingsSurviveRecreation() throws Exception {
        ActivityController<MirrorImageActivity> controller = mirror(100);
        final MirrorImageActivity activity = controller.get();
        final MirrorImageFragment fragment = activity.fragment;
        // MAX_SIZE 100 brings the 200-pixel-wide photo down to 100.
        assertEquals(100, activity.photo.getWidth());
        int[] sides = leftAndRight(activity);
        // The left sample is strongly red with little blue, and the right sample must equal it,
        // since one side mirrors the other.
        assertTrue(Color.red(sides[0]) > 200 && Color.blue(sides[0]) < 60);
        assertEquals(sides[0], sides[1]);
        assertEquals(4, fragment.frameAdapter.getItemCount());
        assertEquals(22, fragment.effectAdapter.getItemCount());

        // Frame option 2 adds an overlay bitmap and records its index.
        pick(activity, R.id.option_frames, R.id.tab_frames, 2);
        assertNotNull(activity.mirrorView.overlayBitmap);
        assertEquals(2, fragment.settings.frameIndex);
        pick(activity, R.id.option_borders, R.id.tab_borders, 1);
        assertEquals("Borders", fragment.titleButton.getText().toString());
        // Border option 1 retitles the panel and sets adjustment type 8; its render paints the
        // corner pixel 0x212121.
        assertEquals(8, fragment.settings.adjustmentType);
        TestSupport.waitFor(() -> activity.mirrorView.renderedBitmap != null);
        assertEquals(Color.rgb(0x21, 0x21, 0x21), activity.mirrorView.renderedBitmap.getPixel(0, 0));
        // Effect option 2 sets effectIndex 2 and switches the slider to adjustment type 3.
        pick(activity, R.id.option_effects, R.id.tab_effects, 2);
        assertEquals(2, fragment.settings.effectIndex);
        assertEquals(3, fragment.settings.adjustmentType);
        // Panel 5 is titled Adjust and shows flipper child 4; tapping the title then flips the
        // panel switcher to child 1.
        fragment.showPanel(5);
        assertEquals("Adjust", fragment.titleButton.getText().toString());
        assertEquals(4, fragment.contentFlipper.getDisplayedChild());
        activity.onTitleClick(fragment.titleButton);
        assertEquals(1, fragment.panelSwitcher.getDisplayedChild());

        // The chosen effect and border must survive recreation of the activity and its fragment.
        controller.recreate();
        TestSupport.idle();
        assertEquals(2, controller.get().fragment.settings.effectIndex);
        assertEquals(1, controller.get().fragment.borderAdapter.selectedIndex);

        final MirrorImageActivity recreated = controller.get();
        // Apply commits the current settings, and its render is sampled as the reference for
        // cancel.
        recreated.findViewById(R.id.mirror_apply).performClick();
        TestSupport.waitFor(() -> recreated.mirrorView.renderedBitmap != null);
        int[] applied = leftAndRight(recreated);
        // Cleared before each step so the next wait sees a fresh render, not the previous one.
        recreated.mirrorView.renderedBitmap = null;
        pick(recreated, R.id.option_effects, R.id.tab_effects, 0);
        // This new effect and slider value must be discarded by cancel.
        recreated.fragment.seekBar.setProgress(10);
        TestSupport.waitFor(() -> recreated.mirrorView.renderedBitmap != null);
        recreated.mirrorView.renderedBitmap = null;
        recreated.findViewById(R.id.mirror_cancel).performClick();
        TestSupport.waitFor(() -> recreated.mirrorView.renderedBitmap != null);
        // Cancel brings back border 1 and slider 100, and draws the same pixels as after apply.
        assertEquals(1, recreated.fragment.settings.borderIndex);
        assertEquals(100, recreated.fragment.seekBar.getProgress());
        assertArrayEquals(applied, leftAndRight(recreated));

        recreated.findViewById(R.id.mirror_save).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Frames");
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        // The saved file must be about twice as wide as it is high, within 2 pixels, and strongly
        // green at the top centre.
        assertEquals(saved.getWidth(), 2 * saved.getHeight(), 2);
        assertTrue(Color.green(saved.getPixel(saved.getWidth() / 2, 0)) > 200);
        // The expected toast text has two spaces before the folder name.
        assertEquals("Image is Saved in  Photo Frames", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the MirrorSettings field chosen by adjustmentType, in the order 0 brightness through
     * 8 shade.
     */
    static float setting(MirrorSettings s) {
        float[] values = {s.brightness, s.contrast, s.saturation, s.intensity, s.warmth, s.opacity, s.blurRadius, s.tint, s.shade};
        return values[s.adjustmentType];
    }

    @Test
    public void sliderMapsEachAdjustmentBothWays() throws Exception {
        MirrorImageFragment fragment = mirror(100).get().fragment;
        // A new editor starts the slider at 50.
        assertEquals(50, fragment.seekBar.getProgress());
        // Each row is {adjustmentType, slider progress, expected setting}. For example, type 5 at
        // progress 40 gives opacity 0.4, and type 6 maps progress 60 to 15 and 100 to 25.
        float[][] cases = {{0, 30, -60}, {0, 70, 100}, {1, 70, 40}, {2, 20, -60}, {3, 80, 80}, {4, 65, 15},
                {5, 40, 0.4f}, {6, 60, 15}, {6, 100, 25}, {7, 60, 10 / 255f}, {8, 45, -5 / 255f}};
        for (float[] c : cases) {
            fragment.settings.adjustmentType = (int) c[0];
            // Setting 0 first makes the next setProgress a real change, because SeekBar tells its
            // listener only when the progress changes.
            fragment.seekBar.setProgress(0);
            fragment.seekBar.setProgress((int) c[1]);
            assertEquals(c[2], setting(fragment.settings), 0.0001f);
            fragment.seekBar.setProgress(0);
            // For the reverse check every field gets the expected value, int-cast where the line
            // casts it, so updateSeekBar finds it whichever type is active. The progress it
            // derives must come back within 1.
            fragment.settings.brightness = fragment.settings.contrast = fragment.settings.saturation = (int) c[2];
            fragment.settings.intensity = fragment.settings.warmth = fragment.settings.blurRadius = (int) c[2];
            fragment.settings.opacity = fragment.settings.tint = fragment.settings.shade = c[2];
            fragment.updateSeekBar();
            assertEquals(c[1], fragment.seekBar.getProgress(), 1f);
        }
        // The progress label stays hidden after all these changes.
        assertEquals(View.INVISIBLE, ((TextView) fragment.getView().findViewById(R.id.seek_progress_label)).getVisibility());
    }
}
