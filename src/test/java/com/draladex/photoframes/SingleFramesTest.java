/*
 * Tests the single-frame flow: the home screen's gallery entry with its permission dialogs, and
 * the camera and gallery sources that lead to GalleryImagesActivity. It also covers the frame
 * picker, and FramesAttachActivity's drag, pinch, frame dialog, save, share and wallpaper; a last
 * test covers MainActivity's own entry. The helpers here are reused by the other test classes.
 * PhotosProvider answers like a gallery app, editor opens FramesAttachActivity on a 120×90 photo
 * and waits for its load, pickerPath reads the path handed to the picker, and failedSave forces a
 * save to fail.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleFramesTest {

    /** A gallery app whose rows have the DATA column. */
    public static class PhotosProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query, whatever its Uri, answers one row whose DATA column holds a fixed path, so
         * a picked content Uri resolves to that path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/picked.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The tests read their dialogs as AlertDialog, so the latest dialog must be one.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void galleryEntryAsksForPermissions_grantedOffersTheSources_deniedOffersSettings() {
        StartActivity home = TestSupport.home();
        home.galleryLayout.performClick();
        AlertDialog ask = latestDialog();
        // Declining the explanation dialog closes it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(ask.isShowing());

        home.galleryLayout.performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Accepting it must request home.mediaPermissions with request code 123.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(home.mediaPermissions, request.requestedPermissions);

        // -1 is PackageManager.PERMISSION_DENIED; a denial brings up a dialog that points to the
        // settings.
        home.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(home.getString(R.string.dialog_goto_settings), shadowOf(latestDialog()).getTitle());

        // Granting in the shadow application makes permission checks agree with the result array
        // of 0, PERMISSION_GRANTED, which leads to the source chooser dialog.
        shadowOf(app()).grantPermissions(home.mediaPermissions);
        home.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, 0});
        assertEquals("Choose Image From...", shadowOf(latestDialog()).getTitle());
    }

    @Test
    public void cameraAndGalleryResultsOpenTheFramePicker() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        // Content Uris with the photos.test authority now reach PhotosProvider.
        Robolectric.setupContentProvider(PhotosProvider.class, "photos.test");
        StartActivity home = TestSupport.home();

        home.galleryLayout.performClick();
        latestDialog().findViewById(R.id.imageOne).performClick();
        // imageOne is the camera source, which asks for a capture written to a file-provider Uri.
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.draladex.photoframes.provider", output.getAuthority());
        // The camera returns no data, so the picker must receive the known output file, image.jpg
        // under the Camera external files directory.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(new File(home.getExternalFilesDir("Camera"), "image.jpg").getAbsolutePath(), pickerPath(home));
        // A fresh activity launches the camera and is recreated before the result arrives; the
        // result must still lead to the same file.
        ActivityController<StartActivity> recreated = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity.launchCamera(recreated.get(), StartActivity.REQUEST_CAMERA);
        recreated.recreate();
        recreated.get().onActivityResult(StartActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertEquals(new File(home.getExternalFilesDir("Camera"), "image.jpg").getAbsolutePath(), pickerPath(recreated.get()));

        assertEquals("/sdcard/DCIM/picked.jpg", pick(home, Uri.parse("content://photos.test/images/1")));
        // A gallery whose rows have no DATA column: the Uri's own path.
        assertEquals("/images/2", pick(home, Uri.parse("content://no.such.app/images/2")));

        // Cancelling the gallery pick ends in a toast.
        home.galleryLayout.performClick();
        latestDialog().findViewById(R.id.imageTwo).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Something Went Wrong....", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the gallery entry's second source, which must be ACTION_PICK, returns the Uri as data,
     * and reads the path handed to the frame picker.
     */
    static String pick(StartActivity home, Uri picked) {
        home.galleryLayout.performClick();
        latestDialog().findViewById(R.id.imageTwo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return pickerPath(home);
    }

    /**
     * Consumes the next started activity, checks that it is the frame picker, and returns its
     * sel_img_path extra.
     */
    static String pickerPath(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryImagesActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("sel_img_path");
    }

    @Test
    public void framePickerRecordsTheHighlightedFrameAndOpensTheEditor() {
        GalleryImagesActivity picker = TestSupport.launch(GalleryImagesActivity.class,
                new Intent().putExtra("sel_img_path", "/sdcard/DCIM/a.jpg"));
        TestSupport.idle();
        // One ad view is added to the picker's container.
        assertEquals(1, picker.adContainer.getChildCount());
        Gallery frames = (Gallery) picker.findViewById(R.id.gallery_frames);
        assertEquals(12, frames.getAdapter().getCount());
        // Selecting frame 4 records it in the static sel_frame_id once the selection callback has
        // run on idle.
        frames.setSelection(4);
        TestSupport.idle();
        assertEquals(4, GalleryImagesActivity.sel_frame_id);

        // Next passes the path and frame index to the editor and finishes the picker.
        picker.nextButton.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FramesAttachActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", next.getStringExtra("sel_img_path"));
        assertEquals(4, next.getIntExtra("sel_frame_img", -1));
        assertTrue(picker.isFinishing());
    }

    /**
     * Writes a 120×90 photo at the camera output location and launches the editor with that path
     * and frame index. It then waits for both the image view's drawable and the static
     * loadedBitmap, which arrive asynchronously.
     */
    static FramesAttachActivity editor(int frame) throws Exception {
        File photo = TestSupport.photo(new File(app().getExternalFilesDir("Camera"), "image.jpg"), 120, 90);
        final FramesAttachActivity editor = TestSupport.launch(FramesAttachActivity.class, new Intent()
                .putExtra("sel_img_path", photo.getAbsolutePath()).putExtra("sel_frame_img", frame));
        TestSupport.waitFor(() -> editor.originalImageView.getDrawable() != null && FramesAttachActivity.loadedBitmap != null);
        return editor;
    }

    static boolean showsFrame(FramesAttachActivity editor, int frame) {
        // Drawables loaded from one resource share a ConstantState, so comparing the states tells
        // which frame resource backs the overlay.
        return editor.frameOverlay.getBackground().getConstantState() == editor.getDrawable(frame).getConstantState();
    }

    static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are 0 with no meta state, since only the action and position
        // matter here.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void editorShowsThePhotoUnderTheFrame_photoAndTitleMove_frameDialogApplies() throws Exception {
        FramesAttachActivity editor = editor(4);
        assertEquals(120, FramesAttachActivity.loadedBitmap.getWidth());
        // Frame index 4 shows pf5: the resource names count from 1 and the index counts from 0.
        assertTrue(showsFrame(editor, R.drawable.pf5));

        // A one-finger drag on the photo from (10,10) to (40,30) must move it by (30,20).
        editor.originalImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        editor.originalImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(30f, editor.originalImageView.getTranslationX(), 0.01f);
        assertEquals(20f, editor.originalImageView.getTranslationY(), 0.01f);
        View photo = editor.originalImageView;
        float x = photo.getX() + photo.getWidth() / 2f;
        float y = photo.getY() + photo.getHeight() / 2f;
        // Pinch on the layout: the first finger goes 30 left of the photo's centre and a second
        // pointer is added with a span of 60, then spread to 120. 120/60 gives scale 2.
        editor.layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 30, y));
        editor.layout.dispatchTouchEvent(DualFramesTest.pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 60));
        for (int span = 70; span <= 120; span += 10) {
            editor.layout.dispatchTouchEvent(DualFramesTest.pointers(MotionEvent.ACTION_MOVE, x, y, span));
        }
        assertEquals(2f, photo.getScaleX(), 0.01f);
        editor.layout.dispatchTouchEvent(DualFramesTest.pointers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 120));
        // After the second finger lifts, a further move leaves the translation at 30, the value
        // from before the pinch.
        editor.layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 60, y));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        // titleView is static; a move to (200,300) places the title so that its horizontal centre
        // sits at 200.
        FramesAttachActivity.titleView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 300));
        assertEquals(200f - FramesAttachActivity.titleView.getWidth() / 2f, FramesAttachActivity.titleView.getX(), 0.01f);

        editor.frameButton.performClick();
        AlertDialog dialog = latestDialog();
        Gallery frames = (Gallery) dialog.findViewById(R.id.frame_gallery);
        // Tapping frame 7 applies pf8 and closes the dialog.
        frames.performItemClick(null, 7, 7);
        TestSupport.idle();
        assertTrue(showsFrame(editor, R.drawable.pf8));
        assertFalse(dialog.isShowing());

        // Only selecting a frame and then leaving, by cancel() or by the dialog's cancel button,
        // must keep pf8.
        editor.frameButton.performClick();
        ((Gallery) latestDialog().findViewById(R.id.frame_gallery)).setSelection(5);
        TestSupport.idle();
        latestDialog().cancel();
        TestSupport.idle();
        editor.frameButton.performClick();
        dialog = latestDialog();
        ((Gallery) dialog.findViewById(R.id.frame_gallery)).setSelection(2);
        TestSupport.idle();
        dialog.findViewById(R.id.bt_frame_cancle).performClick();
        TestSupport.idle();
        assertTrue(showsFrame(editor, R.drawable.pf8));
        assertFalse(dialog.isShowing());
    }

    /** A file stands where the save folder goes: the dialog ends and the user is told. */
    static File failedSave(View saveButton, Callable<Boolean> dialogGone) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Frames");
        // createNewFile succeeds only if nothing is there yet; the plain file then blocks the
        // folder from being created, so the save fails.
        assertTrue(folder.createNewFile());
        saveButton.performClick();
        TestSupport.waitFor(dialogGone);
        assertEquals("Something went wrong,try again", ShadowToast.getTextOfLatestToast());
        // The file is removed so later saves can create the real folder, and the path is returned
        // for their checks.
        assertTrue(folder.delete());
        return folder;
    }

    @Test
    public void saveWritesTheFramedPhotoToPictures_aFailedSaveSaysSo() throws Exception {
        FramesAttachActivity editor = editor(0);
        final File folder = failedSave(editor.saveButton, () -> !editor.saveDialog.isShowing());
        // The second save shows its dialog while it works, and the test waits until exactly one
        // file appears.
        editor.saveButton.performClick();
        assertTrue(editor.saveDialog.isShowing());
        TestSupport.waitFor(() -> folder.list() != null && folder.list().length == 1);
        // The file is named by digits plus .jpg, and its width equals the layout's, so the whole
        // framed layout is what gets saved.
        assertTrue(folder.list()[0].matches("\\d+\\.jpg"));
        assertFalse(editor.saveDialog.isShowing());
        assertEquals("Image is Saved in  Photo Frames", ShadowToast.getTextOfLatestToast());
        assertEquals(editor.layout.getWidth(), android.graphics.BitmapFactory.decodeFile(new File(folder, folder.list()[0]).getPath()).getWidth());
    }

    @Test
    public void shareSendsTheFramedPhotoThroughTheFileProvider() throws Exception {
        FramesAttachActivity editor = editor(0);
        editor.shareButton.performClick();
        // Share first writes temp.jpg into the app's files directory.
        assertTrue(new File(editor.getFilesDir(), "temp.jpg").length() > 0);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.draladex.photoframes.provider", stream.getAuthority());
        // The low two bits are FLAG_GRANT_READ_URI_PERMISSION (1) and
        // FLAG_GRANT_WRITE_URI_PERMISSION (2), and both must be set.
        assertEquals(3, send.getFlags() & 3);
    }

    @Test
    public void wallpaperYesSetsTheFramedPhoto_noCloses() throws Exception {
        FramesAttachActivity editor = editor(0);
        editor.wallpaperSet.performClick();
        // No closes the dialog and sets no wallpaper.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(editor.wallpaperDialog.isShowing());
        assertEquals(null, shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));

        editor.wallpaperSet.performClick();
        assertEquals("Do you want this photo frame as Wallpaper?", shadowOf(latestDialog()).getMessage());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Yes sets a wallpaper as wide as the framed layout and confirms with a toast.
        assertEquals(editor.layout.getWidth(), shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Wallpaper Successfully Changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainActivityAsksWithItsCodes_thenCameraAndGalleryOpenTheFramePicker() {
        MainActivity main = TestSupport.launch(MainActivity.class, new Intent());
        assertTrue((main.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The camera button requests main.permissions with code 456, a denial shows the
        // R.string.permission dialog, and the gallery button asks with 123.
        main.cameraButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(456, request.requestCode);
        assertArrayEquals(main.permissions, request.requestedPermissions);
        main.onRequestPermissionsResult(456, main.permissions, new int[]{-1, -1});
        assertEquals(main.getString(R.string.permission), shadowOf(latestDialog()).getTitle());
        main.galleryButton.performClick();
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        // Once granted, a 456 result starts the camera with CAMERA_REQUEST_CODE and a
        // file-provider output Uri. Its result sends getImageFile's path to the picker.
        main.onRequestPermissionsResult(456, main.permissions, new int[]{0, 0});
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.CAMERA_REQUEST_CODE, camera.requestCode);
        assertEquals("com.draladex.photoframes.provider", ((Uri) camera.intent.getParcelableExtra("output")).getAuthority());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(main.getImageFile().getAbsolutePath(), pickerPath(main));

        // MainActivity's gallery pick resolves through the DATA column, as the home screen's does.
        Robolectric.setupContentProvider(PhotosProvider.class, "photos.test");
        main.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.test/images/1")));
        assertEquals("/sdcard/DCIM/picked.jpg", pickerPath(main));
    }
}
