/*
 * Shared screen behaviour: tracks whether the device is offline and calls reloadContent when a
 * connection comes back, preloads one interstitial at a time and shows it on demand, and sets up
 * the banner in the layout's ad block. It also reads the stored cross-apps response, both for the
 * interstitial switch and for a "More Apps" dialog. Screens call initAds after setting their
 * layout, and initializeApp or loadAds to fetch the interstitial.
 */
package base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.draladex.photoframes.R;
import com.draladex.photoframes.SupportApplication;
import com.draladex.photoframes.custom.ResponseModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;

import org.json.JSONException;

import ads.BannerLoader;
import crossapps.CrossAppCallbacks;
import parser.ResponseParser;
import utils.PrefsUtils;

/**
 * Base of every screen: connection checks, the banner and interstitial ads, and the cross-apps
 * helpers. reloadContent runs when the connection comes back.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Set by initAds from the layout. BannerLoader and BannerAdListener both use it, so it must be
     * set before they run.
     */
    public LinearLayout adContainer;
    public AdView adView;
    /**
     * Null until a load succeeds. It is cleared again on a failed load and after each show.
     */
    public FullScreenAd interstitialAd;
    /**
     * True when the last check found no connection. It is set in onCreate and again on each
     * connectivity broadcast.
     */
    public boolean offline;

    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected(BaseActivity.this);
            // Reloads only on an offline-to-online change. Repeated broadcasts while already
            // online leave offline false and trigger nothing.
            if (connected && offline) {
                reloadContent();
            }
            offline = !connected;
        }
    };

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSetupComplete(Context context) {
        // Returns the stored boolean, or false when it was never written.
        return context.getSharedPreferences("nagole_preferences", 0).getBoolean("privacycheck", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offline = !isConnected(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the two calls always pair up. While
        // paused no broadcasts arrive, and offline keeps its last value.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(connectionReceiver);
    }

    public void reloadContent() {
        // This version only requests a fresh interstitial.
        loadAds();
    }

    /** Preloads an interstitial for showInterstitial. */
    public void loadAds() {
        FullScreenAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest(new AdRequest.Builder()), new FullScreenAd.LoadCallback() {
            @Override
            public void onAdLoaded(FullScreenAd ad) {
                // A newer load replaces any ad still held.
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(String error) {
                interstitialAd = null;
            }
        });
    }

    public void showInterstitial() {
        // Does nothing until an ad has loaded. After showing, the reference is dropped so the same
        // ad is never shown twice, and the next one is requested at once.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
            loadAds();
        }
    }

    /** Puts a banner into the layout's R.id.adView block. */
    public void initAds() {
        adContainer = (LinearLayout) findViewById(R.id.adView);
        if (isConnected(this)) {
            // post defers the banner setup to a later pass of the main thread's queue. When
            // offline no banner is built and the container keeps its layout visibility.
            adContainer.post(new BannerLoader(this));
        }
    }

    /** Once consent is given: the interstitial is preloaded. */
    public void initializeApp() {
        loadAds();
    }

    /** Reads the app's switches from the stored cross-apps list. */
    public void loadSettings() {
        String stored = PrefsUtils.getStoredResponse(this);
        // With nothing stored, the static switch keeps its current value.
        if (stored == null) {
            return;
        }
        try {
            // Any parse failure is only printed, leaving the switch unchanged.
            ResponseModel model = (ResponseModel) new ResponseParser().parse(stored);
            SupportApplication.interstitialEnabled = model.interstitialEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAppPage(String pkg) {
        try {
            // The market: scheme needs a store app. When no app handles it,
            // ActivityNotFoundException leads to the web page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /** The stored apps, each opening its store page, and a way out to the device's home screen. */
    public void openHomeScreen() throws JSONException {
        // A parse failure surfaces to the caller as JSONException.
        final ResponseModel model = (ResponseModel) new ResponseParser().parse(PrefsUtils.getStoredResponse(this));
        // names is built in the same order as model.apps, so the dialog's which index picks the
        // matching entry.
        String[] names = new String[model.apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = model.apps.get(i).name;
        }
        new AlertDialog.Builder(this)
                .setTitle("More Apps")
                .setItems(names, new DialogInterface.OnClickListener() {
                    // The cast needs the concrete activity to implement
                    // CrossAppCallbacks.CrossAppsListener.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CrossAppCallbacks.CrossAppsListener) BaseActivity.this).onCrossAppSelected(model.apps.get(which));
                    }
                })
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Launches the home screen in a new task, then closes this screen.
                        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
