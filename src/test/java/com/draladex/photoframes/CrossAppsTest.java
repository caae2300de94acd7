/*
 * Robolectric tests of the cross-apps list: syncing it from a local HTTP server when the home
 * screen opens, the back-press dialog built from the stored list, and the promo views that open
 * store pages. Tests that need a server point the URL setting at a CrossAppsServer. They then wait
 * for SyncChecker.activeSync to clear and read what the preferences hold.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import crossapps.server.CrossAppsServer;
import utils.PrefsUtils;
import utils.SyncChecker;

@RunWith(RobolectricTestRunner.class)
public class CrossAppsTest {
    /**
     * Its interstitial switch is false, so reading it turns SupportApplication.interstitialEnabled
     * off; stop() sets it back.
     */
    static final String LIST = "{\"interstitial_enabled\": false, \"apps\": ["
            + "{\"name\": \"Collage\", \"package\": \"com.example.collage\"}, {\"name\": \"Recovery\", \"package\": \"com.example.recovery\"}]}";
    HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        SupportApplication.interstitialEnabled = true;
    }

    static SharedPreferences prefs() {
        return SingleFramesTest.app().getSharedPreferences("nagole_preferences", 0);
    }

    void pointAtServer() throws Exception {
        // Port 0 lets the server take any free port, which is read back into the URL.
        server = CrossAppsServer.start(0, LIST.getBytes("UTF-8"));
        prefs().edit().putString(SyncChecker.URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json").commit();
    }

    static void syncFromHome() throws Exception {
        TestSupport.home();
        // SyncThread clears activeSync when its run ends, whatever the outcome.
        TestSupport.waitFor(() -> SyncChecker.activeSync == null);
    }

    @Test
    public void homeSyncsTheListOnceADay_andReadsItsSwitches() throws Exception {
        pointAtServer();
        syncFromHome();
        assertEquals(LIST, PrefsUtils.getStoredResponse(SingleFramesTest.app()));
        // The first sync must store the exact body and a time within the last minute.
        long synced = prefs().getLong("prev_sync_time", 0);
        assertTrue(synced > System.currentTimeMillis() - 60000);

        // A second visit within the day must keep both the sync time and the replaced "Old" list,
        // yet still apply the stored interstitial switch.
        prefs().edit().putString(PrefsUtils.RESPONSE, LIST.replace("Collage", "Old")).commit();
        syncFromHome();
        assertFalse(SupportApplication.interstitialEnabled);
        assertEquals(synced, prefs().getLong("prev_sync_time", 0));
        assertTrue(PrefsUtils.getStoredResponse(SingleFramesTest.app()).contains("Old"));

        // Moving the sync time back two days (2 × 86,400,000 ms) makes the next visit fetch again
        // and restore the server's list.
        prefs().edit().putLong("prev_sync_time", synced - 2 * 86400000L).commit();
        syncFromHome();
        assertEquals(LIST, PrefsUtils.getStoredResponse(SingleFramesTest.app()));
    }

    @Test
    public void backShowsTheStoredApps_elseMovesToTheBack() throws Exception {
        StartActivity home = TestSupport.home();
        // With no stored list, or stored text that isn't JSON, back only moves the task to the
        // back.
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());

        pointAtServer();
        prefs().edit().putString(PrefsUtils.RESPONSE, "not json").commit();
        home = TestSupport.home();
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());

        prefs().edit().putString(PrefsUtils.RESPONSE, LIST).commit();
        home = TestSupport.home();
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        AlertDialog apps = SingleFramesTest.latestDialog();
        assertEquals(2, apps.getListView().getCount());
        // Item 1 is the second app, so its package goes into the market link.
        shadowOf(apps).clickOnItem(1);
        assertEquals("market://details?id=com.example.recovery", shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        // A second back shows a dialog whose positive button starts the launcher home and finishes
        // the activity.
        SingleFramesTest.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void promoViewsOpenTheirAppsPages() {
        StartActivity home = TestSupport.home();
        assertNull(SyncChecker.activeSync);
        String[] pages = {"com.traditional.women.etnic.royalphotosuitsnew", "com.fast.photo.video.recovery.remove.duplicates.files", "com.example.photocollagemakernew"};
        // Two view ids per page, each expected to open that page's store link.
        int[][] ids = {{2131230968, 2131231081}, {2131230969, 2131231082}, {2131230970, 2131231083}};
        for (int i = 0; i < 3; i++) {
            for (int id : ids[i]) {
                home.findViewById(id).performClick();
                Intent page = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, page.getAction());
                assertEquals("market://details?id=" + pages[i], page.getDataString());
            }
        }
    }
}
