/*
 * Searches for people by text and shows the matches. A non-empty query is posted to FIND_FRIENDS,
 * and a non-empty result replaces the list contents. Tapping a row opens a chat when the screen
 * was started with SendLetter true and the person accepts messages; otherwise it opens that
 * person's home page. The adapter's item button always goes to chat when the person allows it. In
 * SendLetter mode, returning from a chat sets result CALL_BACK and closes this screen.
 */
package com.pridaza.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.find.CaptureActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.adapter.FindFriendAdapter;
import com.pridaza.custom.OnItemViewClick;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 查找好友
 * 
 * 
 */
public class FindFriendActivity extends BaseActivity {
	private EditText mEdt;
	private ListView mLv;
	private FindFriendAdapter mAdapter;
	private ArrayList<BasePerson> datas;
	private int page = 1;
	/**
	 * Read from the SendLetter intent extra and false when the extra is absent; it decides what a
	 * row tap does.
	 */
	private boolean sendLetter;
	/**
	 * Used as the request code when opening chat and as the result code sent back in SendLetter
	 * mode.
	 */
	private final int CALL_BACK = 5;

	@Override
	protected void init() {
		setContentView(R.layout.friend_find);
		mEdt = (EditText) findViewById(R.id.friend_find_edit);
		sendLetter = getIntent().getBooleanExtra("SendLetter", false);
		initListView();
		initTopBar();
		Button findBtn = (Button) findViewById(R.id.friend_find_btn);
		findBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = mEdt.getText().toString().trim();
				// Whitespace is trimmed first, so a blank query shows an error on the field and
				// sends no request.
				if (TextUtils.isEmpty(txt)) {
					mEdt.setError("不能为空");
				} else {
					getNetFriendList(txt);
				}
			}
		});
	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.friend_find_topbar);
		// The right top-bar button opens the QR scanner screen.
		mTopBar.setRightBackground(R.drawable.btn_style_top_scan);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				// Hides the keyboard and clears focus before finishing.
				Helper.hideInputMethod(FindFriendActivity.this, mEdt);
				mEdt.clearFocus();
				finish();
			}

			@Override
			public void rightBtnClick() {
				// 扫描二维码
				IntentUtil.start_activity(FindFriendActivity.this,CaptureActivity.class);
			}
		});
	}

	private void initListView() {
		mLv = (ListView) findViewById(R.id.friend_find_lv);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as the index into datas.
				BasePerson item = datas.get(position);
				if (sendLetter) {
					if (item.isAllowMess()) {
						Bundle bundle = new Bundle();
						// 设置会话信息
						bundle.putString("friendID", item.getId());
						bundle.putString("friendName", item.getName());
						bundle.putString("friendAvatar", item.getAvatar());
						// Type 1 and Group false are passed into the chat bundle together with the
						// person's id, name and avatar.
						bundle.putInt("Type", 1);
						bundle.putBoolean("Group",false);
						IntentUtil.start_activity(FindFriendActivity.this,
								ChatActivity.class, CALL_BACK, bundle);
					} else {
						Helper.toast(FindFriendActivity.this,
								R.string.not_accept_message);
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("ID", item.getId());
					bundle.putString("UserName", item.getName());
					IntentUtil.start_activity(FindFriendActivity.this,
							OtherHomeActivity.class, bundle);
				}
			}
		});
	}

	@Override
	protected void main() {
		datas = new ArrayList<BasePerson>();
		// Builds the same chat bundle as the SendLetter row tap, but without checking sendLetter.
		mAdapter = new FindFriendAdapter(datas, new OnItemViewClick<BasePerson>() {
			@Override
			public void onItemViewClick(BasePerson item) {
				if (item.isAllowMess()) {
					Bundle bundle = new Bundle();
					// 设置会话信息
					bundle.putString("friendID", item.getId());
					bundle.putString("friendName", item.getName());
					bundle.putString("friendAvatar", item.getAvatar());
					bundle.putInt("Type", 1);
					bundle.putBoolean("Group",false);
					IntentUtil.start_activity(FindFriendActivity.this, ChatActivity.class, CALL_BACK, bundle);
				} else {
					Helper.toast(FindFriendActivity.this,R.string.not_accept_message);
				}
			}
		});
		mLv.setAdapter(mAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result coming back with CALL_BACK closes this screen, but only in SendLetter mode,
		// whatever the chat returned.
		if (sendLetter) {
			if (requestCode == CALL_BACK) {
				setResult(CALL_BACK);
				finish();
			}
		}
	}

	// 获取网络数据
	private void getNetFriendList(String message) {
		Helper.showDialog(this);
		RequestParams param = new RequestParams();
		param.put("key", getKey());
		// page is never changed here, so every search asks for the first 30 matches.
		param.put("CurrentPage", Integer.valueOf(page));
		param.put("PageSize", Integer.valueOf(30));
		param.put("Condition", message);

		AsyncHttpClient client = Helper.getHttpClient();
		client.post(BaseURL.FIND_FRIENDS, param, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, JSONObject response) {
				BaseList<BasePerson> model = ParseJSON.getPersons(response);
				if (ParseJSON.baseModel(FindFriendActivity.this, model)) {
					ArrayList<BasePerson> list = model.getList();
					// An empty result shows a toast and leaves the previous matches on screen.
					if (list.size() <= 0) {
						Helper.toast(FindFriendActivity.this,getString(R.string.not_find_friend));
					} else {
						// Non-empty results replace the old list rather than being appended.
						datas.clear();
						datas.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				}
			};

			public void onFailure(Throwable error, String content) {
				Helper.toast(FindFriendActivity.this,getString(R.string.network_data_no));
			}

			// Runs after both success and failure, so the dialog shown at the start is always
			// removed.
			public void onFinish() {
				Helper.removeDialog();
			};
		});
	}
}
