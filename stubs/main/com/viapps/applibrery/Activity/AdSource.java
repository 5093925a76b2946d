// Stand-in for the maker's ad helper (unserved library): no ad is ever ready, so callers go
// straight on with their navigation.
package com.viapps.applibrery.Activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdSource {

    /** Told how a shown ad ended: a() closed, b() failed, c() ready to show. */
    public interface m {
        void a();

        void b();

        void c();
    }

    public AdSource(Context context) {
    }

    /** Whether ads are switched off for this user: they are not. */
    public boolean u() {
        return false;
    }

    /** Whether an ad is ready to show: never. */
    public boolean t() {
        return false;
    }

    /** Shows the ready ad and reports to the listener: with none ready it reports a failure. */
    public void a(m listener) {
        listener.b();
    }

    public void b(Activity activity) {
        Log.d("AdStandIn", "no ad to show on " + activity);
    }
}
