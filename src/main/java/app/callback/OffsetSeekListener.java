/*
 * Maps the offset seek bar to the erase view's circle spacing at twice the progress, and only
 * while the erase view is in mode 0.
 */
package app.callback;

import android.widget.SeekBar;

import com.torrivio.womensareephotosuit.photoeditor.Erase_PHOTO_Activity;

public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

	public final Erase_PHOTO_Activity activity;

	public OffsetSeekListener(Erase_PHOTO_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (activity.eraseView.getMode() == 0) {
			if( progress == 0){
				activity.eraseView.setCircleSpace( 0);
			}else{
				// For example, progress 15 sets a spacing of 30.
				activity.eraseView.setCircleSpace(progress * 2) ;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
