/*
 * Shows a splash layout for five seconds while an interstitial ad loads. After that it either
 * shows the ad or, if the ad has not loaded, goes straight to MainActivity. When a shown ad is
 * closed, its listener opens MainActivity and finishes the splash, so both paths end on the main
 * screen.
 */
package com.lannedor.calligraphyname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {

    InterstitialAd interstitialAd;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        // give delay
        // 5 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, 5 * 1000);

        // Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Only the close callback is overridden, so only a dismissed ad moves on from here. A
        // failed or slow load is covered by the isLoaded check in showInterstitial.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends neither shows the ad nor opens MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showInterstitial() {
        Log.e("SplashActivity", "showInterstitial");
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }


}
