// Stand-in for the ad SDK's interstitial (unserved library): no ad ever loads; a load ends at
// once with a "no fill" failure, so the app's navigation never waits for an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    /** The SDK's "no fill" error code. */
    public static final int NO_FILL = 3;

    public String adUnitId;
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: none is ever found. */
    public void loadAd(AdRequest request) {
        // With no listener the failure is dropped. Unlike the SDK, which reports a load result
        // later, this reports it before loadAd returns.
        if (listener != null) {
            listener.onAdFailedToLoad(NO_FILL);
        }
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return false;
    }

    /** Shows the loaded ad: there never is one. */
    public void show() {
        Log.d("AdStandIn", "no interstitial loaded for " + adUnitId);
    }
}
