// Stand-in for the ad SDK's banner view (unserved library): no ad ever loads, so the banner
// stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdSize adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a banner: the stand-in has none to give. */
    public void loadAd(AdRequest request) {
        Log.d("AdStandIn", "no banner for " + adUnitId);
    }
}
