/*
 * Downloads the body at the configured cross-apps URL and stores it as UTF-8 text, with the
 * current time, in the preferences PrefsUtils reads. Any failure (an empty or bad URL, a status
 * other than 200, a timeout, a read error) is only logged, and the stored values stay as they
 * were. Whatever the outcome, the finally block clears SyncChecker.activeSync, which lets waiters
 * tell the sync has ended.
 */
package utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the apps list from the cross-apps server and stores it with the time of the sync.
 */
public final class SyncThread extends Thread {
    public final Context context;

    public SyncThread(Context context) {
        // The application context keeps the thread from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SyncChecker.syncUrl(context)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A non-200 answer is treated like a failure, so an error page never replaces the
            // stored list.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            context.getSharedPreferences(PrefsUtils.PREFS, 0).edit()
                    .putString(PrefsUtils.RESPONSE, body.toString("UTF-8"))
                    .putLong("prev_sync_time", System.currentTimeMillis())
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SyncChecker.activeSync = null;
        }
    }
}
