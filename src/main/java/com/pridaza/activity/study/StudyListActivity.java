/*
 * Shows one level of a study catalog as a paged, pull-to-refresh list whose rows can slide open.
 * It fetches items for the directory id passed in the intent and merges them with local download
 * records and the shared favorites list in StudyMainFragment. Tapping a row acts on its file type:
 * video, audio through the shared MusicService player, a subdirectory (another instance of this
 * screen), a web page or an HTML package. Most taps report a view to the server, and the reply
 * updates the tapped item's read count. A watcher registered under the directory id clears unread
 * badges and is removed in finish.
 */
package com.pridaza.activity.study;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.StudyListAdapter;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.play.MusicPlayerCallBack;
import com.pridaza.data.study.H5Model;
import com.pridaza.data.study.StudyItem;
import com.pridaza.data.study.StudyList;
import com.pridaza.db.LocalStudyItemTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NotificationUtils;
import com.pridaza.utils.h5.MD5X;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class StudyListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.CustomListViewListener {

	private XListView xListView;
	/**
	 * Rows shown in the list; click positions are one higher than indexes here.
	 */
	private ArrayList<StudyItem> lists;
	/**
	 * Items recorded in LocalStudyItemTable; refreshList uses it to set each row's exist flag.
	 */
	private ArrayList<StudyItem> localStudys;
	private AbstractSlideExpandableListAdapter mAdapter;
	/**
	 * Next page number to request; reset to 1 on refresh and recomputed after every reply.
	 */
	private int page = 1;
	private String deviceId;
	/**
	 * Hex digest kept in the "config" preferences and passed to ParseJSON.studyList.
	 */
	private String authId;
	private LocalStudyItemTable localStudyItemTable;
	/**
	 * Directory id from the intent; used as the ItemId request parameter and as the watcher key.
	 */
	private String id;
	private String hierarchy;
	private StudyItemsManager manager;
	private MusicPlayerCallBack callBack;
	private  int dscCount;
	/**
	 * Last tapped item; requestStudyAddSuccess writes to whatever item this holds when the reply
	 * arrives.
	 */
	private StudyItem listItem;
	/**
	 * Id sent by requestStudyAdd, set on each tap.
	 */
	private String studyId;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so the player calls back only while this screen is
		// in front.
		MusicService.mPlayer.addMusicPlayCallBack(callBack);
		// Re-reads favorites and local downloads so the flags reflect changes made while another
		// screen was open.
		refreshList();
	}

	@Override
	protected void init() {
		id = getIntent().getStringExtra("ID");
		hierarchy = getIntent().getStringExtra("Hierarchy");
		String title = getIntent().getStringExtra("Title");
		setContentView(R.layout.study_list);
		initTopbar(title);
		localStudyItemTable = new LocalStudyItemTable(this);
		xListView = (XListView) findViewById(R.id.study_list_lv);
		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
	}

	private void initTopbar(String title) {
		TopBar mBar = (TopBar) findViewById(R.id.study_list_topbar);
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mBar.setTitle(title);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void main() {
		initManager();
		// Must be read before getAuth, which uses it to seed a new auth id.
		deviceId = Settings.Secure.getString(StudyListActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID); 
		getAuth();
		lists = new ArrayList<StudyItem>();
		// Collapsing the last open row makes the list reapply its favorite and local flags.
		ListAdapter ladapter = new StudyListAdapter(lists, this, new StudyListAdapter.CollapseCallback() {
			
			@Override
			public void collapseLastOpen() {
				refreshList();
				
			}
		});
		// Wraps the list so each row's R.id.expandable area can slide open.
		mAdapter = new SlideExpandableListAdapter(ladapter, 6,
				R.id.expandable);
		xListView.setAdapter(mAdapter);
		xListView.startRefresh();
		
		// When a track finishes, the rows are redrawn to show the new playback state, and any open
		// row is closed.
		callBack = new MusicPlayerCallBack() {
			@Override
			public void complete(String id) {
				super.complete(id);
				((StudyListAdapter) mAdapter.getWrappedAdapter())
						.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				if (mAdapter.isAnyItemExpanded()) {
					mAdapter.collapseLastOpen();
				}
			}
		};
	}

	private void initManager() {
		manager = StudyItemsManager.getInstance();
		manager.addWatcher(id, new StudyItemWatcher() {
			
			@Override
			public void subCount(String id) {
				// Matches by id and lowers the badge by one, e.g. a newCount of 3 becomes 2.
				for (StudyItem item : lists) {
					if (item.getId().equals(id)) {
						Helper.log(hierarchy+"目录下"+item.getId()+"----"+item.getNewCount());
						item.setNewCount(item.getNewCount() - 1);
						((StudyListAdapter) mAdapter.getWrappedAdapter())
								.notifyDataSetChanged();
						if (mAdapter.isAnyItemExpanded()) {
							mAdapter.collapseLastOpen();
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	private void getAuth() {
		SharedPreferences config_sp = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor config_spe = config_sp.edit();
		// The id is made once per install and reused afterwards. Device id plus a random UUID is
		// hashed with MD5X, and each byte becomes two lowercase hex digits. "& 0xFF" stops
		// negative bytes from sign-extending, so byte -1 becomes "ff".
		if (!config_sp.contains("auth_id")) {
			String temp = deviceId + UUID.randomUUID();
			byte[] codes = MD5X.GetMD5X(temp.getBytes());
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < codes.length; i++) {
				buf.append(String.format("%02x", codes[i] & 0xFF));
			}
			authId = buf.toString();
			config_spe.putString("auth_id", authId);
			// commit writes at once, so a later launch finds auth_id and skips generation.
			config_spe.commit();
		} else {
			authId = config_sp.getString("auth_id", "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<StudyItem> list = lists;
		// Adapter position 1 maps to lists index 0.
		listItem = list.get(position-1);
		// A locally stored copy takes priority over the remote URL. The item id must parse as an
		// integer.
		String path = localStudyItemTable.query(Integer.valueOf(listItem.getId()));
		String title = listItem.getTitle();
		if (TextUtils.isEmpty(path))
			path = listItem.getUrlPath();
		if (TextUtils.isEmpty(title))
			title = "";
		studyId = listItem.getId();
		int type = listItem.getFileType();
		// Directories keep their unread count. Any other tapped item has its badge cleared.
		if (type == 2) {
		} else {
			if (listItem.getNewCount()!=0) {
				listItem.setNewCount(0);
			}
		}
		if (type == 0) {// 视频

			if (path == null) {
				Helper.toast(this, getString(R.string.play_path_error));
			} else {
				// Stops the shared audio before the video screen opens.
				if (MusicService.mPlayer.getPlayerState()) {
					MusicService.mPlayer.pause();
				}
				Bundle b = new Bundle();
				b.putString("VideoPath", path);
				b.putString("videoTitle", title);
				IntentUtil.start_activity(this, VideoPlayActivity.class, b);
			}
			requestStudyAdd();
		} else if (type == 1) {// 音频
			// 第一种情况，点击的音频，是当前播放的音频
			MusicService.mPlayer.initMediaPlayer();
			StudyItem playItem = MusicService.mPlayer.getItem();
			// Tapping the item that is already loaded toggles pause and play. Any other item
			// replaces the queue.
			if (playItem != null
					&& listItem.getId().equals(playItem.getId())) {// 通过mediaPlayer判断传值
				if (MusicService.mPlayer.getPlayerState()) {// 暂停
					MusicService.mPlayer.pause();
				} else {// 播放
					MusicService.mPlayer.play();
					NotificationUtils.notify(this, R.drawable.notification_ico,
							playItem.getTitle(), playItem.getTitle(), "正在播放",
							StudyListActivity.NOTIFICATION_ID,
							MusicPlayActivity.class);
				}
			} else {// 第二种情况
				// The same NOTIFICATION_ID is used for every playing notification.
				NotificationUtils.notify(this, R.drawable.notification_ico,
						listItem.getTitle(), listItem.getTitle(), "正在播放",
						StudyListActivity.NOTIFICATION_ID,
						MusicPlayActivity.class);
				// The whole list and the index are handed over so the player can move to
				// neighboring items.
				MusicService.mPlayer.setMusicList(list);
				MusicService.mPlayer.setPosition(position - 1);
				MusicService.mPlayer.resetMediaPlayer();
				requestStudyAdd();
			}
		} else if (type == 2) {// 目录
			// Opens a new instance of this screen for the child directory. Its hierarchy becomes
			// the watcher context there.
			Intent mIntent = new Intent(this, StudyListActivity.class);
			mIntent.putExtra("ID", listItem.getId());
			mIntent.putExtra("Hierarchy", listItem.getHierarchy());
			mIntent.putExtra("Title", listItem.getTitle());
			startActivity(mIntent);
		} else if (type == 3) {// web地址,添加打点
			Intent mIntent = new Intent(this, WebActivity.class);
			mIntent.putExtra("function", true);
			mIntent.putExtra("Title", listItem.getTitle());
			mIntent.putExtra("UrlPath", path);
			startActivity(mIntent);
			requestStudyAdd();

		} else if (type == 4) {// html文件
			// isExist is set in refreshList when the local table contains the item.
			if (listItem.isExist()) {
				Log.i("存在path=", path);
				// 创建H5Model类的对象把tital,indexPath,rootPath传过去
				Intent mIntent = new Intent(this, H5WebActivity.class);
				H5Model model = new H5Model();
				model.setName(listItem.getTitle());
				model.setIndexPath(path);// index.html地址
				model.setRootPath("file://" + new File(path).getParent() + "/");// 根目录
				mIntent.putExtra("Title", listItem.getTitle());
				mIntent.putExtra("localModel", model);
				startActivity(mIntent);
			} else {// 本地不存在
				Log.i("不存在path=", path);
				Intent mIntent = new Intent(this, H5WebActivity.class);
				mIntent.putExtra("Title", listItem.getTitle());
				mIntent.putExtra("UrlPath", listItem.getUrlPath());
				mIntent.putExtra("Id", listItem.getId());
				startActivity(mIntent);
			}
			requestStudyAdd();

		}
		((StudyListAdapter) mAdapter.getWrappedAdapter())
				.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}

	private void refreshList() {
		Log.i("info", "--------刷新列表--------");
		localStudys = localStudyItemTable.queryAll();
		// Favorites are matched with contains and indexOf, and the read and unread counts are
		// copied into the favorite entry so both lists agree. Exist is only ever set to true here.
		for (StudyItem item : lists) {
			if (StudyMainFragment.loveListens.contains(item)) {
				item.setLove(true);
				StudyMainFragment.loveListens.get(
						StudyMainFragment.loveListens.indexOf(item))
						.setReadNum(item.getReadNum());
				StudyMainFragment.loveListens.get(
						StudyMainFragment.loveListens.indexOf(item))
						.setNewCount(item.getNewCount());
			} else {
				item.setLove(false);
			}
			if (localStudys.contains(item)) {
				item.setExist(true);
			}
		}
		((StudyListAdapter) mAdapter.getWrappedAdapter())
				.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}

	private void requestStudyAdd() {
		RequestParams params = new RequestParams();
		// Each report carries the request key and the id of the last tapped item.
		params.put("key", getKey());
		params.put("StudyId", studyId);
		Helper.getHttpClient().post(
				BaseURL.STUDY_ADD,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(org.json.JSONObject obj) {
						super.onSuccess(obj);
						requestStudyAddSuccess(obj);
					};
				});

	}

	protected void requestStudyAddSuccess(org.json.JSONObject obj) {

		// Only a reply that passes the base validation updates counts. "Num" becomes the item's
		// read count, and its badge is cleared.
		if (ParseJSON.baseModel(this, ParseJSON.baseValidate(obj))) {
			listItem.setReadNum(obj.optInt("Num"));
			listItem.setNewCount(0);
			// Mirrors the same values into the matching favorite entry.
			if (StudyMainFragment.loveListens.contains(listItem)) {
				StudyMainFragment.loveListens.get(
						StudyMainFragment.loveListens.indexOf(listItem))
						.setReadNum(obj.optInt("Num"));
				StudyMainFragment.loveListens.get(
						StudyMainFragment.loveListens.indexOf(listItem))
						.setNewCount(0);
			}
			((StudyListAdapter) mAdapter.getWrappedAdapter())
					.notifyDataSetChanged();
			if (mAdapter.isAnyItemExpanded()) {
				mAdapter.collapseLastOpen();
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes getStudyListSuccess clear the existing rows before appending.
		page = 1;
		getStudyList();
	}

	@Override
	public void onLoadMore() {
		getStudyList();
	}

	private void getStudyList() {
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("CurrentPage", String.valueOf(page));
		// Page size 30 must match the checks in getStudyListSuccess.
		params.put("PageSize", String.valueOf(30));
		params.put("ItemId", id);
		Helper.getHttpClient().post(
				BaseURL.GET_STUDY_ITEMS,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						getStudyListSuccess(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after either success or failure, so no row stays open across a
						// reload.
						if (mAdapter.isAnyItemExpanded()) {
							mAdapter.collapseLastOpen();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Ends the refresh animation even when the request fails.
						xListView.stopRefresh();
						Helper.toast(StudyListActivity.this,
								StudyListActivity.this
										.getString(R.string.network_data_no));
					}
				});
	}

	protected void getStudyListSuccess(JSONObject response) {
		xListView.stopRefresh();
		StudyList studyModel = ParseJSON.studyList(response, authId, hierarchy);
		if (ParseJSON.baseModel(this, studyModel)) {
			ArrayList<StudyItem> list = studyModel.getDatas();
			// Counts unread items before they join the list.
			subBubble(list);
			/*** 数据量不到一页的时候 ***/
			xListView.setPullLoadEnable(list.size() >= 30);
			if (page == 1) {
				lists.clear();
			}
			lists.addAll(list);
			refreshList();
			mAdapter.collapseLastOpen();
		}
		// Next page is ceil(rows/30)+1. For example, 45 rows give (45+29)/30+1 = 3, and 0 rows
		// give 1. This runs even when parsing fails.
		page = (lists.size() + 30 - 1)
				/ 30 + 1;
	}

	/**
	 * Counts items rather than summing their counts: items with unread counts 3 and 1 give num 2.
	 * Directories are skipped. Each counted item notifies its hierarchy's watcher, and the total
	 * is subtracted from the MessageManager entry keyed 9.
	 */
	public static void subBubble(ArrayList<StudyItem> list) {
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			StudyItem item = list.get(i);
			if (item.getFileType() != 2 && item.getNewCount() > 0) {
				num++;
				StudyItemsManager.getInstance().sendNotice(item.getHierarchy());
			}
		}
		if (num > 0) {
			MessageManager.getInstance().subMessage(9,
					num);
			MessageManager.getInstance().updateMessage();
		}
	}

	public static final int NOTIFICATION_ID = 100;

	@Override
	protected void onPause() {
		// Removed before the base pause so no callback arrives while the screen is in the
		// background.
		MusicService.mPlayer.removeMusicPlayCallBack(callBack);
		super.onPause();
	}
	@Override
	public void finish() {
		// The watcher is dropped so the manager stops calling into this screen. The caller
		// receives readCount with RESULT_OK.
		manager.removeWatcher(id);
		Intent data = new Intent();
		data.putExtra("readCount", dscCount);
		this.setResult(RESULT_OK, data);
		super.finish();
	}

}
