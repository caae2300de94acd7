/*
 * Robolectric tests of ad behaviour, observed through the ad view's static fill switch and the "No
 * ad for" lines logged under the Ads tag. They check three things: the banner block stays hidden
 * until a banner fills; one interstitial request follows a restored connection; and returning to
 * the home screen requests an app-open ad unless an external picker was opened.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void reset() {
        // Both fields are static, so they are reset after each test to keep state from leaking
        // into the next.
        AdView.fill = false;
        SupportApplication.externalPickerOpened = false;
    }

    @Test
    public void bannerBlockShowsOnlyWhenABannerLoads() {
        MainActivity empty = TestSupport.launch(MainActivity.class, new Intent());
        TestSupport.idle();
        // Without a fill the container still holds the ad view but stays gone.
        assertEquals(1, empty.adContainer.getChildCount());
        assertEquals(View.GONE, empty.adContainer.getVisibility());

        AdView.fill = true;
        MainActivity filled = TestSupport.launch(MainActivity.class, new Intent());
        TestSupport.idle();
        assertEquals(View.VISIBLE, filled.adContainer.getVisibility());
        assertEquals("banner", filled.adView.adUnitId);
    }

    static long requests(String adUnitId) {
        // Tests compare this count before and after an action, not its absolute value.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("No ad for " + adUnitId)).count();
    }

    static void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) SingleFramesTest.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected installs an active Wi-Fi network; disconnected removes it. The broadcast and
        // idle let receivers react before the caller checks anything.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        SingleFramesTest.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
    }

    @Test
    public void interstitialLoadsWhenTheConnectionComesBack_notOnTheHomeScreen() {
        setConnected(false);
        TestSupport.home();
        TestSupport.launch(MainActivity.class, new Intent());
        long before = requests("interstitial");
        // Restoring the connection must add exactly one interstitial request to the count taken
        // while offline.
        setConnected(true);
        assertEquals(before + 1, requests("interstitial"));
    }

    @Test
    public void appOpenAdOnReturnUnlessAPickerWasOpened() {
        TestSupport.consent();
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        long before = requests("app-open");
        // A stop, restart and resume cycle of the home screen is one return, which must add one
        // app-open request.
        home.pause().stop().restart().resume();
        assertEquals(before + 1, requests("app-open"));

        SupportApplication.externalPickerOpened = true;
        // With the picker flag set, the same return adds none, so the count stays at before + 1.
        home.pause().stop().restart().resume();
        assertEquals(before + 1, requests("app-open"));
    }
}
