/*
 * Drives the playback screen for the shared MusicService.mPlayer: play and pause, previous and
 * next, seeking, the play-order rule and the favourite flag. A self-reposting Runnable polls the
 * player every second to update the seek bar and time labels while init is true. Player events
 * arrive through playerCallBack, which is registered in onResume and removed in onPause. When the
 * player asks for a video, a video screen is started for a result, and a normal finish advances to
 * the next track. An album animation runs alongside playback, fed from cached person data or
 * fetched from the server.
 */
package com.pridaza.activity.study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.photo.ReflectAnimationAlbum;
import com.pridaza.custom.play.MusicPlayer;
import com.pridaza.custom.play.MusicPlayerCallBack;
import com.pridaza.custom.play.TimeUtil;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.study.StudyItem;
import com.pridaza.db.LocalStudyItemTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 此类只做为音频控制界面，与播放器核心无关
 */
public class MusicPlayActivity extends BaseActivity {
    public static final int REQUEST_PLAY = 10;
    private TopBar topBar;
    private Button ruleBtn;
    private ReflectAnimationAlbum mAlbum;
    private SeekBar seekBar;
    /**
     * Last seek bar position as a percentage from 0 to 100; it is updated on every progress change
     * and read when the drag ends.
     */
    private int seekIndex = 1;
    private ImageButton preButton, playButton, nextButton;
    private TextView current, total;
    private ImageView favor;
    private Toast ruleToast, favorToast;
    /**
     * Posts on the thread that created the activity, so timeRunnable touches the views on the UI
     * thread.
     */
    private Handler handler = new Handler();
    private StudyItem item;
    private LocalStudyItemTable table;
    private MusicPlayerCallBack playerCallBack;
    /**
     * Set in main() and cleared in onDestroy; while it is false, timeRunnable stops reposting
     * itself.
     */
    private boolean init;

    @Override
    @SuppressLint("ShowToast")
    protected
    void init() {
        setContentView(R.layout.music_play_layout);
        table = new LocalStudyItemTable(this);
        topBar = (TopBar) findViewById(R.id.topBar);
        favor = (ImageView) findViewById(R.id.favorheart);
        ruleToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        favorToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // bool is the state before the toggle, so true means the item is being removed
                // from favourites.
                boolean bool = item.isLove();

                item.setLove(!bool);
                favor.setImageResource(!bool ? R.drawable.favor_heart_selected
                        : R.drawable.favor_heart_unselected);
                favorToast.setText(bool ? R.string.cancel_favor
                        : R.string.add_to_favor);
                favorToast.show();

                // Edits the list shared with LoveListActivity, so it sees the change on its next
                // refresh.
                if (bool) {
                    StudyMainFragment.loveListens.remove(item);
                } else {
                    StudyMainFragment.loveListens.add(item);
                }

            }
        });

        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {
                changeRule();
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });

        ruleBtn = (Button) findViewById(R.id.changeRule);
        ruleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRule();
            }
        });

        mAlbum = (ReflectAnimationAlbum) findViewById(R.id.listen_play_avatar);

        seekBar = (SeekBar) findViewById(R.id.playSeekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MusicService.mPlayer != null
                        && MusicService.mPlayer.getPlayerState()) {
                    // Seeks to the percentage of the duration, e.g. a duration of 200000 ms and
                    // progress 25 give 50000; 0 is skipped, and nothing happens while paused.
                    if (seekIndex != 0) {
                        int next = MusicService.mPlayer.getDuration() * seekIndex
                                / 100;
                        MusicService.mPlayer.seekTo(next);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                seekIndex = progress;
            }
        });

        current = (TextView) findViewById(R.id.currTimeTextView);
        total = (TextView) findViewById(R.id.totalTimeTextView);

        preButton = (ImageButton) findViewById(R.id.pre);
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicService.mPlayer.last();
            }
        });

        nextButton = (ImageButton) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicService.mPlayer.next();
            }
        });

        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicService.mPlayer != null
                        && MusicService.mPlayer.getPlayerState()) {
                    MusicService.mPlayer.pause();
                    playButton.setImageResource(R.drawable.playbtn_xml);
                    mAlbum.pause();
                } else {
                    // Creates a player on demand if the service has none yet.
                    if (MusicService.mPlayer == null) {
                        MusicService.mPlayer = new MusicPlayer(getKey());
                    }
                    MusicService.mPlayer.play();
                    playButton.setImageResource(R.drawable.pausebtn_xml);
                    mAlbum.start();
                }
            }
        });

    }

    @Override
    protected
    void main() {
        init = true;
        // Fills the screen from the current item before the one-second polling starts.
        initData();
        startTime();
        // Uses the album photos already held on the person if there are any, and otherwise fetches
        // them; the animation runs only while audio is playing.
        if (!application.getPerson().albumDatas.isEmpty()) {
            mAlbum.setDatas(application.getPerson().albumDatas);
            if (MusicService.mPlayer.getPlayerState()) {
                mAlbum.start();
            }
        } else {
            getAlbumList();
        }

        playerCallBack = new MusicPlayerCallBack() {
            @Override
            public void prepare() {
                // Reloads title, icons and rule whenever the player prepares a new item.
                initData();
            }

            @Override
            public void playVideo() {
                super.playVideo();
                if (MusicService.mPlayer.getPlayerState()) {
                    MusicService.mPlayer.pause(); // 播放视频时,要停止此页面播放的音乐
                }
                StudyItem mItem = MusicService.mPlayer.getItem();
                String path = "";
                // Plays the local copy when the item is stored locally, and otherwise streams its
                // URL.
                if (mItem.isExist()) {
                    path = table.query(Integer.valueOf(mItem.getId()));
                } else {
                    path = mItem.getUrlPath();
                }
                Helper.log("视频地址" + path);
                Bundle extras = new Bundle();
                extras.putString("VideoPath", path);
                extras.putString("videoTitle", mItem.getTitle());
                IntentUtil.start_activity(MusicPlayActivity.this,
                        VideoPlayActivity.class, REQUEST_PLAY, extras);
            };

            @Override
            public void loopOver() {
                // Resets progress, time and button to the stopped state while keeping the title of
                // the current item.
                seekBar.setProgress(0);
                playButton.setImageResource(R.drawable.playbtn_xml);
                current.setText("00:00");
                topBar.setTitle(MusicService.mPlayer.getItem().getTitle());
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.log("视频返回");
        // Marks this screen visible again, since onPause cleared the flag while the video screen
        // was showing.
        MusicService.mPlayer.setPlayActivityVisible(true);
        if (data != null) {
            // A true State extra from the video screen advances to the next track; either way the
            // display is reloaded.
            boolean bool = data.getBooleanExtra("State", false);
            Helper.log(" 正常播放完成");
            if (bool) {
                MusicService.mPlayer.next(); // 自动播放下一首
            }
            initData();
        }
    }

    private void initData() {
        item = MusicService.mPlayer.getItem();
        // With no current item, the previous display is left as it is.
        if (item != null) {
            favor.setImageResource(item.isLove() ? R.drawable.favor_heart_selected
                    : R.drawable.favor_heart_unselected);
            topBar.setTitle(item.getTitle());
            topBar.setRightVisible(false);

            if (MusicService.mPlayer.getPlayerState()) {
                playButton.setImageResource(R.drawable.pausebtn_xml);
            } else {
                playButton.setImageResource(R.drawable.playbtn_xml);
            }
            setRule();
        }
    }

    @Override
    protected
    void onResume() {
    	super.onResume();
        MusicService.mPlayer.setPlayActivityVisible(true);
        MusicService.mPlayer.addMusicPlayCallBack(playerCallBack);
    }

    /**
     * Maps rule values 1 to 4 to their icons; any other value leaves the button unchanged.
     */
    private void setRule() {
        int rule = MusicService.mPlayer.getRule();
        switch (rule) {
        case 1:
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_sequence);
            break;
        case 2:
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_repeat_all);
            break;
        case 3:
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_shuffle);
            break;
        case 4:
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_repeat_one);
            break;
        }
    }

    // 点击按钮时，更换播放规则
    private void changeRule() {
        int rule = MusicService.mPlayer.getRule();
        switch (rule) {
        case 1:
            MusicService.mPlayer.setRule(2);
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_repeat_all);
            ruleToast.setText(R.string.play_loop);
            ruleToast.show();
            break;
        case 2:
            MusicService.mPlayer.setRule(3);
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_shuffle);
            ruleToast.setText(R.string.play_random);
            ruleToast.show();
            break;
        case 3:
            MusicService.mPlayer.setRule(4);
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_repeat_one);
            ruleToast.setText(R.string.play_repeat);
            ruleToast.show();
            break;
        case 4:
            MusicService.mPlayer.setRule(1);
            ruleBtn.setBackgroundResource(R.drawable.play_list_mode_sequence);
            ruleToast.setText(R.string.play_order);
            ruleToast.show();
            break;
        }
    }

    // 每秒刷新一次播放进度和时间显示
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (init) {
                // Updates only while the player is playing; a total of 0 or -1 is skipped so the
                // division cannot fail.
                if (item != null && MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.getPlayerState()) {
                        int total = MusicService.mPlayer.getDuration();
                        int current = MusicService.mPlayer.getProgress();
                        if (total == -1 || total == 0) {

                        } else {
                            // E.g. a current of 30000 ms and a total of 120000 ms give progress 25
                            // and a current label built from 30 seconds.
                            seekBar.setProgress(current * 100 / total);
                            MusicPlayActivity.this.current
                                    .setText(TimeUtil.intToStr(current / 1000));
                            MusicPlayActivity.this.total.setText(TimeUtil
                                    .intToStr(total / 1000));
                        }
                    }
                }
                // Reschedules itself every second for as long as init stays true.
                handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    private void startTime() {
        handler.post(timeRunnable);
    }

    private void getAlbumList() { // 获取相册列表
        RequestParams parmas = new RequestParams();
        parmas.put("UserId", getPerson().getId());
        parmas.put("key", getKey());
        Helper.getHttpClient().post(BaseURL.ALBUM_LIST, parmas,
                new JsonHttpResponseHandler() { // 请求获取列表
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        BaseList<PhotoItem> model = ParseJSON
                                .getAlbum(response);
                        // mAlbum is null once onDestroy has run, so a late reply is ignored.
                        if (mAlbum != null && ParseJSON.baseModel(MusicPlayActivity.this, model)) {
                            mAlbum.setDatas(model.getList());
                            if (MusicService.mPlayer.getPlayerState()) { // 如果当前已经处于播放状态，开始播放相册动画
                                mAlbum.start();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    };
                });
    };

    @Override
    protected
    void onPause() {
    	super.onPause();
        // Paired with onResume, so the callback is removed before the screen goes to the
        // background.
        MusicService.mPlayer.setPlayActivityVisible(false);
        MusicService.mPlayer.removeMusicPlayCallBack(playerCallBack);
    }

    @Override
    protected
    void onDestroy() {
        super.onDestroy();
        if (mAlbum != null) {
            mAlbum.cancel(); // 结束动画
            mAlbum = null;
        }
        // Stops the polling loop after its next run.
        init = false;
    }

}
