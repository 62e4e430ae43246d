/*
 * Shows one contest's details and the works entered in it. init reads the courseId and type extras
 * and builds the top bar, the header view and the pull-to-refresh list. main attaches the adapter
 * to the shared datas list. Every onResume starts a refresh, which runs getNetRule. getNetRule
 * fills the header and title, decides whether the join button shows, and replaces the list
 * contents. For current contests the adapter gets an exit callback, which runs getNetExitMatch to
 * withdraw a work and drop it from datas. onDestroy cancels requests posted with this activity as
 * context.
 */
package com.pridaza.activity.friend.match;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.adapter.WorkListAdapter;
import com.pridaza.custom.MatchListTopView;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.work.WorkItem;
import com.pridaza.data.ActivityModel;
import com.pridaza.data.BaseModel;
import com.pridaza.data.friend.match.WorksDetailsModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class MatchListActitity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 退出大赛，报名接口回调
	 */
	public interface MatchExitCallBack {
		void callBack(String workId);
	}

	private TopBar mTopBar;

	private MatchListTopView topView;
	private XListView listView;

	public static final int REQUEST_CODE_JOIN_MATCH = 10;

	private WorkListAdapter mAdapter;
	private ArrayList<WorkItem> datas;

	/**
	 * type holds one of MatchActivity's type codes. id is the contest id taken from the courseId
	 * extra.
	 */
	private int type, id;
	/**
	 * Stays null until getNetRule first succeeds. The detail link and getNetExitMatch both read
	 * it.
	 */
	private WorksDetailsModel detailsData;

	@Override
	protected void init() {
		setContentView(R.layout.friend_match_list);
		// Both extras are read from getExtras(), so the activity must be started with extras
		// present.
		id = getIntent().getExtras().getInt("courseId");
		type = getIntent().getExtras().getInt("type");

		// The order matters. initHeaderView sets the title on mTopBar, so the top bar must exist
		// first. initListView adds topView as a list header, so topView must exist before it.
		initTopBar();
		initHeaderView();
		initListView();
	}

	private void initHeaderView() {
		topView = new MatchListTopView(this);
		topView.tvDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = detailsData.getRule();
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(MatchListActitity.this, WebActivity.class);
					String title = getString(R.string.match_detials_title_str);
					intent.putExtra("Title", title);
					intent.putExtra("UrlPath", url);
					startActivity(intent);
				}
			}
		});

		// The whole header stays hidden until a successful load sets detailsData. This keeps the
		// detail link from being clicked while detailsData is null.
		topView.setVisibility(View.GONE);

		// For current contests the join button starts visible and the detail link starts hidden.
		// For past contests the join button and the time are hidden.
		if (type == MatchActivity.CURRENT_TYPE) {// 正在进行
			topView.tvLabel.setText(getString(R.string.match_joinworks_str));
			mTopBar.setTitle(getString(R.string.match_splendiding_str));

			mTopBar.setRightVisible(true);

			topView.tvDetail.setVisibility(View.GONE);
		} else {// 往期
			topView.tvLabel.setText(getString(R.string.match_joinworks_str));
			mTopBar.setTitle(getString(R.string.match_look_history_str));

			mTopBar.setRightVisible(false);
			topView.tvTime.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.friend_match_current_topbar);
		// The button stays hidden until the contest type, or later the server's mayMatch flag,
		// decides it.
		mTopBar.setRightVisible(false);
		mTopBar.setRightBackground(R.drawable.btn_style_top_join);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Intent joinIntent = new Intent(MatchListActitity.this, MyWorksActivity.class);
				joinIntent.putExtra("MatchId", id);
				startActivity(joinIntent);
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.match_ditails_list);

		listView.setXListViewListener(new XListView.CustomListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh reloads the contest details and the whole work list.
				getNetRule();
			}

			@Override
			public void onLoadMore() {
			}

		});

		listView.addHeaderView(topView);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(false);
	}

	@Override
	protected void main() {
		datas = new ArrayList<WorkItem>();
		// Only current contests get the exit callback. For other types the adapter receives null.
		mAdapter = new WorkListAdapter(datas, type == MatchActivity.CURRENT_TYPE ? callBack : null, getPerson().getId());
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is fetched again on every resume, so returning from the join screen shows newly
		// entered works.
		listView.startRefresh();
	}

	/**
	 * 获取大赛规则
	 */
	private void getNetRule() {
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("MatchId", "" + id);

		AsyncHttpClient httpClient = Helper.getHttpClient();
		httpClient.post(BaseURL.MATCH_GET_DETAILS, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// stopRefresh is called on success, on failure and again in onFinish, so the
				// refresh indicator always ends.
				listView.stopRefresh();
				ActivityModel activityModel = ParseJSON.matchDetailsData(response);

				if (ParseJSON.baseModel(MatchListActitity.this, activityModel)) {
					topView.setVisibility(View.VISIBLE);
					detailsData = activityModel.getDetail();
					String title = detailsData.getTitle();
					mTopBar.setTitle(title);

					String time = String.format(getString(R.string.match_join_time_str), detailsData.getMatchTime());
					topView.tvTime.setText(time);

					topView.tvDetail.setVisibility(View.VISIBLE);

					// 0:否 1:是
					if (detailsData.isMayMatch() == 0) {
						mTopBar.setRightVisible(false);
					} else {
						mTopBar.setRightVisible(true);
					}

					ArrayList<WorkItem> list = activityModel.getWorkItems();
					if (list.isEmpty()) {
						topView.tvLabel.setVisibility(View.GONE);
						if (type == MatchActivity.CURRENT_TYPE) {
							Toast.makeText(MatchListActitity.this, R.string.match_no_exercise_work, Toast.LENGTH_SHORT).show();
						}
					} else {
						topView.tvLabel.setVisibility(View.VISIBLE);
					}
					// Loading more is enabled only when at least 30 works came back.
					listView.setPullLoadEnable(list.size()>=30);
					// datas is refilled in place because the adapter was built on this same list
					// object.
					datas.clear();
					datas.addAll(list);
					mAdapter.notifyDataSetChanged();

				} else {
					topView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				listView.stopRefresh();
				topView.setVisibility(View.GONE);
				Helper.toast(MatchListActitity.this, getString(R.string.network_data_no));
			}

			@Override
			public void onFinish() {
				listView.stopRefresh();
				super.onFinish();
			}

		});
	}

	/**
	 * 发请求退出大赛
	 */
	private void getNetExitMatch(final String workId) {
		Helper.showDialog(this);
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		// Relies on detailsData having been loaded by getNetRule.
		params.put("MatchId", detailsData.getId());
		params.put("ProductId", workId);

		AsyncHttpClient httpClient = Helper.getHttpClient();
		httpClient.post(this, BaseURL.MATCH_EXIT_MATCH, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				BaseModel model = ParseJSON.baseValidate(response);
				if (ParseJSON.baseModel(MatchListActitity.this, model)) {
					// The loop breaks right after remove. Iterating on after changing the list
					// would throw ConcurrentModificationException.
					for (WorkItem item : datas) {
						if (item.getWorkId().equals(workId)) {
							datas.remove(item);
							if (datas.isEmpty()) {
								topView.tvLabel.setVisibility(View.GONE);
							}
							break;
						}
					}
					mAdapter.notifyDataSetChanged();
					// After a withdrawal the user may join again, so the join button is shown and
					// the local flag is set to 1.
					mTopBar.setRightVisible(true);// 是否显示报名button
					detailsData.setMayMatch(1);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.toast(MatchListActitity.this, getString(R.string.network_data_no));
			}

			@Override
			public void onFinish() {
				Helper.removeDialog();
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first two list positions are header rows, one of them being topView. For example,
		// position 2 maps to datas index 0.
		int location = position - 2;
		if (location >= 0) {
			WorkItem item = datas.get(location);
			Intent mIntent = new Intent(this, WorkActivity.class);
			mIntent.putExtra("WorkId", item.getWorkId());
			mIntent.putExtra("FileType", item.getFileType());
			startActivity(mIntent);
		}
	}

	private MatchExitCallBack callBack = new MatchExitCallBack() {

		@Override
		public void callBack(String workId) {
			getNetExitMatch(workId);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests posted with this activity as context, such as the exit request,
		// so their callbacks do not touch views after destroy.
		Helper.getHttpClient().cancelRequests(this, true);
	}
}
