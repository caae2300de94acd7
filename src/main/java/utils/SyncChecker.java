package utils;

import android.content.Context;

import base.BaseActivity;

public final class SyncChecker {
    /** The setting that points the app at the cross-apps server. */
    public static final String URL = "cross_apps_url";
    /** The sync thread while one runs. */
    public static SyncThread activeSync;

    public static String syncUrl(Context context) {
        return context.getSharedPreferences(PrefsUtils.PREFS, 0).getString(URL, "");
    }

    public static boolean isSyncEnabled(Context context) {
        return syncUrl(context).length() > 0 && BaseActivity.isConnected(context);
    }
}
