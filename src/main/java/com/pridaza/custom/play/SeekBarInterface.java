/*
 * Contract for a seek-bar control: set its range and position, and attach a change listener.
 */
package com.pridaza.custom.play;

import android.widget.SeekBar;

public interface SeekBarInterface {
	void setMax(int max);

	void setProgress(int progress);

	void setSeekBar(int time);

	void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener);

}
