package com.draladex.photoframes;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import base.BaseActivity;

/**
 * Asks for privacy consent on the first run, then shows a timed loading screen before handing off
 * to the ad or StartActivity.
 */
public class SplashScreen extends BaseActivity {

    public Button startButton;
    public TextView privacyText;
    public LinearLayout consentLayout;
    public RelativeLayout splashLayout;
    public AVLoadingIndicatorView loadingIndicator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 128 is FLAG_KEEP_SCREEN_ON, so the display stays on during the wait.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        setContentView(R.layout.activity_splash_screen);

        privacyText = (TextView) findViewById(R.id.privacy_policy);

        startButton = (Button) findViewById(R.id.play);
        consentLayout = (LinearLayout) findViewById(R.id.consentLayout);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loadingIndicator);
        loadingIndicator.setVisibility(View.VISIBLE);
        splashLayout = (RelativeLayout) findViewById(R.id.loadlayout);
        splashLayout.setBackgroundResource(R.drawable.bg);
        consentLayout.setVisibility(View.GONE);

        privacyText.setClickable(true);
        // LinkMovementMethod is what makes the link produced by Html.fromHtml tappable.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String mHTML = "By continuing I agree to the <a href='"+getResources().getString(R.string.privacy_policy_webpage)+"'> Privacy Policy</a>";
        privacyText.setText(Html.fromHtml(mHTML));

        // Get the shared preferences for the app
        SharedPreferences preferences = getSharedPreferences("nagole_preferences", 0);
        // Check if the privacycheck key exists in the shared preferences
        if (!preferences.contains("privacycheck") ? false : preferences.getBoolean("privacycheck", false)) {
            // If the privacycheck key exists and is true, show the loading indicator and splash screen
            loadingIndicator.setVisibility(View.VISIBLE);
            splashLayout.setBackgroundResource(R.drawable.bg);

            // Start an async task that waits before moving on
            new SplashLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            // If the privacycheck key does not exist or is false, show the consent layout and hide the loading indicator
            consentLayout.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
        }

        // Set a click listener for the start button
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the shared preferences for the app
                SharedPreferences preferences = getSharedPreferences("nagole_preferences", 0);
                // Set the privacycheck key to true in the shared preferences
                preferences.edit().putBoolean("privacycheck", true).apply();
                // Hide the consent layout and show the loading indicator and splash screen
                consentLayout.setVisibility(View.GONE);
                splashLayout.setBackgroundResource(R.drawable.bg);
                loadingIndicator.setVisibility(View.VISIBLE);

                // Start an async task that waits before moving on
                new SplashLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        });

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // There is only a default branch, so every item goes to the superclass.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only waits 4000 ms off the main thread. onPostExecute then runs on the main thread.
     */
    public final class SplashLoadTask extends AsyncTask<Void, Void, String> {
        public final SplashScreen splashScreen = SplashScreen.this;

        @Override
        public final String doInBackground(Void... voids) {
            try {
                // An interrupt only cuts the wait short, and the hand-off still happens.
                Thread.sleep(4000);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            // 8 is View.GONE.
            loadingIndicator.setVisibility(View.GONE);
            Application mApplication = getApplication();
            // With SupportApplication, the listener passed to showAd takes over navigation.
            // Otherwise this screen finishes and opens StartActivity directly.
            if (mApplication instanceof SupportApplication) {
                SupportApplication application = (SupportApplication) mApplication;
                application.adManager.showAd(SplashScreen.this, new SplashFinishListener(this));
            } else {
                finish();
                Intent intent = new Intent(SplashScreen.this, StartActivity.class);
                startActivity(intent);
            }
        }
    }
}
