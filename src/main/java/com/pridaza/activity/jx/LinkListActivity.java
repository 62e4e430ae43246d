package com.pridaza.activity.jx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.adapter.LinkListAdapter;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.data.chat.LinkItem;
import com.pridaza.db.ChatTable;
import com.pridaza.db.LinkTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.JxJsonParse;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信列表
 * 
 */
public class LinkListActivity extends BaseActivity {

	/** 私信中心列表 */
	private XListView xListView;
	/** 私信中心列表适配器 */
	private LinkListAdapter mAdapter;
	/** 私信列表数据游标 */
	private Cursor cursor;
	/** 私信数据库表 */
	private LinkTable table;
	/**
	 * Always 1; nothing advances it, and pull-to-load-more is turned off, so only the first 30
	 * conversations are requested.
	 */
	private int page = 1;

	private MessageManager.UpdateCallBack callBack = new MessageManager.UpdateCallBack() {
		@Override
		public void updateMessage(final Bundle message) {
			// Only push messages of content type 3 touch this list. The sender id is read from the
			// lower-cased extra JSON, so the key must be "userid" in any case.
			if (message != null
					&& message.getInt(JPushInterface.EXTRA_CONTENT_TYPE) == 3) {
				String info = message.getString(JPushInterface.EXTRA_EXTRA);
				if (info != null) {
					try {
						String sendID = new JSONObject(info.toLowerCase(Locale
								.getDefault())).optString("userid");
						if (!TextUtils.isEmpty(sendID)) {
							LinkItem item = table.queryItem(sendID);
							// Unknown senders are skipped. A new conversation only shows up after
							// the next refresh from the server.
							if (item != null) {
								item.setUnRead(item.getUnRead() + 1);
								table.update(item);
								updateList();
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.linkman_layout);
		initTopBar();
		initListView();
	}
	
	private void initTopBar() {
		TopBar mBar = (TopBar) findViewById(R.id.linkman_topbar);

		mBar.setTitle(getString(R.string.private_str));
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mBar.setRightBackground(R.drawable.btn_style_top_message);

		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(LinkListActivity.this,MyFriendActivity.class);
				intent.putExtra("Title", "写私信");
				intent.putExtra("SendLetter", true);
				startActivityForResult(intent, 1);
			}

			@Override
			public void leftBtnClick() {
				LinkListActivity.this.finish();
			}
		});
	}

	private void initListView() {
		xListView = (XListView) findViewById(R.id.linkman_lv);
		xListView.setPullLoadEnable(false);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				// The list has a header row at position 0, so the cursor row is position - 1; a
				// click on the header moves to -1 and does nothing.
				if (cursor.moveToPosition(position - 1)) {
					Bundle bundle = new Bundle();
					// Cursor columns are read by index: 1 user id, 2 name, 3 avatar, 6 group flag,
					// 7 unread count. The column order of LinkTable.queryAllCursor must stay the
					// same.
					bundle.putString("friendID", cursor.getString(1));
					bundle.putString("friendName", cursor.getString(2));
					bundle.putString("friendAvatar", cursor.getString(3));
					bundle.putInt("Type", 1);
					bundle.putBoolean("Group", cursor.getInt(6) == 1);
					IntentUtil.start_activity(LinkListActivity.this,
							ChatActivity.class, 1, bundle);

					/** 点击私信时去掉相应未读 */
					int unReadNumber = cursor.getInt(7);
					if (unReadNumber > 0) {
						MessageManager.getInstance().subMessage(3,
								unReadNumber);
						MessageManager.getInstance().updateMessage();
					}
				}
			}
		});

		xListView.setXListViewListener(new XListView.CustomListViewListener() {
			@Override
			public void onRefresh() {
				requestData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (cursor.moveToPosition(position - 1)) {
					String userID = cursor.getString(1);
					String title = cursor.getString(2);
					showEditDialog(userID, title);
				}
				return true;
			}
		});
	}
	
	@Override
	protected void main() {
		table = new LinkTable(this, 1);
		cursor = table.queryAllCursor();
		mAdapter = new LinkListAdapter(this, cursor);
		xListView.setAdapter(mAdapter);
		// Starts a pull refresh, which calls requestData. It runs after the adapter is set, so the
		// stored rows show first.
		xListView.startRefresh();

		// Registered here and removed in onDestroy, so pushes never reach a destroyed activity.
		MessageManager.getInstance().addUpdateCallBack(callBack);
	}

	/**
	 * 请求私信列表
	 */
	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("CurrentPage", String.valueOf(page));// 当前页
		params.put("PageSize", String.valueOf(30));// 每页条数
		params.put("Type", 1);// 类型
		Helper.getHttpClient().post(BaseURL.LINK_LIST,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(final JSONObject response) {
						super.onSuccess(response);
						xListView.stopRefresh();
						BaseList<LinkItem> model = JxJsonParse
								.getPrivateList(response);
						if (ParseJSON.baseModel(LinkListActivity.this, model)) {
							ArrayList<LinkItem> list = model.getList();
							// An empty server list resets the type-3 unread count through
							// subMessage(3, 0) instead of touching the table.
							if (list.size() > 0) {
								updateDBList(list);
								updateList();
							} else {
								MessageManager.getInstance().subMessage(3, 0);
								MessageManager.getInstance().updateMessage();
							}
							// Runs on every valid reply, empty or not, and clears the type-3
							// notification bar entry.
							NoticeBarManager.instance().removeNotifacation(
									LinkListActivity.this, 3);
						}
					}

					@Override
					public void onFailure(final Throwable e,
							final String response) {
						super.onFailure(e, response);
						xListView.stopRefresh();
					}
				});
	}

	/** 存取私信列表到数据库 */
	private void updateDBList(ArrayList<LinkItem> list) {
		for (int i = 0; i < list.size(); i++) {
			LinkItem item = list.get(i);
			Cursor mCursor = table.getCursor(item.getUserId());
			// A row for this user exists, so it is overwritten. A new conversation is stored only
			// if it has unread messages.
			if (mCursor.moveToNext()) {
				// 更新
				table.update(item);
			} else {
				// 插入
				if (item.getUnRead() > 0)
					table.insert(item);
			}
			/** 必须关闭游标 */
			mCursor.close();
		}
	}

	protected void updateList() {
		// The requery is posted to run later on this thread's looper instead of inside the current
		// callback.
		new Handler().post(new Runnable() {
			public void run() {
				cursor.requery();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is used both by the write-letter screen and by ChatActivity, so either
		// one returning reloads the list.
		case 1:
			updateList();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除私信
	 * 
	 * @param userID
	 * @param title
	 */
	private void showEditDialog(final String userID, final String title) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setItems(new String[] {getResources().getString(R.string.delete_str)},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ChatTable chatTable = new ChatTable(
										LinkListActivity.this, 1);
								chatTable.delete(userID, getPerson().getId());
								chatTable.close();

								// Reads the cursor's current row, which the long-click handler set
								// with moveToPosition before opening this dialog.
								int unReadNumber = cursor.getInt(7);
								if (unReadNumber > 0) {
									MessageManager.getInstance().subMessage(3,
											unReadNumber);
									MessageManager.getInstance()
											.updateMessage();
								}
									
								// Chat history is deleted first, then the unread badge is reduced,
								// then the list row is removed and the cursor requeried.
								table.delete(userID);
								updateList();
							}
        				}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cursor and table are closed only after super.onDestroy, and the push callback is removed
		// last.
		cursor.close();
		table.close();
		MessageManager.getInstance().removeCallBack(callBack);
	}
}
