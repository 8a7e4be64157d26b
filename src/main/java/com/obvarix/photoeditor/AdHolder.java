package com.obvarix.photoeditor;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Holds the interstitial that the editing screens show after a save, once it has loaded.
 */
public class AdHolder {
    public static InterstitialAd interstitialAd;

    public static void init(String placementId, Context context) {
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.loadAd();
    }
}
