/*
 * Plays one video full screen from the "VideoPath" extra, with "videoTitle" shown in a top bar
 * that appears and disappears along with the media controller. It always finishes through
 * backPlayComplete, which returns RESULT_OK with a boolean "State" extra. State is true when the
 * video ends, fails or has no path, and false when the user leaves. The playback position is saved
 * in onPause and restored in onResume, and a loading dialog stays up until onPrepared.
 */
package com.pridaza.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.pridaza.custom.CustomProgressDialog;
import com.pridaza.data.CustomMediaController;
import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;

public class VideoPlayActivity extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	private VideoView videoView;
	private String videoPath;
	private String videoTitle;
	private RelativeLayout mTopBarLayout;
	private TextView videoTitleText;
	/**
	 * Position saved in onPause; -1 means there is nothing to restore.
	 */
	private int mPositionWhenPaused = -1;
	private ImageView orientationVideo;
	private boolean orientation;
	/**
	 * Window in milliseconds within which a second back press exits; touchTime holds the time of
	 * the last press that showed the warning.
	 */
	private long waitTime = 2000;
    private long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		videoPath = getIntent().getStringExtra("VideoPath");
		videoTitle = getIntent().getStringExtra("videoTitle");
		// With no path, the activity finishes at once with State true, and no layout is inflated.
		if (TextUtils.isEmpty(videoPath)) {
			Helper.toast(this, getString(R.string.video_address_null));
			backPlayComplete(true);
		} else {
			if(TextUtils.isEmpty(videoTitle)){
				videoTitle = "";
			}
			setContentView(R.layout.video_play);
			mTopBarLayout = (RelativeLayout) findViewById(R.id.video_play_topbar);
			videoTitleText = (TextView)findViewById(R.id.video_title);
			videoTitleText.setText(videoTitle);
			videoTitleText.setSelected(true);
			findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					backPlayComplete(false);
				}
			});
			orientationVideo = (ImageView) findViewById(R.id.orientation_video);
			orientationVideo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// orientation starts false, so the first tap switches to landscape and the
					// next one back to portrait.
					if(orientation){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}else{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					orientation = !orientation;
				}
			});
			videoView = (VideoView) findViewById(R.id.video_play_view);
			videoView.setOnErrorListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnPreparedListener(this);
			CustomMediaController controller = new CustomMediaController(this);
			controller.setHideCallBack(new CustomMediaController.HideCallBack() {
				
				@Override
				public void show() {
					videoTitleText.setText(videoTitle);
					videoTitleText.setSelected(true);
					mTopBarLayout.setVisibility(View.VISIBLE);
					orientationVideo.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void hide() {
					mTopBarLayout.setVisibility(View.INVISIBLE);
					orientationVideo.setVisibility(View.INVISIBLE);
				}
			});
			videoView.setMediaController(controller);
			videoView.setVideoPath(videoPath);
			videoView.requestFocus();
			// Dismissed in onPrepared once the video can play, or in onDestroy.
			Helper.showDialog(this, "");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Seeks to the spot saved in onPause, then resets the sentinel so a later resume does not
		// seek again.
		if (mPositionWhenPaused >= 0) {
			videoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is read before stopPlayback, which releases the player.
		mPositionWhenPaused = videoView.getCurrentPosition();
		videoView.stopPlayback();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mTopBarLayout.setVisibility(View.INVISIBLE);
		Helper.removeDialog();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Helper.toast(this, getString(R.string.video_address_error));
		backPlayComplete(true);
		// Returning true marks the error as handled.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		backPlayComplete(true);
	}

	@Override
	public void onBackPressed() {
		CustomProgressDialog dialog = Helper.getProgressDialog();
		if(dialog != null && dialog.isShowing()){
			Helper.removeDialog();
		}else{
			long currentTime = System.currentTimeMillis();
	        // If the loading dialog is up, back only dismisses it. Otherwise, for example, a press
	        // at t followed by one at t+1500 ms exits, while one at t+2500 ms just shows the
	        // warning again.
	        if(currentTime - touchTime >= waitTime) {
	            Toast.makeText(this, "再按一次退出播放", Toast.LENGTH_SHORT).show();
	            touchTime = currentTime;
	        }else {
	        	backPlayComplete(false);
	        }
		}
	}
	
	/**
	 * playComplete is sent back as "State" for the calling screen; RESULT_OK is used in every
	 * case.
	 */
	private void backPlayComplete(boolean playComplete){
		Intent intent = new Intent();
		intent.putExtra("State", playComplete);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Helper.removeDialog();
	}

}
