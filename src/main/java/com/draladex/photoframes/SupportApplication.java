package com.draladex.photoframes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * The application: app-wide switches, and the app-open ad shown at the end of the splash and
 * when the app comes back to the foreground.
 */
public class SupportApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static boolean interstitialEnabled = true;
    /** Set while the user is away in a gallery or camera app, so coming back shows no ad. */
    public static boolean externalPickerOpened = false;

    public final AdManager adManager = new AdManager();
    public int startedActivities;
    public boolean inBackground;

    public interface AppStartCallback {
        void onFinished();
    }

    /** Shows the app-open ad, if one loads, then hands on to the callback. */
    public static final class AdManager {
        public void showAd(final Activity activity, final AppStartCallback callback) {
            FullScreenAd.load(activity, activity.getString(R.string.app_open_ad_unit_id), new AdRequest(new AdRequest.Builder()), new FullScreenAd.LoadCallback() {
                @Override
                public void onAdLoaded(FullScreenAd ad) {
                    ad.show(activity);
                    callback.onFinished();
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    callback.onFinished();
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && inBackground && !externalPickerOpened) {
            adManager.showAd(activity, new NoOpCallback());
        }
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
