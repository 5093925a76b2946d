package app.callback;

import android.widget.SeekBar;

import com.torrivio.womensareephotosuit.photoeditor.Erase_PHOTO_Activity;

public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

	public final Erase_PHOTO_Activity activity;

	public RadiusSeekListener(Erase_PHOTO_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is passed through unchanged, in every mode. PostLayoutTask starts the brush size
		// at 50.
		activity.eraseView.setBrushSize(progress);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
