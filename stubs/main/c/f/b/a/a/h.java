// Stand-in for the ad SDK's interstitial (unserved library): no ad ever loads; a load ends at
// once with a "no fill" failure, so the app's navigation never waits for an ad.
package c.f.b.a.a;

import android.content.Context;
import android.util.Log;

public class h {
    /** The SDK's "no fill" error code. */
    public static final int NO_FILL = 3;

    public final Loader a = new Loader();
    public String adUnitId;
    public a_2 listener;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public class Loader {
        /** Loads an ad for the request: none is ever found. */
        public void a(Object request) {
            if (listener != null) {
                listener.a(NO_FILL);
            }
        }

        /** Whether an ad is loaded. */
        public boolean b() {
            return false;
        }

        /** Whether a load is under way. */
        public boolean c() {
            return false;
        }

        /** Shows the loaded ad: there never is one. */
        public void d() {
            Log.d("AdStandIn", "no interstitial loaded for " + adUnitId);
        }
    }
}
