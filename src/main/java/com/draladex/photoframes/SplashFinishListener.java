/*
 * App-start callback for the splash screen. When startup finishes, it closes the splash activity
 * it reaches through its owning load task and opens StartActivity.
 */
package com.draladex.photoframes;

import android.content.Intent;

public final class SplashFinishListener implements SupportApplication.AppStartCallback {

    public final SplashScreen.SplashLoadTask owner;

    public SplashFinishListener(SplashScreen.SplashLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        SplashScreen screen = owner.splashScreen;
        screen.finish();
        Intent intent = new Intent(screen, StartActivity.class);
        screen.startActivity(intent);
    }
}
