package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Waits for the app's own threads (splash wait, save delay, Glide, render) on the main looper. */
public final class TestSupport {
    /** The home screen as the splash opens it once consent is given. */
    public static StartActivity home() {
        consent();
        return launch(StartActivity.class, new Intent());
    }

    /** The privacy consent, as the splash stores it. */
    public static void consent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("nagole_preferences", 0).edit().putBoolean("privacycheck", true).commit();
    }

    /** Taps a home entry, accepts its permission dialog, checks the request code and grants. */
    public static void grantFromHome(StartActivity home, View entry, int requestCode) {
        entry.performClick();
        SingleFramesTest.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(requestCode, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(SingleFramesTest.app()).grantPermissions(home.mediaPermissions);
        home.onRequestPermissionsResult(requestCode, home.mediaPermissions, new int[]{0, 0});
    }

    /**
     * Starts an activity. As on a device, the public Pictures folder lies on external storage
     * (Robolectric puts them apart). FileProvider caches its roots in a static map, and each
     * Robolectric test has new storage folders, so the map is emptied first.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A JPEG photo: left half red, right half blue. */
    public static File photo(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
