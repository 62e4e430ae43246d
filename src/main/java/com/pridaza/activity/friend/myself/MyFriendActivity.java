/*
 * Shows two server-backed person lists on swipeable tabs: the left list from the attention
 * endpoint and the right list from the fans endpoint, each in an XListView that loads pages of 30
 * by POST. Radio buttons move the ViewPager, and page changes check the matching button and load
 * that tab on first visit. Each list tracks its next page number, recomputed from how many people
 * it holds after every successful response. Tapping a row opens a profile, or a chat when the
 * "SendLetter" extra is true. In that mode the screen also closes itself after a chat or a search
 * screen returns. main() builds the lists and adapters and relies on the list views that init()
 * has already created.
 */
package com.pridaza.activity.friend.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.FindFriendActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.adapter.FindFriendAdapter;
import com.pridaza.adapter.MyPagerAdapter;
import com.pridaza.custom.MyOnClickListener;
import com.pridaza.custom.OnItemViewClick;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyFriendActivity extends BaseActivity {
	/**
	 * Used both as indexes into the inflated page views and as ViewPager positions.
	 */
	private static final int LEFT = 0, RIGHT = 1;
	private RadioButton leftRdb, rightRdb;
	/**
	 * Request codes that onActivityResult checks to decide whether to close in send-letter mode.
	 */
	private final int RIGHT_BTN_CALL_BACK = 5, ITEM_CALL_BACK = 6;
	private ViewPager mVPager;

	/**
	 * When true, a row tap opens a chat instead of a profile, and returning from a chat or a
	 * matching search result closes this screen.
	 */
	private boolean sendLetter;
	private XListView leftLv, rightLv;
	private ArrayList<BasePerson> lefts, rights;
	private FindFriendAdapter leftAdapter, rightAdapter;
	/**
	 * Next page to request for each list; 1 also means the next successful response replaces the
	 * list instead of appending to it.
	 */
	private int leftPage = 1, rightPage = 1;

	@Override
	protected void init() {
		setContentView(R.layout.top_radio_viewpager);
		sendLetter = getIntent().getBooleanExtra("SendLetter", false);
		initTop();
		initViewPager();
		initTab();
	}

	private void initTop() {
		TopBar mBar = (TopBar) findViewById(R.id.top_radio_viewpager_topbar);
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mBar.setRightBackground(R.drawable.btn_style_top_search);
		String title = getIntent().getStringExtra("Title");
		// Falls back to the built-in title when the caller passes no "Title" extra or an empty
		// one.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.myself_friend);
		}
		mBar.setTitle(title);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Bundle bundle = new Bundle();
				// Forwards the send-letter mode so the search screen can return result code 5,
				// which onActivityResult treats as a reason to close.
				bundle.putBoolean("SendLetter", sendLetter);
				IntentUtil.start_activity(MyFriendActivity.this,
						FindFriendActivity.class, RIGHT_BTN_CALL_BACK, bundle);
			}

			@Override
			public void leftBtnClick() {
				MyFriendActivity.this.finish();
			}
		});
	}

	private void initTab() {
		leftRdb = (RadioButton) findViewById(R.id.top_radio_viewpager_left);
		rightRdb = (RadioButton) findViewById(R.id.top_radio_viewpager_right);

		leftRdb.setBackgroundResource(R.drawable.myself_attention_rdb);
		rightRdb.setBackgroundResource(R.drawable.myself_fans_rdb);

		leftRdb.setOnClickListener(new MyOnClickListener(mVPager, LEFT));
		rightRdb.setOnClickListener(new MyOnClickListener(mVPager, RIGHT));

	}

	private void initViewPager() {
		mVPager = (ViewPager) findViewById(R.id.top_radio_vPager);
		ArrayList<View> mViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		int size = 2;
		for (int i = 0; i < size; i++) {
			// The inflated root is cast straight to XListView below, so the layout's root element
			// must be an XListView.
			mViews.add(mInflater.inflate(R.layout.custom_pager_listview, null));
		}
		leftLv = (XListView) mViews.get(LEFT);
		rightLv = (XListView) mViews.get(RIGHT);
		// Must run after leftLv and rightLv are assigned, because it attaches listeners to both.
		initListView();
		mVPager.setAdapter(new MyPagerAdapter(mViews));
		// Set before the page-change listener exists, so no onPageSelected fires for the first
		// tab; main() loads it with startRefresh instead.
		mVPager.setCurrentItem(LEFT);

		mVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				if (position == LEFT) {
					leftRdb.setChecked(true);
					// Page 1 means nothing has loaded yet, or the last load left the list empty (0
					// people gives page 1), so the tab refreshes again each time it is selected.
					if (leftPage == 1) {
						leftLv.startRefresh();
					} else {
						leftAdapter.notifyDataSetChanged();
					}
				} else if (position == RIGHT) {
					rightRdb.setChecked(true);
					if (rightPage == 1) {
						rightLv.startRefresh();
					} else {
						rightAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	private void initListView() {
		leftLv.setXListViewListener(new XListView.CustomListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the response clear the list before adding the new rows.
				leftPage = 1;
				getNetAttentionList();
			}

			@Override
			public void onLoadMore() {

				// Requests the page computed after the previous response, e.g. page 2 once 30
				// people are shown.
				getNetAttentionList();
			}
		});
		// Image loading keeps running during normal scrolling and pauses only during a fling.
		leftLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long arg3) {
				// Click positions are one higher than indexes in lefts, so the row for lefts[0]
				// arrives as index 1.
				BasePerson item = lefts.get(index - 1);
				itemClick(item);
			}
		});

		rightLv.setXListViewListener(new XListView.CustomListViewListener() {
			@Override
			public void onRefresh() {
				rightPage = 1;
				getNetFansList();
			}

			@Override
			public void onLoadMore() {
				getNetFansList();
			}
		});
		rightLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long arg3) {
				BasePerson item = rights.get(index - 1);
				itemClick(item);
			}
		});
	}

	private void itemClick(BasePerson item) {
		if (sendLetter) {
			if (item.isAllowMess()) {
				Bundle bundle = new Bundle();
				bundle.putString("friendID", item.getId());
				bundle.putString("friendName", item.getName());
				bundle.putString("friendAvatar", item.getAvatar());
				bundle.putInt("Type", 1);
				bundle.putBoolean("Group", false);
				IntentUtil.start_activity(MyFriendActivity.this,
						ChatActivity.class, ITEM_CALL_BACK, bundle);
			} else {
				Helper.toast(this, R.string.not_accept_message);
			}

		} else {
			Bundle bundle = new Bundle();
			bundle.putString("ID", item.getId());
			bundle.putString("UserName", item.getName());
			// Started without a request code, so returning from the profile never closes this
			// screen.
			IntentUtil.start_activity(this, OtherHomeActivity.class, bundle);
		}
	}

	@Override
	protected void main() {
		// Clears the count stored under 5, refreshes the message state, then removes the
		// notification with the same id 5.
		MessageManager.getInstance().setMessageCount(5, 0);
		MessageManager.getInstance().updateMessage();
		NoticeBarManager.instance().removeNotifacation(this, 5);

		lefts = new ArrayList<BasePerson>();
		leftAdapter = new FindFriendAdapter(lefts, new OnItemViewClick<BasePerson>() {
			@Override
			public void onItemViewClick(BasePerson item) {
				if (item.isAllowMess()) {
					Bundle bundle = new Bundle();
					bundle.putString("friendID", item.getId());
					bundle.putString("friendName", item.getName());
					bundle.putString("friendAvatar", item.getAvatar());
					bundle.putInt("Type", 1);
					bundle.putBoolean("Group", false);
					IntentUtil.start_activity(MyFriendActivity.this,
							ChatActivity.class, ITEM_CALL_BACK, bundle);
					// Only the left list's chat button closes the screen right away; the right
					// list relies on onActivityResult to close once the chat returns.
					if (sendLetter)
						finish();
				} else {
					Helper.toast(MyFriendActivity.this,
							R.string.not_accept_message);
				}

			}
		});
		leftLv.setAdapter(leftAdapter);
		rights = new ArrayList<BasePerson>();
		rightAdapter = new FindFriendAdapter(rights, new OnItemViewClick<BasePerson>() {
			@Override
			public void onItemViewClick(BasePerson item) {
				if (item.isAllowMess()) {
					Bundle bundle = new Bundle();
					bundle.putString("friendID", item.getId());
					bundle.putString("friendName", item.getName());
					bundle.putString("friendAvatar", item.getAvatar());
					bundle.putInt("Type", 1);
					bundle.putBoolean("Group", false);
					IntentUtil.start_activity(MyFriendActivity.this,
							ChatActivity.class, ITEM_CALL_BACK, bundle);
				} else {
					Helper.toast(MyFriendActivity.this,
							R.string.not_accept_message);
				}

			}
		});
		rightLv.setAdapter(rightAdapter);
		// Only the left list loads at startup; the right list loads when its tab is first
		// selected, because rightPage is still 1.
		leftLv.startRefresh();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Outside send-letter mode nothing closes here. A chat closes the screen whatever its
		// result code, but the search screen does so only with result code 5.
		if (sendLetter && requestCode == ITEM_CALL_BACK) {
			finish();
		} else if (sendLetter && requestCode == RIGHT_BTN_CALL_BACK
				&& resultCode == 5) {
			finish();
		}
	}

	/**
	 * Also the threshold for pull-up loading: a response shorter than this turns load-more off.
	 */
	private static final int PAGE_SIZE = 30;

	/** 获取关注用户列表 */
	private void getNetAttentionList() {
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("CurrentPage", "" + leftPage);
		params.put("PageSize", PAGE_SIZE);
		AsyncHttpClient client = Helper.getHttpClient();
		client.post(BaseURL.GET_ATTENTION_LIST, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, JSONObject json) {
						// Stops the refresh indicator before parsing, so it stops even when the
						// response is rejected below.
						leftLv.stopRefresh();
						BaseList<BasePerson> model = ParseJSON
								.getPersons(json);
						// The list changes only when baseModel accepts the parsed response;
						// otherwise lefts keeps its current contents.
						if (ParseJSON.baseModel(MyFriendActivity.this, model)) {
							ArrayList<BasePerson> recoms = model.getList();
							leftLv.setPullLoadEnable(recoms.size() >= PAGE_SIZE);
							if (leftPage == 1) {
								lefts.clear();
							}
							lefts.addAll(recoms);
							leftAdapter.notifyDataSetChanged();
						}
						int count = lefts.size();
						// Next page is ceil(count / 30) + 1. For example, 30 people gives 59 / 30
						// + 1 = 2, and 45 gives 74 / 30 + 1 = 3. This also runs on a rejected
						// response, which restores the page from the rows still held after a
						// refresh had set it to 1.
						leftPage = (count + PAGE_SIZE - 1) / PAGE_SIZE + 1;

					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// leftPage is left unchanged, so after a failed refresh it stays 1 and the
						// next load-more replaces the list.
						leftLv.stopRefresh();
						Helper.toast(MyFriendActivity.this,
								R.string.network_data_no);
					}
				});

	}

	/** 获取我的粉丝列表 */
	private void getNetFansList() {
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("CurrentPage", "" + rightPage);
		params.put("PageSize", PAGE_SIZE);
		AsyncHttpClient client = Helper.getHttpClient();
		client.post(BaseURL.GET_FANS_LIST, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, JSONObject json) {
						rightLv.stopRefresh();
						BaseList<BasePerson> model = ParseJSON
								.getPersons(json);
						if (ParseJSON.baseModel(MyFriendActivity.this, model)) {
							ArrayList<BasePerson> recoms = model.getList();
							rightLv
									.setPullLoadEnable(recoms.size() >= PAGE_SIZE);
							if (rightPage == 1) {
								rights.clear();
							}
							rights.addAll(recoms);
							rightAdapter.notifyDataSetChanged();
						}
						int count = rights.size();
						// Same next-page formula as the left list. For example, 31 fans gives 60 /
						// 30 + 1 = 3.
						rightPage = (count + PAGE_SIZE - 1) / PAGE_SIZE + 1;

					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// As on the left, a failed refresh leaves rightPage at 1.
						rightLv.stopRefresh();
						Helper.toast(MyFriendActivity.this,
								R.string.network_data_no);
					}
				});
	}

}
