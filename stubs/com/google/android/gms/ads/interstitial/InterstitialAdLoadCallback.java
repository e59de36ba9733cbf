// Stand-in for the ad network's InterstitialAdLoadCallback: the real service is not rebuilt.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
