/*
 * Robolectric tests, with native graphics, of the two-photo frames flow: the screen that fills two
 * photo slots, the frame picker and the editor. They drive each activity through its views and the
 * shadow's recorded intents, permission requests and results. Then they check paths, extras,
 * toasts, backgrounds and view transforms. TestSupport and SingleFramesTest supply the launching,
 * waiting, dialog and touch helpers.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.draladex.photoframes.dual.DualFramesAttachActivity;
import com.draladex.photoframes.dual.DualGalleryImagesActivity;
import com.draladex.photoframes.dual.DualMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualFramesTest {

    /**
     * Starts from the home screen and launches whatever the dual entry's tap started, so the real
     * navigation is exercised.
     */
    static DualMainActivity dualMain() {
        StartActivity home = TestSupport.home();
        home.dualLayout.performClick();
        return TestSupport.launch(DualMainActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void slotsAskForPermissions_thenFillFromGalleryAndCamera() throws Exception {
        final DualMainActivity dual = dualMain();
        assertTrue((dual.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Each slot requests permissions under its own code: 456 for the second slot, 123 for the
        // first.
        dual.secondImageView.performClick();
        assertEquals(456, shadowOf(dual).getLastRequestedPermission().requestCode);
        // Two denied results (-1 each) must bring up the grant-permission dialog.
        dual.onRequestPermissionsResult(456, dual.permissions, new int[]{-1, -1});
        assertEquals(dual.getString(R.string.dialog_grant_permission), shadowOf((AlertDialog) SingleFramesTest.latestDialog()).getTitle());
        dual.firstImageView.performClick();
        assertEquals(123, shadowOf(dual).getLastRequestedPermission().requestCode);

        // Granting camera and media images before answering code 123 with two grants (0 each)
        // opens the first slot's source dialog.
        shadowOf(SingleFramesTest.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        dual.onRequestPermissionsResult(123, dual.permissions, new int[]{0, 0});
        // Opening the gallery sets the app-wide flag that AdsTest shows holding back the app-open
        // ad.
        SingleFramesTest.latestDialog().findViewById(R.id.photos_gallery).performClick();
        assertTrue(SupportApplication.externalPickerOpened);
        ShadowActivity.IntentForResult pick = shadowOf(dual).getNextStartedActivityForResult();
        // Gallery picks use request code 1, and the returned file URI's path becomes the first
        // slot's path.
        assertEquals(1, pick.requestCode);
        File first = TestSupport.photo(new File(dual.getFilesDir(), "picked.jpg"), 60, 60);
        shadowOf(dual).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(first)));
        assertEquals(first.getPath(), dual.firstImagePath);

        dual.secondImageView.performClick();
        // The camera uses code 3 and a file provider URI; the test writes the second slot's file
        // itself before returning OK with no data, as a camera app would.
        SingleFramesTest.latestDialog().findViewById(R.id.take_photo_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(dual).getNextStartedActivityForResult();
        assertEquals(3, camera.requestCode);
        assertEquals("com.draladex.photoframes.provider", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        TestSupport.photo(dual.getSecondImageFile(), 60, 60);
        shadowOf(dual).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(dual.getSecondImageFile().getAbsolutePath(), dual.secondImagePath);
        // The slot images appear only after some delay, so the test waits for both drawables.
        TestSupport.waitFor(() -> dual.firstImageView.getDrawable() != null && dual.secondImageView.getDrawable() != null);

        // A cancelled camera result must show the failure toast.
        shadowOf(dual).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Something Went Wrong....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextChecksBothSlotsThenOpensTheFramePicker() {
        DualMainActivity dual = dualMain();
        // Next with an empty slot toasts which slot is missing, animates that view and starts
        // nothing.
        dual.nextButton.performClick();
        assertEquals("Please Select First Image", ShadowToast.getTextOfLatestToast());
        assertNotNull(dual.firstImageView.getAnimation());
        dual.firstImagePath = "/a.jpg";
        dual.nextButton.performClick();
        assertEquals("Please Select Second Image", ShadowToast.getTextOfLatestToast());
        assertNotNull(dual.secondImageView.getAnimation());
        assertEquals(null, shadowOf(dual).getNextStartedActivity());

        dual.secondImagePath = "/b.jpg";
        // Setting the flag first shows that a successful Next clears it.
        SupportApplication.externalPickerOpened = true;
        dual.nextButton.performClick();
        Intent next = shadowOf(dual).getNextStartedActivity();
        assertEquals(DualGalleryImagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/a.jpg", next.getStringExtra("dual_img_path1"));
        assertEquals("/b.jpg", next.getStringExtra("dual_img_path2"));
        assertFalse(SupportApplication.externalPickerOpened);
    }

    @Test
    public void framePickerRecordsTheHighlightedFrameAndOpensTheEditor() {
        DualGalleryImagesActivity picker = TestSupport.launch(DualGalleryImagesActivity.class,
                new Intent().putExtra("dual_img_path1", "/a.jpg").putExtra("dual_img_path2", "/b.jpg"));
        Gallery frames = (Gallery) picker.findViewById(R.id.frame_gallery);
        // The picker offers ten frames; after index 6 is highlighted, tapping the preview must
        // send 6 as sel_frame_img and finish the picker.
        assertEquals(10, frames.getAdapter().getCount());
        frames.setSelection(6);
        // Idle lets the gallery's selection callback run before the tap.
        TestSupport.idle();
        picker.frameImageView.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(DualFramesAttachActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/b.jpg", next.getStringExtra("dual_img_path2"));
        assertEquals(6, next.getIntExtra("sel_frame_img", -1));
        assertTrue(picker.isFinishing());
    }

    /**
     * Both pointers sit at height y, span apart around x; for example x 100 and span 100 put them
     * at 50 and 150.
     */
    static MotionEvent pointers(int action, float x, float y, float span) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = x - span / 2;
        b.x = x + span / 2;
        a.y = b.y = y;
        return MotionEvent.obtain(0, 0, action, 2, new int[]{0, 1}, new MotionEvent.PointerCoords[]{a, b}, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void editorMovesAndZoomsBothPhotos_framesSavesSharesAndSetsTheWallpaper() throws Exception {
        // Two 60×60 photos and frame index 2 open the editor, which is expected to show df3 as the
        // frame background.
        File first = TestSupport.photo(new File(SingleFramesTest.app().getFilesDir(), "1.jpg"), 60, 60);
        File second = TestSupport.photo(new File(SingleFramesTest.app().getFilesDir(), "2.jpg"), 60, 60);
        final DualFramesAttachActivity editor = TestSupport.launch(DualFramesAttachActivity.class, new Intent()
                .putExtra("dual_img_path1", first.getPath()).putExtra("dual_img_path2", second.getPath()).putExtra("sel_frame_img", 2));
        TestSupport.waitFor(() -> editor.firstImageView.getDrawable() != null && editor.secondImageView.getDrawable() != null);
        // Drawables are compared by constant state because each getDrawable call returns a new
        // object.
        assertEquals(editor.getDrawable(R.drawable.df3).getConstantState(), editor.frameImageView.getBackground().getConstantState());

        // A pinch from span 100 to span 200 must double the scale: 1 × 200 / 100 = 2.
        editor.secondImageView.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 0, 100));
        editor.secondImageView.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, 100, 0, 200));
        assertEquals(2f, editor.secondImageView.getScaleX(), 0.01f);
        // A one-finger drag from (0, 0) to (15, 5) must move the first photo by 15 on x.
        editor.firstImageView.dispatchTouchEvent(SingleFramesTest.touch(MotionEvent.ACTION_DOWN, 0, 0));
        editor.firstImageView.dispatchTouchEvent(SingleFramesTest.touch(MotionEvent.ACTION_MOVE, 15, 5));
        assertEquals(15f, editor.firstImageView.getTranslationX(), 0.01f);

        // A click on item 9 applies df10 at once; later, highlighting 4 and cancelling the dialog,
        // or highlighting 3 and pressing its cancel button, must leave df10 in place.
        editor.frameButton.performClick();
        ((Gallery) SingleFramesTest.latestDialog().findViewById(R.id.frame_gallery)).performItemClick(null, 9, 9);
        assertEquals(editor.getDrawable(R.drawable.df10).getConstantState(), editor.frameImageView.getBackground().getConstantState());
        editor.frameButton.performClick();
        ((Gallery) SingleFramesTest.latestDialog().findViewById(R.id.frame_gallery)).setSelection(4);
        TestSupport.idle();
        SingleFramesTest.latestDialog().cancel();
        TestSupport.idle();
        editor.frameButton.performClick();
        ((Gallery) SingleFramesTest.latestDialog().findViewById(R.id.frame_gallery)).setSelection(3);
        TestSupport.idle();
        SingleFramesTest.latestDialog().findViewById(R.id.bt_frame_cancle).performClick();
        assertEquals(editor.getDrawable(R.drawable.df10).getConstantState(), editor.frameImageView.getBackground().getConstantState());

        // Share starts a chooser whose wrapped send intent carries the image as a file provider
        // URI.
        editor.shareButton.performClick();
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.draladex.photoframes.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Yes in the wallpaper dialog must leave a system wallpaper bitmap in the shadow
        // WallpaperManager.
        editor.wallpaperButton.performClick();
        SingleFramesTest.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNotNull(shadowOf(WallpaperManager.getInstance(editor)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // failedSave gets the save button and a finished condition and returns the output folder;
        // after the next click that folder must hold exactly one file, the progress dialog must be
        // hidden and the saved toast shown.
        final File folder = SingleFramesTest.failedSave(editor.saveButton, () -> !editor.progressDialog.isShowing());
        editor.saveButton.performClick();
        TestSupport.waitFor(() -> folder.list() != null && folder.list().length == 1);
        assertFalse(editor.progressDialog.isShowing());
        assertEquals("Image is Saved in  Photo Frames", ShadowToast.getTextOfLatestToast());
    }
}
