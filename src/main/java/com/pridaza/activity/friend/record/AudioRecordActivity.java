/*
 * Records the microphone into a new AMR file while a backing track from the SrcPath extra plays,
 * then hands the take to AudioFinishActivity. main starts the recorder first and the player
 * second. The take ends when the track completes or when the user confirms on the control button;
 * recordFinish then passes the name, file path and elapsed playback time and releases both. The
 * finish screen's result is forwarded: RESULT_OK with its data goes to this activity's caller,
 * code 1 restarts recording into a fresh file, and anything else cancels. release is the single
 * teardown point, and because it nulls what it frees, calling it repeatedly is harmless.
 */
package com.pridaza.activity.friend.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.play.NorAudioPlayer;
import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.TimeUtil;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;

import java.io.File;
import java.io.IOException;

/**
 * 录音页面
 */
public class AudioRecordActivity extends BaseActivity {
	/**
	 * Request code for the finish screen; onActivityResult handles only this one.
	 */
	private static final int REQUEST_CODE_AUDIO = 1;// 录音

	private MediaRecorder mRecorder;
	private NorAudioPlayer player;
	private String recordFilePath;
	private String name;
	private String playPath;
	private TextView progressTxt, maxTxt;
	private Button controlBtn;

	@Override
	protected void init() {
		name = getIntent().getStringExtra("Name");
		playPath = getIntent().getStringExtra("SrcPath");
		setContentView(R.layout.record_audio);
		initTopBar();
		initLayout();
	}

	private void initTopBar() {
		TopBar mBar = (TopBar) findViewById(R.id.record_audio_topbar);
		mBar.setTitle(name);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			// The right title button has no action on this screen.
			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				canclRecord();
			}
		});
	}

	private void initLayout() {
		ImageView avatar = (ImageView) findViewById(R.id.record_audio_avatar);
		CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.BIG_AVATAR,
				getPerson().getBigImg(), avatar);
		progressTxt = (TextView) findViewById(R.id.record_audio_progress);
		maxTxt = (TextView) findViewById(R.id.record_audio_max);
		controlBtn = (Button) findViewById(R.id.record_audio_control);
		controlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	/** 启动录音并播放背景音乐 */
	@Override
	protected void main() {
		// startPlay runs only if startRecord returned normally, so the track does not play without
		// a recording.
		try {
			startRecord();
			startPlay();
		} catch (IOException e) {
			Helper.toast(AudioRecordActivity.this, "录音失败");
			controlBtn.setClickable(false);
		} catch (RuntimeException e) {
			Helper.toast(AudioRecordActivity.this, "录音失败");
			controlBtn.setClickable(false);
		}
	}

	private void initRecFile() throws IOException {
		// Each take gets a new file named by the current time in milliseconds under the local work
		// path, so a re-record does not reuse the previous name.
		recordFilePath = new StringBuilder(BasePath.local_work_path)
				.append(System.currentTimeMillis()).append(".amr").toString();
		File file = new File(recordFilePath);
		file.createNewFile();
	}

	private void startRecord() throws IOException {
		initRecFile();
		mRecorder = new MediaRecorder();
		// The MediaRecorder calls must keep this order: source, then output format, then sampling
		// rate, encoder and output file, then prepare and start. Breaking the order raises
		// IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder
				.setOutputFormat(Build.VERSION.SDK_INT < 10 ? MediaRecorder.OutputFormat.THREE_GPP
						: MediaRecorder.OutputFormat.AMR_NB);
		// 8000 Hz is the sampling rate of AMR narrowband.
		mRecorder.setAudioSamplingRate(8000);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(recordFilePath);
		mRecorder.prepare();
		mRecorder.start();
	}

	private void startPlay() {
		player = new NorAudioPlayer();
		player.setAudioPath(playPath);
		player.setPlayCallBack(new SongPlayCallBack() {
			@Override
			public void onComplete() {
				// When the backing track ends, the take ends with it and the finish screen opens.
				super.onComplete();
				recordFinish();
			}

			@Override
			public void onError() {
				super.onError();
				Helper.toast(AudioRecordActivity.this, "播放背景音乐失败");
				// A track error disables the finish button; the recorder keeps running until
				// release.
				controlBtn.setClickable(false);
			}

			@Override
			public void setTotalDuration(int totalDuration) {
				maxTxt.setText(TimeUtil.intToStr(totalDuration / 1000));
			}

			@Override
			public void setProgress(int progress, int duration) {
				// Only the elapsed-time text is updated, because this screen has no seek bar.
				progressTxt.setText(TimeUtil.intToStr(progress / 1000));
			}
		});
		player.play();
	}

	private void canclRecord() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("确定要取消？")
				.setPositiveButton(R.string.sure_str,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Recorder and player are freed before the activity closes; this
								// path does not delete the file written so far.
								release();
								setResult(RESULT_CANCELED);
								finish();
							}
						})
				.setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected void showDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.cancel_audio)
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(R.string.sure_str,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming ends the take early, at the current track position.
								recordFinish();
							}
						}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected void recordFinish() {
		Intent mIntent = new Intent(this, AudioFinishActivity.class);
		mIntent.putExtra("FileName", name);
		mIntent.putExtra("FilePath", recordFilePath);
		// The duration is read from the player before release() clears it. The position in ms is
		// cut to seconds; for example, 95400 becomes 95.
		mIntent.putExtra("Duration",
				TimeUtil.intToStr(player.getPosition() / 1000));
		startActivityForResult(mIntent, REQUEST_CODE_AUDIO);
		// Freeing the recorder after launching the finish screen ends the recording that screen
		// will play back.
		release();
	}

	private void release() {
		if (mRecorder != null) {
			// reset returns the recorder to its idle state, stopping any capture in progress
			// before release.
			mRecorder.reset();
			mRecorder.release();
			// Nulling both fields makes later calls, such as the one from onDestroy, skip the
			// teardown.
			mRecorder = null;
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_AUDIO:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			} else if (resultCode == 1) { // 重新录音
				// main builds a new file, recorder and player, because release already nulled the
				// old ones when the finish screen opened.
				main();
			} else {
				// This branch also covers the RESULT_CANCELED that comes back when the take is
				// discarded on the finish screen.
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 监控/拦截/屏蔽返回键
			canclRecord();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the recorder and player if the activity is destroyed without going through finish
		// or cancel.
		release();
	}
}
