/*
 * Stand-in for the ad SDK's InterstitialAd (com.facebook.ads), an ad service that is not rebuilt
 * here. It never serves an ad: loadAd does nothing, isAdLoaded is always false and show shows
 * nothing, so the editor opens and saves straight away.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    /**
     * Drops the listener; the SDK keeps it.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
