/*
 * Dialog button handler that cancels the dialog for whichever button was pressed; the which value
 * is not consulted.
 */
package app.callback;

import android.content.DialogInterface;

import com.torrivio.womensareephotosuit.photoeditor.Select_FRAME_Activity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(Select_FRAME_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
