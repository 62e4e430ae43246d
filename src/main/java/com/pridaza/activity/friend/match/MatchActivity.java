/*
 * Shows the contests in three sections: current, upcoming and past. init inflates the layout and
 * pads the three section titles. main sends the key to the contest list endpoint. On success,
 * parseJsonData sorts the returned items by type into three lists and fills each non-empty section
 * with banner images through addImageToLayout. Tapping a banner opens MatchListActitity with that
 * item's id and type, except for upcoming contests, which only show a toast.
 */
package com.pridaza.activity.friend.match;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.friend.match.MatchModel;
import com.pridaza.data.friend.match.MatchsModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 大赛
 */
public class MatchActivity extends BaseActivity {

	/**
	 * Type codes compared with MatchModel.getType(). MatchListActitity reads CURRENT_TYPE. An item
	 * whose type matches none of the three is put in no section.
	 */
	public static final int OLD_TYPE = 0;
	public static final int CURRENT_TYPE = 1;
	private static final int FUTURE_TYPE = 2;

	private LinearLayout nowLayout;
	private TextView nowTitle;
	private LinearLayout futureLayout;
	private TextView futureTitle;
	private LinearLayout oldLayout;
	private TextView oldTitle;

	private List<MatchModel> nowList, futureList, oldList;

	@Override
	protected void init() {
		setContentView(R.layout.friend_match);
		initTopBar();

		nowLayout = (LinearLayout) findViewById(R.id.match_content_current_layout);
		oldLayout = (LinearLayout) findViewById(R.id.match_promptly_old_layout);
		futureLayout = (LinearLayout) findViewById(R.id.match_promptly_start_layout);
		
		/*
		 * 居中显示标题
		 */
		nowTitle = (TextView) findViewById(R.id.match_content_current_title);
		// Uses the same width formula as addImageToLayout. For example, a 720 px display gives 600
		// px banners, and the titles get a 60 px left padding, which is half of the leftover 120
		// px.
		int dw = Helper.getDisplayWidth(this);
		int width = (int) (dw / 1.2);
		int helfSpace = (dw - width) / 2;
		nowTitle.setPadding(helfSpace, nowTitle.getPaddingTop(), nowTitle.getPaddingRight(), nowTitle.getPaddingBottom());
		
		futureTitle = (TextView) findViewById(R.id.match_promptly_start_title);
		futureTitle.setPadding(helfSpace, futureTitle.getPaddingTop(), futureTitle.getPaddingRight(), futureTitle.getPaddingBottom());
		
		oldTitle = (TextView) findViewById(R.id.match_look_history_title);
		oldTitle.setPadding(helfSpace, oldTitle.getPaddingTop(), oldTitle.getPaddingRight(), oldTitle.getPaddingBottom());
		
	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.friend_match_topbar);
		// A "Title" extra replaces the default contest title.
		String title = getIntent().getStringExtra("Title");
		if (title == null)
			title = getString(R.string.friend_match);
		mTopBar.setTitle(title);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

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
		getNetMatchData();
	}

	/**
	 * 获取后台数据
	 */
	private void getNetMatchData() {
		// The dialog opened here is closed in onFinish, which the handler calls after either
		// success or failure.
		Helper.showDialog(this);
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		AsyncHttpClient httpClient = Helper.getHttpClient();
		httpClient.post(BaseURL.MATCH_GET_LIST, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				MatchsModel model = ParseJSON.matchIndexPageData(response);
				parseJsonData(model);
			}

			public void onFailure(Throwable error, String content) {
				Helper.log("===>error: " + content);
				Helper.toast(MatchActivity.this, MatchActivity.this.getString(R.string.network_data_no));
			}

			public void onFinish() {
				Helper.removeDialog();
			}
		});
	}

	/**
	 * 解析数据操作界面
	 * 
	 * @param model
	 */
	private void parseJsonData(MatchsModel model) {
		// The sections are filled only when ParseJSON.baseModel accepts the parsed response.
		// Otherwise every section stays as the layout left it.
		if (ParseJSON.baseModel(this, model)) {
			ArrayList<MatchModel> list = model.getData();

			// An empty list only shows the toast. No section becomes visible, because every list
			// below stays empty.
			if (list.size() == 0) {
				Toast.makeText(this, getString(R.string.match_no_exercise), Toast.LENGTH_LONG).show();
			}

			// The three lists are rebuilt on every call, so they hold only this response's items.
			nowList = new ArrayList<MatchModel>();
			futureList = new ArrayList<MatchModel>();
			oldList = new ArrayList<MatchModel>();

			for (MatchModel temp : list) {
				if (temp.getType() == OLD_TYPE)
					oldList.add(temp);
				else if (temp.getType() == CURRENT_TYPE)
					nowList.add(temp);
				else if (temp.getType() == FUTURE_TYPE) {
					futureList.add(temp);
				}
			}

			// A section and its title are made visible only once it has at least one banner.
			if (nowList.size() > 0) {
				addImageToLayout(nowLayout, nowList);
				nowLayout.setVisibility(View.VISIBLE);
				nowTitle.setVisibility(View.VISIBLE);
			}

			if (futureList.size() > 0) {
				addImageToLayout(futureLayout, futureList);
				futureLayout.setVisibility(View.VISIBLE);
				futureTitle.setVisibility(View.VISIBLE);
			}

			if (oldList.size() > 0) {
				addImageToLayout(oldLayout, oldList);
				oldLayout.setVisibility(View.VISIBLE);
				oldTitle.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 添加数据到 LinearLayout中 并且进行界面的跳转
	 * 
	 * @param layout
	 * @param views
	 */
	private void addImageToLayout(LinearLayout layout, List<MatchModel> views) {

		// For a 720 px display, each banner is 600 px wide and 285 px high: 600 / 2.1 is 285.7,
		// truncated to 285.
		int dw = Helper.getDisplayWidth(this);
		int width = (int) (dw / 1.2);
		int heigh = (int) (width / 2.1);

		// index lets the first banner skip the 20 px top margin that every later banner gets.
		int index = 1;
		for (final MatchModel temp : views) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, heigh);
			if (index != 1)
				mParams.setMargins(0, 20, 0, 0);
			index++;
			image.setLayoutParams(mParams);

			// The default contest picture is shown while the image loads, when loading fails and
			// when the image URI is empty.
			DisplayImageOptions.Builder builde = CustomImageLoader.getDefaultBuilder().showStubImage(R.drawable.match_pic_default)
					.showImageOnFail(R.drawable.match_pic_default).showImageForEmptyUri(R.drawable.match_pic_default);
			CustomImageLoader.getInstance().downLoad(temp.getImage(), image, builde, null);
			// The id and type are copied into final locals so that the click listener can read
			// them after the loop moves on.
			final int id = temp.getId();
			final int tempType = temp.getType();

			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Upcoming contests cannot be opened yet, so the user only gets a "please
					// wait" toast.
					if (tempType == FUTURE_TYPE) {
						Helper.toast(MatchActivity.this, R.string.match_please_wait);
					} else {
						Intent intent = new Intent(MatchActivity.this, MatchListActitity.class);
						intent.putExtra("courseId", id);
						intent.putExtra("type", tempType);
						startActivity(intent);
					}
				}
			});

			layout.addView(image);
		}
	}

}
