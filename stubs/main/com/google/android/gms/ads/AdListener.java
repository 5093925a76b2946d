// Stand-in for the ad SDK's ad listener (unserved library).
package com.google.android.gms.ads;

/**
 * This is an interface here, but the SDK's AdListener is an abstract class; implementers here must
 * define all three methods.
 */
public interface AdListener {
    /** The ad failed to load, with the SDK's error code. */
    void onAdFailedToLoad(int errorCode);

    /** The ad was closed. */
    void onAdClosed();

    /** The ad was clicked. */
    void onAdClicked();
}
