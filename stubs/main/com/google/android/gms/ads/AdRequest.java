// Stand-in for the ad SDK's ad request (unserved library): it only carries the request's
// settings; no ad is ever fetched with it.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest(Builder builder) {
    }

    /** Builds a request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
