package utils;

import android.content.Context;

public final class PrefsUtils {
    public static final String PREFS = "nagole_preferences";
    public static final String RESPONSE = "cross_apps_response";

    /** The last apps list fetched from the cross-apps server, or null. */
    public static String getStoredResponse(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString(RESPONSE, null);
    }
}
