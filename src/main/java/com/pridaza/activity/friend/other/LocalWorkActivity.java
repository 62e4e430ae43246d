/*
 * Shows one audio work built from intent extras: the header view plays the source path and shows
 * the logged-in user's avatar and name with the given time. The comment list below starts empty
 * and has pull refresh and load more turned off, and the option bar is hidden. After setup, main
 * requests the logged-in user's album and hands it to the header. Back first closes the input
 * panel when it is visible, and destroying the screen stops playback.
 */
package com.pridaza.activity.friend.other;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.CommentAdapter;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.work.WorkHeaderItemAudioView;
import com.pridaza.data.AudioItem;
import com.pridaza.data.friend.message.CommentChatItem;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocalWorkActivity extends BaseActivity {

	private TopBar mBar;
	private WorkHeaderItemAudioView headerView;
	private XListView listView;
	private String srcPath;
	private String title;
	private String addTime;
	private ArrayList<PhotoItem> imageUrls = null;

	@Override
	protected void init() {
		// Extras are read first because initTopBar and initHeaderView use title, srcPath and
		// addTime.
		srcPath = getIntent().getStringExtra("SrcPath");
		title = getIntent().getStringExtra("Title");
		addTime = getIntent().getStringExtra("time");
		setContentView(R.layout.work_layout);
		initTopBar();
		// The header must exist before initCommentList adds it to the list.
		initHeaderView();
		initCommentList();
		findViewById(R.id.work_layout_opt).setVisibility(View.GONE);
	}

	private void initCommentList() {
		listView = (XListView) findViewById(R.id.listview);
		// Minimum height is twice the display height.
		listView.setMinimumHeight(Helper.getDispalyHeight(this) * 2);
		listView.addHeaderView(headerView);
		final ArrayList<CommentChatItem> datas = new ArrayList<CommentChatItem>();
		// Nothing here adds comments, so the list shows only the header row.
		final CommentAdapter adapter = new CommentAdapter(datas, getPerson().getId());
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	private void initTopBar() {
		mBar = (TopBar) findViewById(R.id.work_layout_topbar);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {

			}
		});
		mBar.setTitle(title);
	}

	private void initHeaderView() {
		headerView = new WorkHeaderItemAudioView(this);
		AudioItem audioItem = new AudioItem();
		audioItem.setUrlSrc(srcPath);
		audioItem.setName(title);
		// Avatar and name come from the logged-in user, not from the extras.
		headerView.setPlayInfo(audioItem, application.getPerson().getSamllImg(), application.getPerson().getName(), addTime);
	}

	@Override
	protected void main() {
		requestAlbum();
	}
	
	private void requestAlbum(){
		RequestParams params = new RequestParams();
		// The album is requested for the logged-in user's id with the session key.
		params.put("UserId", application.getPerson().getId());
		params.put("key", application.getKey());
		Helper.getHttpClient().post(BaseURL.ALBUM_LIST,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						super.onSuccess(statusCode, result);
						BaseList<PhotoItem> model = ParseJSON.getAlbum(result);
						// Only a response that passes baseModel sets imageUrls and reaches the
						// header; on failure the header gets no album.
						if (ParseJSON.baseModel(LocalWorkActivity.this, model)) {
							imageUrls = model.getList();
							headerView.setAlbum(imageUrls);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back hides the input panel if it is showing, otherwise it does the normal back.
		if (findViewById(R.id.layout_input).getVisibility() == View.VISIBLE) {
			findViewById(R.id.layout_input).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The instanceof test is false when headerView is null, so stopPlay runs only on a created
		// header.
		if (headerView instanceof WorkHeaderItemAudioView) {
			WorkHeaderItemAudioView view = (WorkHeaderItemAudioView) headerView;
			view.stopPlay();
		}
	}

	/**
	 * Reports every confirmed single tap as handled.
	 */
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}
}
