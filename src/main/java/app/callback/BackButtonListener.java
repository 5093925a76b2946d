/*
 * Click handler that forwards a tap to the activity's onBackPressed, so a view can act like the
 * system back button.
 */
package app.callback;

import android.view.View;

import com.torrivio.womensareephotosuit.photoeditor.MyCreation_Activity;

public class BackButtonListener implements View.OnClickListener{
    public final MyCreation_Activity activity;

    public BackButtonListener(MyCreation_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
