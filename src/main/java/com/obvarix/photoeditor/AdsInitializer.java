package com.obvarix.photoeditor;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the ad SDK once, from the home screen.
 */
public class AdsInitializer {
    public static void init(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
