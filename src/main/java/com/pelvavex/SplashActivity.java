/*
 * Shows the fading logo while an app-open ad loads, then opens MainActivity. A loaded ad is stored
 * and shown after 300 ms. When the ad is dismissed or fails to show, the ad is cleared and
 * MainActivity starts at once. If the load fails, or no ad is ready to show, the start waits
 * SPLASH_DELAY on the handler field, which onDestroy clears.
 */
package com.pelvavex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    /**
     * In milliseconds, so the fallback waits 2 seconds after it is posted.
     */
    private static final int SPLASH_DELAY = 2000;
    private AppOpenAd appOpenAd;
    /**
     * Set before the show is scheduled and reset by either full-screen callback, so a second call
     * cannot show the ad twice.
     */
    private boolean isAdShowing = false;
    /**
     * Runs the delayed starts; what it still holds is dropped when the splash is destroyed.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initialize Mobile Ads SDK
        MobileAds.initialize(this, initializationStatus -> {
            Log.d(TAG, "AdMob initialized");
        });

        // Splash logo animation
        ImageView logo = findViewById(R.id.splashLogo);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logo.startAnimation(anim);

        // Custom status bar color
        getWindow().setStatusBarColor(Color.parseColor("#201E1E"));

        // Load and show AppOpenAd
        loadAppOpenAd();
    }

    private void loadAppOpenAd() {
        Log.d(TAG, "Starting to load AppOpenAd");
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously: onCreate returns while the logo animates, and one of the
        // two callbacks below picks the next step.
        AppOpenAd.load(
                this,
                adUnitId,
                adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(TAG, "Ad loaded successfully");
                        appOpenAd = ad;
                        showAdIfAvailable();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "Ad failed to load: " + loadAdError.getMessage());
                        // The splash still moves on, 2000 ms after the failure rather than after
                        // onCreate.
                        startMainActivityWithDelay();
                    }
                });
    }

    private void showAdIfAvailable() {
        if (appOpenAd != null && !isAdShowing) {
            isAdShowing = true;
            // The callback is attached before show so that both outcomes lead straight to
            // startMainActivity; the ad is nulled so it is not shown again.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad dismissed");
                    isAdShowing = false;
                    appOpenAd = null;
                    startMainActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "Ad failed to show: " + adError.getMessage());
                    isAdShowing = false;
                    appOpenAd = null;
                    startMainActivity();
                }
            });

            Log.d(TAG, "Showing the ad now with small delay");
            // Small delay before showing the ad
            new Handler().postDelayed(() -> {
                appOpenAd.show(SplashActivity.this);
            }, 300); // 300ms delay
        } else {
            Log.d(TAG, "Ad not ready, starting main activity with delay");
            startMainActivityWithDelay();
        }
    }

    private void startMainActivityWithDelay() {
        // Each call posts one more start, which the handler holds until it runs or onDestroy
        // removes it.
        handler.postDelayed(this::startMainActivity, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Back during the delay closes the app, so MainActivity must not open after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        Log.d(TAG, "Starting MainActivity");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
