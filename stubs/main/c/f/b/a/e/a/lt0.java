// Stand-in for the ad SDK's initialiser (unserved library): it keeps the app id; there is no
// ad service to start.
package c.f.b.a.e.a;

import android.content.Context;

public final class lt0 {
    private static final lt0 INSTANCE = new lt0();

    public String appId;

    public static lt0 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId) {
        this.appId = appId;
    }
}
