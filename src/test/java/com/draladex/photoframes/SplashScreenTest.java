/*
 * Drives the splash screen twice: a first launch shows consent, stores the flag on tap and opens a
 * home screen with four clickable entries; a second launch finds the flag and goes straight to the
 * loading wait.
 */
package com.draladex.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstStartAsksConsentThenOpensHome_secondStartGoesStraightToTheWait() throws Exception {
        // setup() runs create, start and resume, so the views are laid out before the checks.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.consentLayout.getVisibility());
        assertEquals(View.GONE, splash.loadingIndicator.getVisibility());
        assertTrue(splash.privacyText.getText().toString().contains("Privacy Policy"));

        splash.startButton.performClick();
        assertTrue(splash.getSharedPreferences("nagole_preferences", 0).getBoolean("privacycheck", false));
        assertEquals(View.GONE, splash.consentLayout.getVisibility());
        assertEquals(View.VISIBLE, splash.loadingIndicator.getVisibility());

        // Idles the main looper until the splash records its next started activity, failing after
        // 20 seconds.
        Intent home = TestSupport.waitForNextActivity(splash);
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the captured intent, so home starts with what the splash passed.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, home).setup().get();
        for (View entry : new View[]{start.galleryLayout, start.dualLayout, start.mirrorLayout, start.albumsLayout}) {
            assertTrue(entry.isShown() && entry.hasOnClickListeners());
        }

        // Shares the application's preferences with the first splash, so the stored consent
        // applies.
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.GONE, again.consentLayout.getVisibility());
        assertEquals(View.VISIBLE, again.loadingIndicator.getVisibility());
        assertEquals(StartActivity.class.getName(), TestSupport.waitForNextActivity(again).getComponent().getClassName());
    }
}
