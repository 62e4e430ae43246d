/*
 * Shows another user's home page: a profile header, their works fetched page by page, and a
 * top-right menu to follow or unfollow and to send a private message. getHomePage fills the shared
 * fields item, datas and page from each response, and the menu, album and follow callbacks all
 * read item, so they depend on at least one successful home page load. Opening a work goes out
 * with REQUEST_WORK_DETAIL, and the counts that come back are written into the clicked item. When
 * the server reports no access, a touch-swallowing overlay covers the page.
 */
package com.pridaza.activity.friend.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.myself.OtherWorkListAdapter;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.BaseModel;
import com.pridaza.data.HomeModel;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 他人主页
 */
public class OtherHomeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code for work details, matched in onActivityResult.
	 */
	private static final int REQUEST_WORK_DETAIL = 6;

	private TopBar mBar;
	private HomePageLayout layout;
	private XListView mListView;
	private OtherWorkListAdapter mAdapter;
	private ArrayList<WorkItem2> datas;
	private ArrayList<PhotoItem> items;
	/**
	 * Menu labels: index 0 is the follow toggle and index 1 the private message entry, matching
	 * the positions handled in initPopupWindow.
	 */
	private ArrayList<String> dropItems;
	/**
	 * Profile from the latest home page response; null until one succeeds.
	 */
	private BasePerson item;

	private PopupWindow popupWindow;
	private String userId;
	private String userName;
	/**
	 * Next page to request, starting at 1 and recomputed after each successful load.
	 */
	private int page = 1;
	/**
	 * Defaults to true; when false, the message entry closes this screen instead of opening a
	 * chat.
	 */
	private boolean sendLetter;
	/**
	 * The work last opened, so returned counts can be written back into it.
	 */
	private WorkItem2 updateItem;

	@Override
	protected void init() {
		userId = getIntent().getStringExtra("ID");
		userName = getIntent().getStringExtra("UserName");
		sendLetter = getIntent().getBooleanExtra("SendLetter", true);
		setContentView(R.layout.title_listview);
		initTopbar();
		initHomePageLayout();
		initListView();
		dropItems = new ArrayList<String>();
		dropItems.add("取消关注");
		dropItems.add("发私信");
	}

	private void initTopbar() {
		mBar = (TopBar) findViewById(R.id.title_listview_topbar);
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mBar.setRightBackground(R.drawable.home_top_more);
		// The menu button stays hidden until getHomePage finds this is someone else's page.
		mBar.setRightVisible(false);
		// The intent name is shown at once and replaced by the profile name once the page loads.
		if (!TextUtils.isEmpty(userName)) {
			mBar.setTitle(userName);
		}
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				showSettingView();
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	private void initHomePageLayout() {
		layout = new HomePageLayout(this, new HomePageLayout.RequestCallBack() {

			@Override
			public void seeOtherAlbum(String uid) {
				getOtherAlbum(uid);
			}

			@Override
			public void seeMyAlbum() {

			}

			@Override
			public void seeAvatar(String url) {
				// An empty url opens nothing; otherwise the single avatar is wrapped in a one-item
				// list and previewed at index 0 in mode 1.
				if (!TextUtils.isEmpty(url)) {
					Bundle bundle = new Bundle();
					ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
					PhotoItem avatar = new PhotoItem();
					avatar.setBigAvatar(url);
					items.add(avatar);
					bundle.putSerializable("filePath", items);
					bundle.putInt("index", 0);
					bundle.putInt("mode", 1);
					IntentUtil.start_activity(OtherHomeActivity.this, ImagePreviewActivity.class, bundle);
				}
			}
		}, getPerson());
	}

	private void initListView() {
		mListView = (XListView) findViewById(R.id.title_listview_lv);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(new XListView.CustomListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh resets page to 1, so the next non-empty response replaces the list
				// instead of appending to it.
				page = 1;
				getHomePage();
			}

			@Override
			public void onLoadMore() {
				getHomePage();
			}
		});
		mListView.addHeaderView(layout);
		datas = new ArrayList<WorkItem2>();
		mAdapter = new OtherWorkListAdapter(datas);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void main() {
		getHomePage();
	}

	private void initPopupWindow() {
		View popView = LayoutInflater.from(this).inflate(R.layout.pop_setting,
				null);
		ListView lv = (ListView) popView.findViewById(R.id.list_view);
		// Half the screen width wide, as tall as its content.
		popupWindow = new PopupWindow(popView, Helper.getDisplayWidth(this) / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// With focusable and outside-touchable set and a background drawable, a touch outside the
		// window dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		lv.setAdapter(new DropViewAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 is the message entry; any other position toggles follow, passing 0 to
				// clear and 1 to add.
				switch (position) {
				case 1:
					if (!sendLetter) {
						finish();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("friendID", item.getId());
						bundle.putString("friendName", item.getName());
						bundle.putString("friendAvatar", item.getAvatar());
						bundle.putInt("Type", 1);
						IntentUtil.start_activity(OtherHomeActivity.this,
								ChatActivity.class, 1, bundle);
					}
					break;

				default:
					attentionOperate(item.isAttention() ? 0 : 1);
					break;
				}
				popupWindow.dismiss();
			}
		});
	}

	private void showSettingView() {
		// The popup is rebuilt on each press, so its labels follow the current follow state and
		// dropItems.
		initPopupWindow();
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(mBar.getRightBtn());
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Skips the two rows in front of the works, one being the profile header: row 2 opens
		// datas[0], rows 0 and 1 do nothing.
		position = position - 2;
		if (position < 0) {
			return;
		}
		if (datas.size() == 0) {
			return;
		}
		WorkItem2 item = datas.get(position);
		updateItem = item;
		Intent mIntent = new Intent(this, WorkActivity.class);
		mIntent.putExtra("WorkId", item.getWorkId());
		mIntent.putExtra("FileType", item.getFileType());
		startActivityForResult(mIntent, REQUEST_WORK_DETAIL);
	}

	private class DropViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dropItems.size();
		}

		@Override
		public Object getItem(int position) {
			return dropItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pop_setting_item, null);
			((TextView) view.findViewById(R.id.tv_desc))
					.setText(dropItems.get(position));
			// The first row's label is replaced when the user is not followed.
			if (position == 0 && !item.isAttention()) {
				((TextView) view.findViewById(R.id.tv_desc)).setText("关注");
			}
			((RadioButton) view.findViewById(R.id.rb_checked))
					.setVisibility(View.GONE);
			return view;
		}
	}

	private void getOtherAlbum(String uid) {
		RequestParams params = new RequestParams();
		params.put("UserId", uid);
		params.put("key", application.getKey());
		Helper.getHttpClient().post(BaseURL.ALBUM_LIST, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						super.onSuccess(statusCode, result);
						BaseList<PhotoItem> model = ParseJSON.getAlbum(result);
						if (ParseJSON.baseModel(OtherHomeActivity.this, model)) {
							items = model.getList();
							// A non-empty album opens at its first photo; an empty or null one
							// falls back to the avatar alone; with neither, nothing opens.
							if (items != null && !items.isEmpty()) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("filePath", items);
								bundle.putInt("index", 0);
								bundle.putInt("mode", 1);
								IntentUtil.start_activity(OtherHomeActivity.this, ImagePreviewActivity.class, bundle);
							} else if (!TextUtils.isEmpty(item.getAvatar())) {
								Bundle bundle = new Bundle();
								ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
								PhotoItem avatar = new PhotoItem();
								avatar.setBigAvatar(item.getAvatar());
								items.add(avatar);
								bundle.putSerializable("filePath", items);
								bundle.putInt("index", 0);
								bundle.putInt("mode", 1);
								IntentUtil.start_activity(OtherHomeActivity.this, ImagePreviewActivity.class, bundle);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	private void getHomePage() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("UserId", userId);
		params.put("CurrentPage", String.valueOf(page));
		// Page size 30, also used in the next-page formula below.
		params.put("PageSize", String.valueOf(30));
		Helper.getHttpClient().post(BaseURL.GET_HOME_PAGE, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						// stopRefresh runs on success and failure alike, so the pull indicator
						// always ends.
						mListView.stopRefresh();
						HomeModel model = (HomeModel) ParseJSON.getHomePage(result);
						if (ParseJSON.baseModel(OtherHomeActivity.this, model)) {
							item = model.getPerson();
							mBar.setTitle(item.getName());
							// The menu is shown only when the viewed id differs from the logged-in
							// user's id.
							if (!userId.equals(getPerson().getId())) {
								mBar.setRightVisible(true);
							}
							// HomeFlag 1 shows the content; any other value shows the lock overlay
							// with the server's message.
							if (item.getHomeFlag() == 1) {
								layout.setInfo(item);
								// When messages are not allowed the second menu entry is removed;
								// the size check stops later pages from removing again.
								if (!item.isAllowMess() && dropItems.size()==2) {
									dropItems.remove(1);
								}
								// An empty page only shows a toast and leaves datas unchanged,
								// even on refresh.
								if (model.getWorkItems().size() == 0) {
									Helper.toast(OtherHomeActivity.this, getString(R.string.work_null));
								} else {
									if (page == 1) {
										datas.clear();
									}
									datas.addAll(model.getWorkItems());
								}
								mAdapter.notifyDataSetChanged();

								// Next page is ceil(size / 30) + 1: 30 works give (30 + 29) / 30 +
								// 1 = 2, and 45 give (45 + 29) / 30 + 1 = 3.
								page = (datas.size() + 30 - 1)
										/ 30 + 1;
							} else {
								((TextView) findViewById(R.id.lock_text))
										.setText(item.getMess());
								findViewById(R.id.no_authority).setVisibility(
										View.VISIBLE);
								// The overlay consumes every touch so the list beneath cannot be
								// used.
								findViewById(R.id.no_authority)
										.setOnTouchListener(
												new View.OnTouchListener() {

													@Override
													public boolean onTouch(
															View v,
															MotionEvent event) {
														return true;
													}
												});
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mListView.stopRefresh();
					}
				});
	}

	private void attentionOperate(int type) {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("UserId", item.getId());
		// Type 1 follows; any other value unfollows.
		String url = type == 1 ? BaseURL.ADD_ATTENTION
				: BaseURL.CLEAR_ATTENTION;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				BaseModel model = ParseJSON.baseValidate(result);
				if (ParseJSON.baseModel(OtherHomeActivity.this, model)) {
					// The local flag flips only after the server accepts, and the toast is chosen
					// from the new state.
					item.setAttention(item.isAttention() ? 0 : 1);
					Helper.toast(OtherHomeActivity.this, item.isAttention() ? R.string.attention_success : R.string.attention_cancel);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_WORK_DETAIL:
			// Runs only for an OK result after a work was opened; each count keeps its old value
			// when its extra is missing.
			if (resultCode == Activity.RESULT_OK && updateItem!=null) {
				updateItem.setCommentCount(data.getIntExtra("comment_count", updateItem.getCommentCount()));
				updateItem.setShareCount(data.getIntExtra("share_count", updateItem.getShareCount()));
				updateItem.setFlowerCount(data.getIntExtra("flower_count", updateItem.getFlowerCount()));
				mAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
