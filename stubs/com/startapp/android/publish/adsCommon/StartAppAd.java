package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's full-screen ads. It shows no third-party ad: showAd has no ad
 * to show, and the splash ad it could disable is never shown.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
