// Stand-in for the ad network's InterstitialAd: the real service is not rebuilt. Loading reports
// a blank ad later on the main thread, and showing reports its dismissal later the same way. An ad
// loaded more than an hour before it is shown has expired: showing it reports a failure instead.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Ignores its arguments and always succeeds, where the real load can report onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows nothing and never calls onAdShowedFullScreenContent, which the real ad calls before
     * dismissal.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback == null)
                    return;
                if (SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MILLIS)
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
                else
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
