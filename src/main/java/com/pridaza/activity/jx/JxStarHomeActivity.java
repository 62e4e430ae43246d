/*
 * Lists student home pages in rows of up to four people and opens the chosen person's page.
 * getDataList posts the user key, parses the reply into rows and replaces listDatas, which the
 * adapter wraps. A pull to refresh reruns it, and loading more does nothing. Because a row holds
 * several people, the touch listener keeps the x of the last touch and the item click uses it to
 * pick the column.
 */
package com.pridaza.activity.jx;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.adapter.GridPersonAdapter;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.JxJsonParse;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 学生主页列表界面
 */
public class JxStarHomeActivity extends BaseActivity {
	// 控件变量
	private TopBar mTopBar;
	private XListView mLv;
	// 最后一次触摸的横坐标，用于判断点击的是行中的哪一项
	private float x;

	// 数据变量
	private String title;

	// 适配器变量
	private GridPersonAdapter mAdapter;
	/**
	 * Each inner list is one row of the grid.
	 */
	private ArrayList<ArrayList<BasePerson>> listDatas;

	@Override
	protected void init() {
		title = getIntent().getStringExtra("Title");
		setContentView(R.layout.jx_star_home);
		// 初始化控件
		mTopBar = (TopBar) findViewById(R.id.friend_home_topbar);
		// Without a Title extra, the title is the jx_star pattern filled with the app name.
		mTopBar.setTitle(title == null ? String.format(
				getString(R.string.jx_star),
				getString(com.handmark.R.string.app_name)) : title);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		initListView();
	}

	// 初始化ListView
	private void initListView() {
		mLv = (XListView) findViewById(R.id.friend_home_lv);
		mLv.setXListViewListener(new XListView.CustomListViewListener() {

			@Override
			public void onRefresh() {
				getDataList();
			}

			@Override
			public void onLoadMore() {

			}
		});
		mLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		mLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the list, so clicks still arrive; x is only
				// noted on the way.
				x  = event.getX();
				return false;
			}
		});
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position is one ahead of the row index in listDatas, hence the minus one.
				ArrayList<BasePerson> items = listDatas.get(position - 1);
				BasePerson item = null;
				int width = getResources().getDisplayMetrics().widthPixels;
				
				// The screen width is split into as many equal columns as the row has people. On a
				// 1080 px screen with three people, x up to 360 picks the first, below 720 the
				// second and anything else the third.
				switch (items.size()) {
				case 1:
					
					item = items.get(0);
					
					break;
					
				case 2:

					if (x <= width / 2) {
						item = items.get(0);
					} else {
						item = items.get(1);
					}
					
					break;
				case 3:

					if (x <= width / 3) {
						item = items.get(0);
					} else if (x < width / 3 * 2) {
						item = items.get(1);
					} else {
						item = items.get(2);
					}
					
					break;
				case 4:

					if (x <= width / 4) {
						item = items.get(0);
					} else if (x < width / 4 * 2) {
						item = items.get(1);
					} else if (x < width / 4 * 3) {
						item = items.get(2);
					} else {
						item = items.get(3);
					}
					
					break;
				}
				
				Intent mIntent = new Intent(JxStarHomeActivity.this,
						OtherHomeActivity.class);
				// The chosen person's id and name are passed as ID and UserName.
				mIntent.putExtra("ID", item.getId());
				mIntent.putExtra("UserName", item.getName());
				startActivity(mIntent);
			}
		});
	}

	@Override
	protected void main() {
		listDatas = new ArrayList<ArrayList<BasePerson>>();
		// The adapter holds listDatas itself, so later loads clear and refill that list rather
		// than replace it.
		mAdapter = new GridPersonAdapter(listDatas);
		mLv.setAdapter(mAdapter);
		mLv.startRefresh();
	}

	// 获取数据
	private void getDataList() {
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		AsyncHttpClient httpClient = Helper.getHttpClient();
		httpClient.post(BaseURL.JX_GET_STAR_ORG, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						// The refresh indicator is stopped first on both success and failure.
						mLv.stopRefresh();
						BaseList<ArrayList<BasePerson>> tempPersons = JxJsonParse
								.getFirendHomePage(result);
						// Each refresh replaces every row; there is no paging, which matches the
						// empty onLoadMore.
						listDatas.clear();
						listDatas.addAll(tempPersons.getList());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mLv.stopRefresh();
						// The toast shows the content string handed to onFailure.
						Helper.toast(JxStarHomeActivity.this, content);
					}
				});
	}
}
