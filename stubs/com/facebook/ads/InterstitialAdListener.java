/*
 * Stand-in for the ad SDK's InterstitialAdListener (com.facebook.ads): the five callbacks the
 * editor overrides. The InterstitialAd stand-in never serves an ad, so none is ever called.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
