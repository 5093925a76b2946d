/*
 * Implements AdSource.m: a() and b() both call Global.navigateToTarget(), and c() passes the
 * stored activity to Global.adSource.b.
 */
package app.util;

import android.app.Activity;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;
import com.viapps.applibrery.Activity.AdSource;

public final class AdCloseListener implements AdSource.m {
    public final Activity activity;

    public AdCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Global.navigateToTarget();
    }

    @Override
    public void b() {
        Global.navigateToTarget();
    }

    @Override
    public void c() {
        Global.adSource.b(activity);
    }
}
