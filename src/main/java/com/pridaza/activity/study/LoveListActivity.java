/*
 * Shows the shared favourites list in an expandable list and opens each row according to its file
 * type: a video player, the shared music player, a sub-list, a web page or an H5 page. Local file
 * paths from LocalStudyItemTable take priority over remote URLs. Opening most item types reports
 * the study id to the server through request(), which writes the returned read count back into the
 * clicked item. The list rows are refreshed on resume and whenever the music player reports
 * completion, through a callback registered in onResume and removed in onPause.
 */
package com.pridaza.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.StudyListAdapter;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.play.MusicPlayerCallBack;
import com.pridaza.data.study.H5Model;
import com.pridaza.data.study.StudyItem;
import com.pridaza.db.LocalStudyItemTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NotificationUtils;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class LoveListActivity extends BaseActivity {
	public static final int NOTIFICATION_ID = 100;
	private TopBar topBar;
	private XListView listView;
	/**
	 * The same list object as StudyMainFragment.loveListens, so favourites added or removed in
	 * MusicPlayActivity show up here after the next refresh.
	 */
	private ArrayList<StudyItem> loveItems;
	private AbstractSlideExpandableListAdapter mAdapter;
	/**
	 * The item clicked most recently; request() both reads it and updates it, so it must be set
	 * before request() is called.
	 */
	private StudyItem listItem;
	private String studyItemId;
	private LocalStudyItemTable localStudyItemTable;
	private ArrayList<StudyItem> localStudys;
	private MusicPlayerCallBack callBack;

	@Override
	protected void init() {
		// Shares the reference rather than copying it, so this screen edits the fragment's items
		// in place.
		loveItems = StudyMainFragment.loveListens;
		setContentView(R.layout.layout_love_list);
		localStudyItemTable = new LocalStudyItemTable(this);
		initTopbar();
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Collapses any row left open so the list comes back in its closed state.
		if (mAdapter != null) {
			if (mAdapter.isAnyItemExpanded()) {
				mAdapter.collapseLastOpen();
			}
		}
		// callBack is built in main(); it is removed again in onPause so a paused screen gets no
		// player updates.
		MusicService.mPlayer.addMusicPlayCallBack(callBack);
		refreshList();
	}

	private void initTopbar() {
		topBar = (TopBar) findViewById(R.id.study_main_love_top);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.study_main_love_lv);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<StudyItem> list = loveItems;
				// Click positions are shifted by one, so position 1 maps to loveItems index 0.
				listItem = list.get(position - 1);
				// Integer.valueOf throws NumberFormatException if the id is not numeric; an empty
				// result means nothing is stored locally, so the remote URL is used.
				String path = localStudyItemTable.query(Integer
						.valueOf(listItem.getId()));
				if (TextUtils.isEmpty(path)) {
					path = listItem.getUrlPath();
				}
				studyItemId = listItem.getId();
				int type = listItem.getFileType();
				String title = listItem.getTitle();
				// Every type except 2 clears the item's new-item count when it is opened.
				if (type != 2) {
					if (listItem.getNewCount() != 0) {
						listItem.setNewCount(0);
					}
				}
				if (type == 0) {
					if (path == null) {
						Helper.toast(LoveListActivity.this,
								getString(R.string.play_path_error));
					} else {
						// Pauses the background audio before the video screen takes over.
						if (MusicService.mPlayer.getPlayerState()) {
							MusicService.mPlayer.pause();
						}
						Bundle extras = new Bundle();
						extras.putString("VideoPath", path);
						extras.putString("videoTitle", title);
						IntentUtil.start_activity(LoveListActivity.this,
								VideoPlayActivity.class, extras);
					}
					request();
				} else if (type == 1) {
					MusicService.mPlayer.initMediaPlayer();
					StudyItem playItem = MusicService.mPlayer.getItem();
					// Clicking the item that is already loaded toggles pause and play; any other
					// item replaces the player's queue with this list, starting at the clicked
					// index.
					if (playItem != null
							&& listItem.getId().equals(playItem.getId())) {

						if (MusicService.mPlayer.getPlayerState()) {
							MusicService.mPlayer.pause();
						} else {
							MusicService.mPlayer.play();
							NotificationUtils.notify(LoveListActivity.this,
									R.drawable.notification_ico,
									playItem.getTitle(), playItem.getTitle(),
									"正在播放", NOTIFICATION_ID,
									MusicPlayActivity.class);
						}

					} else {
						NotificationUtils.notify(LoveListActivity.this,
								R.drawable.notification_ico,
								listItem.getTitle(), listItem.getTitle(),
								"正在播放", NOTIFICATION_ID,
								MusicPlayActivity.class);
						MusicService.mPlayer.setMusicList(list);
						MusicService.mPlayer.setPosition(position - 1);
						// Only a switch to a different track is reported to the server; toggling
						// the current one is not.
						MusicService.mPlayer.resetMediaPlayer();
						request();
					}

				} else if (type == 2) {
					Intent mIntent = new Intent(LoveListActivity.this, StudyListActivity.class);
					mIntent.putExtra("ID", listItem.getId());
					mIntent.putExtra("Hierarchy", listItem.getHierarchy());
					mIntent.putExtra("Title", listItem.getTitle());
					startActivity(mIntent);
				} else if (type == 3) {
					Intent mIntent = new Intent(LoveListActivity.this, WebActivity.class);
					mIntent.putExtra("Title", listItem.getTitle());
					mIntent.putExtra("function", true);
					mIntent.putExtra("UrlPath", path);
					startActivity(mIntent);
					request();
				} else if (type == 4) {
					if (listItem.isExist()) {
						Log.i("存在path=", path);
						Intent mIntent = new Intent(LoveListActivity.this,
								H5WebActivity.class);
						H5Model model = new H5Model();
						model.setName(listItem.getTitle());
						model.setIndexPath(path);
						model.setRootPath("file://" + new File(path).getParent()
								+ "/");
						mIntent.putExtra("Title", listItem.getTitle());
						mIntent.putExtra("localModel", model);
						startActivity(mIntent);
					} else {
						Log.i("不存在path=", path);
						Intent mIntent = new Intent(LoveListActivity.this,
								H5WebActivity.class);
						mIntent.putExtra("Title", listItem.getTitle());
						mIntent.putExtra("UrlPath", listItem.getUrlPath());
						mIntent.putExtra("Id", listItem.getId());
						startActivity(mIntent);
					}
					request();
				}
				((StudyListAdapter) mAdapter.getWrappedAdapter())
						.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Marks each favourite as present or absent locally, using ArrayList.contains and therefore
	 * StudyItem.equals against every row in the local table.
	 */
	private void refreshList() {
		Log.i("info", "--------刷新列表--------");
		localStudys = localStudyItemTable.queryAll();
		for (StudyItem childItem : loveItems) {
			if (localStudys.contains(childItem)) {
				childItem.setExist(true);
			} else {
				childItem.setExist(false);
			}

		}
		((StudyListAdapter) mAdapter.getWrappedAdapter()).notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the key and the current studyItemId; on a valid reply it stores the returned Num as
	 * the clicked item's read count and clears its new count.
	 */
	private void request() {
		RequestParams parmas = new RequestParams();
		parmas.put("key", getKey());
		parmas.put("StudyId", studyItemId);
		Helper.getHttpClient().post(BaseURL.STUDY_ADD, parmas,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject obj) {
						super.onSuccess(obj);
						if (ParseJSON.baseModel(LoveListActivity.this,
								ParseJSON.baseValidate(obj))) {
							listItem.setReadNum(obj.optInt("Num"));
							listItem.setNewCount(0);
							((StudyListAdapter) mAdapter.getWrappedAdapter())
									.notifyDataSetChanged();
							mAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	protected void main() {
		// 6 is the id of the expand toggle button in the list item view
		mAdapter = new SlideExpandableListAdapter(
				new StudyListAdapter(loveItems, this,
						new StudyListAdapter.CollapseCallback() {
							@Override
							public void collapseLastOpen() {
								// Lets a row ask the wrapper to close whichever row is open, if
								// any.
								if (mAdapter.isAnyItemExpanded()) {
									mAdapter.collapseLastOpen();
								}
							}
						}), 6, R.id.expandable) {
			@Override
			public View getExpandToggleButton(View parent) {
				// Looks up the toggle by that literal id inside each row view.
				return parent.findViewById(6);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;
			}
		};
		listView.setAdapter(mAdapter);

		// When a track finishes, the rows redraw and the open row collapses.
		callBack = new MusicPlayerCallBack() {
			@Override
			public void complete(String id) {
				super.complete(id);
				((StudyListAdapter) mAdapter.getWrappedAdapter())
						.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				mAdapter.collapseLastOpen();
			}
		};
	}
	@Override
    protected void onPause() {
    	MusicService.mPlayer.removeMusicPlayCallBack(callBack);
    	super.onPause();
    }
}
