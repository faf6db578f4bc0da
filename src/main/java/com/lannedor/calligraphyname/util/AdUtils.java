/*
 * Makes a banner or native express ad view visible; the two overloads differ only in the view type
 * they accept.
 */
package com.lannedor.calligraphyname.util;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdUtils {
    public static void showAd(AdView adView) {
        adView.setVisibility(View.VISIBLE);
    }

    public static void showAd(NativeExpressAdView adView) {
        adView.setVisibility(View.VISIBLE);
    }
}
