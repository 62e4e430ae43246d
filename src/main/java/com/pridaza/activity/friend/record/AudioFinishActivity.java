/*
 * Plays back a just-recorded audio file and lets the user keep it, record again or throw it away,
 * reporting the choice to the calling screen through the result. init reads the FileName, FilePath
 * and Duration extras before building views, because the title bar, the time label and the player
 * all use them. Saving returns RESULT_OK with filePath and fileTitle extras. Re-recording deletes
 * the file and returns result code 1. Discarding deletes the file and finishes without setting a
 * result. The seek bar, time labels and play button all follow callbacks from the single
 * NorAudioPlayer built in initPlayLayout.
 */
package com.pridaza.activity.friend.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.play.NorAudioPlayer;
import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.TimeUtil;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;

import java.io.File;

/**
 * 录音完成，播放页面
 */
public class AudioFinishActivity extends BaseActivity implements View.OnClickListener {
	
	private SeekBar mSeekBar;
	private TextView progressTxt,maxTxt;
	private ImageView replayBtn;
	/**
	 * Last value reported by the seek bar. It starts at 1, and the release handler skips 0, so
	 * seekTo is never called with 0.
	 */
	private int seekIndex=1;
	
	private NorAudioPlayer mPlayer;
	
	private String fileName;
	private String duration;
	private String filePath;
	@Override
	protected void init() {
		fileName=getIntent().getStringExtra("FileName");
		filePath=getIntent().getStringExtra("FilePath");
		duration=getIntent().getStringExtra("Duration");
		setContentView(R.layout.record_audio_finish);
		initTopBar();
		Button save=(Button) findViewById(R.id.record_audio_finish_save);
		save.setOnClickListener(this);
		initPlayLayout();
		ImageView avatar=(ImageView) findViewById(R.id.record_finish_avatar);
		// The header shows the current person's big avatar, loaded through the shared image
		// loader.
		CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.BIG_AVATAR,application.getPerson().getBigImg(),avatar);
	}
	private void initTopBar(){
		TopBar mBar=(TopBar) findViewById(R.id.record_audio_finish_topbar);
		mBar.setTitle(fileName);
		mBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				afreshRecord();
			}
			
			@Override
			public void leftBtnClick() {
				cancelRecord();
			}
		});
	}
	@Override
	protected void main() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_audio_finish_save:
			// Playback is stopped before the name dialog opens, so the track does not keep playing
			// while the user types.
			mPlayer.stop();
			showSaveDialog();
			break;
		default:
			break;
		}
	}
	private void initPlayLayout(){
		mSeekBar=(SeekBar)findViewById(R.id.playSeekBar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the thumb when the value is 0 does nothing, so dragging to the very
				// start never seeks.
				if(seekIndex!=0){
					mPlayer.seekTo(seekIndex);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This also fires for the programmatic setProgress calls from the player callback,
				// so seekIndex follows playback as well as drags.
				seekIndex=progress;
				
			}
		});
		progressTxt=(TextView) findViewById(R.id.tv_progress);
		maxTxt=(TextView) findViewById(R.id.tv_total);
		// Shows the Duration extra until the player reports its own total through
		// setTotalDuration.
		maxTxt.setText(duration);
		
		replayBtn=(ImageView) findViewById(R.id.record_audio_finish_play);
		mPlayer=new NorAudioPlayer();
		mPlayer.setPlayCallBack(new SongPlayCallBack() {
			
			@Override
			public void setTotalDuration(int totalDuration) {
				// Millisecond values are cut to whole seconds before formatting; for example,
				// 65400 ms becomes 65.
				maxTxt.setText(TimeUtil.intToStr(totalDuration/1000));
			}
			
			@Override
			public void setProgress(int progress,int duration) {
				progressTxt.setText(TimeUtil.intToStr(progress/1000));
				// The bar position is a percentage of the track, matching SeekBar's default
				// maximum of 100; for example, 15000 of 60000 ms gives 25.
				mSeekBar.setProgress((progress*100)/duration);
			}
			@Override
			public void onComplete() {
				// When playback ends, the button goes back to its play icon and the bar goes back
				// to 0, which also sets seekIndex to 0 through onProgressChanged.
				replayBtn.setImageResource(R.drawable.btn_style_music_play);
				mSeekBar.setProgress(0);
			}
			@Override
			public void onError() {
				super.onError();
			}
		});
		mPlayer.setAudioPath(filePath);
		replayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// state 2: playing
				if(mPlayer.getPlayerState()==2){
					// The icon shows the action the next tap will take: play while paused, pause
					// while playing.
					replayBtn.setImageResource(R.drawable.btn_style_music_play);
					mPlayer.pause();
				}else{
					replayBtn.setImageResource(R.drawable.btn_style_music_pause);
					mPlayer.play();
				}
			}
		});
	}
	//保存文件
	private void showSaveDialog(){
		// The dialog body is the single EditText from its layout, prefilled with the current name
		// so the user can keep it or edit it.
		final EditText view=(EditText) LayoutInflater.from(this).inflate(R.layout.single_edittext,null);
		view.setText(fileName);
		AlertDialog dialog=new AlertDialog.Builder(this)
			.setTitle(R.string.work_rename)
			.setView(view)
			.setNeutralButton(R.string.sure_str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The local fileName shadows the field. The trimmed text becomes fileTitle,
					// while the file on disk keeps its original path.
					String fileName=view.getText().toString().trim();
					// A blank or whitespace-only name returns no result and only marks the field
					// with an error.
					if(TextUtils.isEmpty(fileName)){
						view.setError("文件名不能为空");
					}else{
						Intent mIntent=new Intent();
						mIntent.putExtra("filePath", filePath);
						mIntent.putExtra("fileTitle", fileName);
						// This class frees the player only on its save, re-record and discard
						// paths, so it is released here before finishing.
						mPlayer.release();
						setResult(RESULT_OK, mIntent);
						finish();
					}
				}
			})
			.setPositiveButton(R.string.clear_str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.create();
			
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
	}
	//重新录制
	private void afreshRecord(){
		AlertDialog dialog=new AlertDialog.Builder(this)
			.setMessage("确认重新录制？")
			.setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mPlayer.stop();
					mPlayer.release();
					File file=new File(filePath);
					file.delete();
					// Result code 1 is what AudioRecordActivity reads as a request to record
					// again; the take has already been deleted, so the next one starts from a new
					// file.
					setResult(1);
					finish();
				}
			})
			.setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
	}
	//返回键
	@Override
	public void onBackPressed() {
		// Back goes through the same discard confirmation as the left title button instead of
		// closing straight away.
		cancelRecord();
	}
	//放弃当前录音
	private void cancelRecord(){
		AlertDialog dialog=new AlertDialog.Builder(this)
			.setMessage("确定要放弃当前录音吗？")
			.setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The player is stopped and released here, and the recorded file is deleted.
					mPlayer.stop();
					mPlayer.release();
					File file=new File(filePath);
					file.delete();
					// With no setResult here, the caller receives RESULT_CANCELED, the activity
					// default.
					finish();
				}
			})
			.setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
	}
	
}
