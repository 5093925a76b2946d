// Stand-in for the ad SDK's initialiser (unserved library): it keeps the app id; there is no
// ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }
}
