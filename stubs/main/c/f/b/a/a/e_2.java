// Stand-in for the ad SDK's banner view (unserved library): no ad ever loads, so the banner
// stays an empty view.
package c.f.b.a.a;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class e_2 extends View {
    public d_2 adSize;
    public String adUnitId;

    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a banner: the stand-in has none to give. */
    public void a(c_2 request) {
        Log.d("AdStandIn", "no banner for " + adUnitId);
    }
}
