/*
 * Shows the main study screen: a paged, pull-to-refresh list of study items fetched 30 per
 * request, where each row can expand and a click plays or opens the item by its file type. A
 * static favourites list, loveListens, is loaded from ListenHelper for the person's class and kept
 * in step with the rows by refreshList and getStudyListSuccess. It is written back to the database
 * when the class changes and in onDestroy. The shared MusicService.mPlayer is created here if
 * absent. callBack is attached in onResume and detached in onPause, so that a finished track
 * refreshes the rows. main must run after initView, because it uses the list view and the item
 * table that initView creates.
 */
package com.pridaza.activity.study;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseFragment;
import com.pridaza.adapter.StudyListAdapter;
import com.pridaza.custom.XListView;
import com.pridaza.custom.play.MusicPlayer;
import com.pridaza.custom.play.MusicPlayerCallBack;
import com.pridaza.data.study.H5Model;
import com.pridaza.data.study.StudyItem;
import com.pridaza.data.study.StudyList;
import com.pridaza.db.ListenHelper;
import com.pridaza.db.LocalStudyItemTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NotificationUtils;
import com.pridaza.utils.h5.MD5X;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 学习fragment
 */

public class StudyMainFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Hex digest generated once per install by getAuth and then reused from preferences; it is
	 * passed to ParseJSON.studyList when parsing each page.
	 */
	private String authId;
	private String deviceId;
	/** 点赞 */
	private ImageView heartView;
	/** 学习内容listview */
	private XListView studyLv;
	/** 学习内容数据源 */
	private ArrayList<StudyItem> studys;
	/** 当前学习分类页码 */
	private int studyPage = 1;
	/** 最爱音频集合 */
	public static ArrayList<StudyItem> loveListens;
	/** 播放回调事件 */
	private MusicPlayerCallBack callBack;
	/** 播放通知id */
	public static final int NOTIFICATION_ID = 100;
	/** 音频存储数据库*/
	private ListenHelper mHelper;
	/**
	 * Listener for ActionManager.CLASS_CHANGE, registered in main and unregistered in onDestroy
	 * with the same instance.
	 */
	private ActionManager.ActionReceiver receiver;
	/**学习分类item管理器*/
	private StudyItemsManager manager;
	/**是否刷新学习音频列表*/
	private boolean classChanged;
	/** 学习音频目录 适配器*/
	private AbstractSlideExpandableListAdapter studyAdapter;
	/**本地已保存的学习项集合*/
	private ArrayList<StudyItem> localStudys;
	/**学习分类item交互数据库*/
	private LocalStudyItemTable localStudyItemTable;
	/**
	 * Row most recently clicked; studyCountAdd updates its read count when the server answers, so
	 * it must be set before that request is sent.
	 */
	private StudyItem listItem;
	/**当前点击学习分类item id*/
	private String studyItemId;
	
	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.study_main, container,
				false);
		heartView = (ImageView) mView.findViewById(R.id.study_main_heart);
		localStudyItemTable = new LocalStudyItemTable(getActivity());
		initTopBar();
		initViewPager();
	}

	/**
	 * 标题栏
	 */
	private void initTopBar() {
		TextView label = (TextView) mView.findViewById(R.id.study_label);
		label.setTextSize(20);
		View loveBtn = mView.findViewById(R.id.btn_love);
		loveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loveListens.isEmpty()) {
					Helper.toast(getActivity(),
							getString(R.string.study_main_no_love));
					return;
				}
				Intent intent = new Intent(getActivity(),
						LoveListActivity.class);
				startActivity(intent);
			}
		});
		View btnPlayer = mView.findViewById(R.id.btn_play);
		btnPlayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MusicService.mPlayer.getPosition() != -1) {
					Intent mIntent = new Intent(getActivity(),
							MusicPlayActivity.class);
					startActivity(mIntent);
				} else {
					Helper.toast(getActivity(), getString(R.string.no_play));
				}
			}
		});
	}

	/** 初始化学习内容列表 */
	private void initViewPager() {
		studyLv = (XListView) mView.findViewById(R.id.study_main_lv);
		studyLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		studyLv.setXListViewListener(new XListView.CustomListViewListener() {

			@Override
			public void onRefresh() {
				studyPage = 1;
				getStudyList();
			}

			@Override
			public void onLoadMore() {
				getStudyList();
			}
		});
		studyLv.setOnItemClickListener(this);
	}



	/**
	 * Order matters here: deviceId must be read before getAuth, because the hash is seeded with
	 * it. loveListens must be non-null before the first refresh completes, or getStudyListSuccess
	 * returns without filling the list. The adapter must be attached before startRefresh triggers
	 * getStudyList.
	 */
	@Override
	protected void main() {
		receiver = new ActionManager.ActionReceiver() {

			@Override
			public void receive(int key, Bundle data) {
				// Saves the favourites into the helper of the previous class before mHelper is
				// replaced, so that each class keeps its own set in the database.
				if(loveListens != null){
					mHelper.clear();
					mHelper.insert(loveListens);
				}
				mHelper = new ListenHelper(getActivity(), getPerson().getClassId());
				// Defers the reload to onResume, which restarts the list from the top and clears
				// this flag.
				classChanged = true;
				loveListens = mHelper.query();
			}
		};
		ActionManager.getInstance().registerReceiver(ActionManager.CLASS_CHANGE, receiver);
		deviceId = Settings.Secure.getString(getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		getAuth();
		mHelper = new ListenHelper(getActivity(), getPerson().getClassId());
		loveListens = mHelper.query();
		localStudys = localStudyItemTable.queryAll();
		studys = new ArrayList<StudyItem>();
		ListAdapter adapter = new StudyListAdapter(studys, this, 
				true,getActivity(),
				new StudyListAdapter.CollapseCallback() {
					
					@Override
					public void collapseLastOpen() {
						refreshList();
					}
				});
		// Wraps the row adapter so that each row can slide open; the toggle is the view with id 6
		// inside each row, the same id passed to the constructor.
		studyAdapter = new SlideExpandableListAdapter(adapter, 6, R.id.expandable) {
			@Override
			public View getExpandToggleButton(View parent) {
				return parent.findViewById(6);
			}
		};
		studyLv.setAdapter(studyAdapter);
		studyLv.startRefresh();
		initManager();
		initService();
	}

	/**
	 * 初始化管理者
	 */
	private void initManager(){
		manager = StudyItemsManager.getInstance();
		// subCount lowers by one the new count of each row whose id matches, then redraws both the
		// wrapped and the outer adapter and closes any open row.
		manager.addWatcher(String.valueOf(0), new StudyItemWatcher() {
			
			@Override
			public void subCount(String id) {
				for(StudyItem item:studys){
					if(item.getId().equals(id)){
						item.setNewCount(item.getNewCount()-1);
						((StudyListAdapter)studyAdapter.getWrappedAdapter()).notifyDataSetChanged();
						studyAdapter.notifyDataSetChanged();
						if(studyAdapter.isAnyItemExpanded()){
							studyAdapter.collapseLastOpen();
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any row left open while the screen was away is closed, and the favourite flags are
		// rebuilt, because they may have changed on another screen.
		if(studyAdapter != null){
			if(studyAdapter.isAnyItemExpanded()){
				studyAdapter.collapseLastOpen();
				refreshList();
			}
		}
		if (classChanged) {
			studyLv.startRefresh();
			studyLv.setSelection(0);
			classChanged = false;
		}
		// Paired with the removal in onPause, so only a visible fragment reacts to track
		// completion.
		if(MusicService.mPlayer != null){
			MusicService.mPlayer.addMusicPlayCallBack(callBack);
		}
	}
	
	/**
	 * 刷新列表中收藏音频状态(item条目是否收藏状态)
	 */
	private void refreshList(){
		// Rebuilds the love and exist flags of every row. Matching relies on StudyItem equality
		// through contains and indexOf. The list row's read number and new count are copied onto
		// the matching favourite entry. exist is only ever set to true here, never cleared.
		localStudys = localStudyItemTable.queryAll();
		for(StudyItem studyItem:studys){
			if(loveListens.contains(studyItem)){
				studyItem.setLove(true);
				loveListens.get(loveListens.indexOf(studyItem)).setReadNum(studyItem.getReadNum());
				loveListens.get(loveListens.indexOf(studyItem)).setNewCount(studyItem.getNewCount());
			}else{
				studyItem.setLove(false);
			}
			if(localStudys.contains(studyItem)){
				studyItem.setExist(true);
			}
		}
		((StudyListAdapter)studyAdapter.getWrappedAdapter()).notifyDataSetChanged();
		studyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 学习数目统计
	 */
	private void studyCountAdd(){
		// Reports a view of studyItemId to the server. On a valid reply, the returned "Num"
		// becomes the read count of listItem and of its favourite copy, and the new count of both
		// drops to 0.
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("StudyId", studyItemId);
		Helper.getHttpClient().post(BaseURL.STUDY_ADD, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject obj) {
				super.onSuccess(obj);
				if(ParseJSON.baseModel(getActivity(), ParseJSON.baseValidate(obj))){
					if(StudyMainFragment.loveListens != null && StudyMainFragment.loveListens.contains(listItem)){
						StudyMainFragment.loveListens.get(StudyMainFragment.loveListens.indexOf(listItem)).setReadNum(obj.optInt("Num"));
						StudyMainFragment.loveListens.get(StudyMainFragment.loveListens.indexOf(listItem)).setNewCount(0);
					}
					listItem.setReadNum(obj.optInt("Num"));
					listItem.setNewCount(0);
					((StudyListAdapter)studyAdapter.getWrappedAdapter()).notifyDataSetChanged();
					studyAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * 获取标识
	 */
	private void getAuth() {
		// Creates the install id on first run from deviceId plus a random UUID, hashed with MD5X.
		// It is stored under "auth_id" in the private "config" preferences, so later runs read the
		// same value back.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (!sp.contains("auth_id")) {
			String randomString = deviceId + UUID.randomUUID();
			byte[] authIDX = MD5X.GetMD5X(randomString.getBytes());
			StringBuffer idxText = new StringBuffer();
			for (int i = 0; i < authIDX.length; i++) {
				// Masking with 0xff stops sign extension, so a byte of -1 becomes "ff" and not
				// "ffffffff". Each byte always gives two characters.
				String hex = String.format("%02x", 0xff & authIDX[i]);
				idxText.append(hex);
			}
			this.authId = idxText.toString();
			editor.putString("auth_id", authId);
			editor.commit();
		} else {
			authId = sp.getString("auth_id", "");
		}
	}

	/**
	 * 初始化播放器及播放服务
	 */
	private void initService() {
		// The player is static and shared, so it is built only on the first call and survives
		// across fragments.
		if (MusicService.mPlayer == null) {
			MusicService.mPlayer = new MusicPlayer(getKey());
			MusicService.mPlayer.initMediaPlayer();
		}
		// When a track finishes, the rows are redrawn so that their favourite and read state
		// reflect any changes.
		callBack = new MusicPlayerCallBack() {
			@Override
			public void complete(String id) {
				super.complete(id);
				refreshList();
			}
		};
		Intent mIntent = new Intent(getActivity(), MusicService.class);
		getActivity().getApplicationContext().startService(mIntent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ArrayList<StudyItem> list = studys;
		// Row positions are taken as one ahead of indexes into studys, so clicking position 1
		// selects studys.get(0). The same offset is used for the player position below.
		listItem = list.get(position - 1);
		// A locally stored copy, if the item table has one for this id, is used in place of the
		// remote URL.
		String path = localStudyItemTable.query(Integer.valueOf(listItem.getId()));
		int type = listItem.getFileType();
		String url;
		String title = listItem.getTitle();
		if(TextUtils.isEmpty(path)){
			url = listItem.getUrlPath();
		}else{
			url = path;
		}
		if(TextUtils.isEmpty(title)){
			title = "";
		}
		studyItemId = listItem.getId();
		// Type 2 opens a sub-list, so its bubble count is kept. Every other type counts as viewed
		// and clears the new count at once, before the server confirms.
		if(type != 2){
			if(listItem.getNewCount() != 0){
				listItem.setNewCount(0);
			}
		}
		
		switch (type) {
		case 0:		//播放视频
			if(url == null){
				Helper.toast(getActivity(), getString(R.string.play_path_error));
			}else{
				// If audio is playing, it is paused and the player is re-pointed at this row
				// before the video screen starts, so the two never play together.
				if (MusicService.mPlayer.getPlayerState()) {
					MusicService.mPlayer.pause();
					MusicService.mPlayer.initMediaPlayer();
					MusicService.mPlayer.setMusicList(list);
					MusicService.mPlayer.setPosition(position - 1);
					MusicService.mPlayer.resetMediaPlayer();
					((StudyListAdapter)studyAdapter.getWrappedAdapter()).notifyDataSetChanged();
					studyAdapter.notifyDataSetChanged();
				} 
				Bundle extras = new Bundle();
				extras.putString("VideoPath", url);
				extras.putString("videoTitle", title);
				IntentUtil.start_activity(getActivity(), VideoPlayActivity.class, extras);
			}
			studyCountAdd();
			break;
		case 1:		//播放音频
			MusicService.mPlayer.initMediaPlayer();
			StudyItem playItem = MusicService.mPlayer.getItem();
			// Clicking the item already loaded toggles between pause and play. Any other item
			// replaces the play list and position, restarts the player, and is counted as a new
			// view.
			if(playItem != null &&listItem.getId().equals(playItem.getId())){
				if(MusicService.mPlayer.getPlayerState()){
					MusicService.mPlayer.pause();
				}else{
					MusicService.mPlayer.play();
					NotificationUtils.notify(getActivity(), R.drawable.notification_ico, playItem.getTitle(), playItem.getTitle(), "正在播放", NOTIFICATION_ID, MusicPlayActivity.class);
				}
			}else{

				NotificationUtils.notify(getActivity(), R.drawable.notification_ico, listItem.getTitle(), listItem.getTitle(), "正在播放", NOTIFICATION_ID, MusicPlayActivity.class);
				MusicService.mPlayer.setMusicList(list);
				MusicService.mPlayer.setPosition(position - 1);
				MusicService.mPlayer.resetMediaPlayer();
				studyCountAdd();
			}
			break;
		case 2:		//跳转学习列表界面
			// Category rows open a nested list screen, passing the id, hierarchy and title. No
			// view count is sent for them.
			Intent mIntent =new Intent(getActivity(), StudyListActivity.class);
			mIntent.putExtra("ID", listItem.getId());
			mIntent.putExtra("Hierarchy", listItem.getHierarchy());
			mIntent.putExtra("Title", listItem.getTitle());
			startActivity(mIntent);
			break;
		case 3:		//播放网页视频类型
			mIntent =new Intent(getActivity(), WebActivity.class);
			mIntent.putExtra("Title", listItem.getTitle());
			mIntent.putExtra("UrlPath", url);
			mIntent.putExtra("function", true);
			startActivity(mIntent);
			studyCountAdd();
			break;
		case 4:		//加载H5文件
			if(listItem.isExist()){
				Intent h5Intent = new Intent(getActivity(), H5WebActivity.class);
				H5Model model = new H5Model();
				model.setName(listItem.getTitle());
				model.setIndexPath(url);
				model.setRootPath("file://"+ new File(url).getParent() +"/");
				h5Intent.putExtra("Title", listItem.getTitle());
				h5Intent.putExtra("localModel", model);
				startActivity(h5Intent);
			}else {
				mIntent =new Intent(getActivity(), H5WebActivity.class);
				mIntent.putExtra("Title", listItem.getTitle());
				mIntent.putExtra("UrlPath", listItem.getUrlPath());
				startActivity(mIntent);
			}
			studyCountAdd();
			break;
		}
		((StudyListAdapter)studyAdapter.getWrappedAdapter()).notifyDataSetChanged();
		studyAdapter.notifyDataSetChanged();
	}


	
	/**
	 * 获取学习分类列表
	 */
	private void getStudyList() {
		// Requests page studyPage of top-level items, 30 per page. Results go to
		// getStudyListSuccess, and a failure stops the refresh spinner and shows a toast.
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("CurrentPage", String.valueOf(studyPage));
		params.put("PageSize", String.valueOf(30));
		params.put("ItemId",String.valueOf(0));
		Helper.getHttpClient().post(BaseURL.GET_STUDY_ITEMS, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject obj) {
						super.onSuccess(obj);
						getStudyListSuccess(obj);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, closing any open row, because its index
						// may no longer match the reloaded data.
						if(studyAdapter.isAnyItemExpanded()){
							studyAdapter.collapseLastOpen();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						studyLv.stopRefresh();
						Helper.toast(getActivity(),
								getString(R.string.network_data_no));
					}
				});

	}

	/**
	 * 获取学习内容列表成功
	 * 
	 * @param obj
	 */
	protected void getStudyListSuccess(JSONObject obj) {
		// The spinner is stopped first, so it also stops when the favourites list is gone or
		// parsing fails.
		studyLv.stopRefresh();
		if (loveListens == null) {
			return;
		}
		StudyList model = ParseJSON.studyList(obj, authId,"0");
		if (ParseJSON.baseModel(getActivity(), model)) {
			ArrayList<StudyItem> list = model.getDatas();
			//set bubble count
			StudyListActivity.subBubble(list);
			// A full page of 30 suggests more exist, so load-more stays enabled; a shorter page
			// turns it off.
			studyLv.setPullLoadEnable(list.size() >= 30);
			// Page 1 means a refresh, so old rows are dropped; later pages append.
			if(studyPage == 1){
				studys.clear();
			}
			for (StudyItem item : list) {
				if(loveListens.contains(item)){
					item.setLove(true);
					loveListens.get(loveListens.indexOf(item)).setReadNum(item.getReadNum());
				}else{
					item.setLove(false);
				}
				if(localStudys.contains(item)){
					item.setExist(true);
				}
			}
			studys.addAll(list);
			studyAdapter.notifyDataSetChanged();
		}
		// Next page is recomputed from the row count. For example, 30 rows give (30+29)/30+1 = 2
		// and 31 rows give 60/30+1 = 3, while 0 rows give 1. This runs even when parsing fails.
		studyPage = (studys.size() + 30 - 1) / 30 + 1;
	}
	
	/**
	 * 发送点赞事件
	 * @param location 
	 */
	public void sendLove(int[] location){
		// Starts the heart centred over the span given in location, then slides it back to its own
		// place over 1000 ms. location[1] is the top, location[2] the width and location[3] the
		// height. For example, a width of 400 and a heart 100 wide give an x start of 150 minus
		// the heart's screen x. The division is integer division, done before the float
		// conversion.
		int[] loc = new int[2];
		heartView.getLocationOnScreen(loc);
		float x = (location[2] - heartView.getWidth()) / 2 - loc[0];
		float y = location[1] + (location[3] - heartView.getHeight()) / 2 - loc[1];
		TranslateAnimation animation = new TranslateAnimation(x, 0, y, 0);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				heartView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				heartView.setVisibility(View.GONE);
			}
		});
		heartView.startAnimation(animation);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Detaches the completion callback attached in onResume, so a track finishing in the
		// background does not redraw this list.
		if(MusicService.mPlayer != null){
			MusicService.mPlayer.removeMusicPlayCallBack(callBack);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Helper.log(StudyMainFragment.this.getClass().getName()+ "-->onDestroy()");
		NotificationUtils.dismiss(getActivity(), NOTIFICATION_ID);
		// Writes the favourites for the current class back to the database, clearing old rows
		// first, before the static list is nulled for other screens.
		if(loveListens != null ){
			ListenHelper helper = new ListenHelper(getActivity(), getPerson().getClassId());
			helper.clear();
			helper.insert(loveListens);
		}
		loveListens = null;
		ActionManager.getInstance().unRegisterReceiver(ActionManager.CLASS_CHANGE, receiver);
	}


}
