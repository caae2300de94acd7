package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import v2.g_2;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void reset() {
        g_2.fill = false;
        SupportApplication.externalPickerOpened = false;
    }

    @Test
    public void bannerBlockShowsOnlyWhenABannerLoads() {
        MainActivity empty = TestSupport.launch(MainActivity.class, new Intent());
        TestSupport.idle();
        assertEquals(1, empty.adContainer.getChildCount());
        assertEquals(View.GONE, empty.adContainer.getVisibility());

        g_2.fill = true;
        MainActivity filled = TestSupport.launch(MainActivity.class, new Intent());
        TestSupport.idle();
        assertEquals(View.VISIBLE, filled.adContainer.getVisibility());
        assertEquals("banner", filled.adView.adUnitId);
    }

    static long appOpenRequests() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("No ad for app-open")).count();
    }

    @Test
    public void appOpenAdOnReturnUnlessAPickerWasOpened() {
        SingleFramesTest.app().getSharedPreferences("nagole_preferences", 0).edit().putBoolean("privacycheck", true).commit();
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        long before = appOpenRequests();
        home.pause().stop().restart().resume();
        assertEquals(before + 1, appOpenRequests());

        SupportApplication.externalPickerOpened = true;
        home.pause().stop().restart().resume();
        assertEquals(before + 1, appOpenRequests());
    }
}
