/*
 * A chat screen between the signed-in user and one friend, or a group send, whose list is a
 * ChatAdapter over a ChatTable cursor that is requeried after every change. Text, voice and photo
 * messages are inserted locally with sendType 2 and then posted to the server, and the upload
 * result rewrites the row to 1 on success or 0 on failure. A pull-down or a matching push message
 * fetches the server list, stores it locally and posts the last fetched chat id to the delete
 * endpoint. main relies on the views that init sets up. Each pause copies the newest row into the
 * contact table, and pressing back while rows are still pending asks the user first.
 */
package com.pridaza.activity.jx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.adapter.ChatAdapter;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.chat.ChatItem;
import com.pridaza.data.chat.ChatList;
import com.pridaza.data.chat.LinkItem;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.jx.AudioRecord;
import com.pridaza.db.ChatTable;
import com.pridaza.db.LinkTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ChatJsonParse;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.ui.link.ChatAlertView;
import com.pridaza.ui.link.ChatItemView;
import com.pridaza.utils.BitmapUtils;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.FileManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.MediaUtil;
import com.pridaza.utils.down.DownLoad;
import com.pridaza.utils.down.DownLoadManager;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity {
	// 点击按钮的高度
	private int soundBtnHeight = 0;
	// 重新发送
	protected void afreshSend(final ChatItem item) {
		// Confirming marks the item pending (2), saves it, refreshes the list and posts it again;
		// addServerChatData later sets it to 1 or 0.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("重新发送")
				.setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						item.setSendType(2);
						chatTable.update(item);
						// The requery is posted so it runs after this click handler has returned.
						new Handler().post(new Runnable() {
							public void run() {
								cursor.requery();
							}
						});
						addServerChatData(item);
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 显示对话框
	protected void showSoundDialog(final ChatItem chatItem) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setItems(getResources().getStringArray(R.array.message_voice_edit), new DialogInterface.OnClickListener() { // 设置选项
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Indexes of message_voice_edit: 0 deletes this message and its
								// file, 1 clears the whole conversation with all its files, and
								// any other index does nothing.
								switch (which) {
								case 0: // 点击删除
									deleteFile(chatItem.getPath(), chatItem.getFileType());
									chatTable.delete(chatItem.getId());
									updateList();
									break;
								case 1:
									// deleteAllFile must run before the table delete, because it
									// reads the file paths from the cursor rows that the delete
									// removes.
									deleteAllFile();
									chatTable.delete(friendId, getPerson().getId());
									updateList();
									break;
								default:
									break;
								}
							}
						}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 显示对话框
	protected void showContentDialog(final ChatItem chatItem) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setItems(getResources().getStringArray(R.array.message_txt_edit), new DialogInterface.OnClickListener() { // 设置选项
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Indexes of message_txt_edit: 0 copies the text, 1 deletes only
								// this row since a text message has no file, and 2 clears the
								// whole conversation.
								switch (which) {
								case 0: // 点击复制
									ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									manager.setText(chatItem.getContent());
									break;
								case 1: // 点击删除
									chatTable.delete(chatItem.getId());
									updateList();
									break;
								case 2:
									deleteAllFile();
									chatTable.delete(friendId, getPerson().getId());
									updateList();
									break;
								default:
									break;
								}
							}
						}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 更新适配器
	private void updateList() {
		// The adapter is built on this cursor in main, so requerying it is enough to redraw the
		// list.
		cursor.requery();
	}

	// 初始化录音的位置
	private void initRecordPosition() {
		// Measures the input bar and takes its y position in the window; when that y is 0, the
		// boundary is estimated as screen height minus bar height, e.g. 1280 - 100 = 1180.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.jx_chat_layout);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(w, h);// 先测量这个rl的高
		int height = layout.getMeasuredHeight();// 然后拿到RelativeLayout的高，这时已经有值了
		int[] location = new int[2];
		int screenHeight = Helper.getDispalyHeight(this);
		layout.getLocationInWindow(location);// 获取这个rl在window中的位置
		if (location[1] == 0) {
			soundBtnHeight = screenHeight - height;
		} else {
			soundBtnHeight = location[1];
		}
	}

	// 删除当前列表所有文件
	protected void deleteAllFile() {
		// Reads the path from column 7 and the file type from column 6 by index, so it depends on
		// the column order of getListCursor; afterwards the cursor is left on its last row.
		cursor.moveToFirst();
		do {
			String path = cursor.getString(7);
			int fileType = cursor.getInt(6);
			deleteFile(path, fileType);
		} while (cursor.moveToNext());
	}

	// 删除文件
	protected void deleteFile(String path, int fileType) {
		if (!TextUtils.isEmpty(path)) {
			if (path.contains("http://")) {
				deleteServerFileData(path, fileType);
			} else {
				File file = new File(path);
				file.delete();
			}
		}
	}

	// 发送语音消息
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Down sets the boundary, shows the recording UI and starts a recorder; move tells the
			// alert whether the finger is still below the boundary; up hides the UI and then stops
			// or cancels.
			switch (ev.getAction()) {
			// 按下事件
			case MotionEvent.ACTION_DOWN:
				initRecordPosition();
				showRecordState();
				record();
				break;
			// 抬起事件
			case MotionEvent.ACTION_UP:
				disableRecordState();
				// A raw y at or below the boundary means the finger was released over the bar, so
				// the recording is kept.
				if (ev.getRawY() >= soundBtnHeight) { // 后点留存
					if (audioRecord != null) {
						audioRecord.stop();
					}
				} else { // 前点取消
					if (audioRecord != null) {
						audioRecord.cancel();
					}
				}
				break;
			// 移动事件
			case MotionEvent.ACTION_MOVE:
				sendSoundAlert.setChatState(ev.getRawY() > soundBtnHeight);
				break;
			}
			// Returning false lets the button's own touch handling run as well.
			return false;
		}
	};
	/**
	 * Replaced by a new recorder on every touch-down; it stays null until the first press.
	 */
	private AudioRecord audioRecord;

	// 录制
	private void record() {
		// Stops any voice message that is playing before recording starts.
		SongPlayer.getInstance().stop();
		AudioRecord.AudioRecordCallBack audioRecordCallBack = new AudioRecord.AudioRecordCallBack() {
			@Override
			public void success(String filePath, int time) {
				disableRecordState();
				// A finished recording becomes a local voice row (fileType 1) with its file path
				// and duration, and is then uploaded.
				addServerChatData(addLocalData(1, "[语音]", filePath, time));
			}

			@Override
			public void progress(int time) {
				sendSoundAlert.setTime(time);
			}

			@Override
			public void error(String errorStr) {
				Helper.toast(ChatActivity.this, errorStr);
			}

			@Override
			public void micSize(int size) {
				sendSoundAlert.setMicNum(size);
			}
		};
		// Each press creates its own recorder; the callbacks report elapsed time, microphone
		// level, errors and the final file.
		audioRecord = new AudioRecord(audioRecordCallBack);
		audioRecord.start();
	}

	// 显示语音按下效果
	private void showRecordState() {
		sendSoundAlert.setVisibility(View.VISIBLE);
		sendSoundAlert.setMaxTime(3);
		sendSoundAlert.setChatState(true);
		sendSoundBtn.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
		sendSoundBtn.setText(R.string.jx_up_tostop);
		// The list is disabled while recording and enabled again in disableRecordState.
		listView.setEnabled(false);
	}

	// 禁用语音按下效果
	private void disableRecordState() {
		sendSoundBtn.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
		sendSoundBtn.setText(R.string.jx_press_tospeak);
		sendSoundAlert.setVisibility(View.GONE);
		listView.setEnabled(true);
	}

	private static final int CHAT_TEXT = 1;
	private static final int CHAT_TEXT_SOUND = 2;
	private static final int CHAT_NULL = 0;
	private PullToRefreshListView listView;
	private TopBar mTopBar;
	/**
	 * Read from the "Type" extra, default 1; it selects the ChatTable and LinkTable, is sent as
	 * Type on every request, and picks push message type 3 for 1 or 6 for 2.
	 */
	private int type; // 界面样式
	private ChatTable chatTable;
	private Cursor cursor;
	private ChatAdapter mAdapter;
	private ChatAlertView sendSoundAlert;
	private EditText contentEdt;
	private Button soundChangeBtn, sendSoundBtn, sendBtn, photoBtn;
	/**
	 * Becomes true once the conversation has any stored row or the user sends something; it is
	 * returned to the caller as "GroupSuccess".
	 */
	private boolean groupSuccess;

	@Override
	protected void init() {
		// The extras must be read first, because initChatLayout checks type.
		recevierParams();
		setContentView(R.layout.chat_layout);
		initTopBar();
		initChatLayout();
		initListView();
	}

	private void initTopBar() {
		mTopBar = (TopBar) this.findViewById(R.id.jx_chat_topbar);
		mTopBar.setRightVisible(false);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				onBackPressed();
			}
		});
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.jx_chat_listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestChatList();
			}
		});
	}

	private RelativeLayout chatLayout;

	private void initChatLayout() {
		chatLayout = (RelativeLayout) this.findViewById(R.id.jx_chat_layout);
		// With type 2 and user type 0 the input bar starts hidden; confirmChatLayout can show it
		// again once the server list arrives.
		if (type == 2 && getPerson().getUserType() == 0) {
			chatLayout.setVisibility(View.GONE);
		}
		soundChangeBtn = (Button) findViewById(R.id.jx_sound_change_btn);
		soundChangeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.hideInputMethod(ChatActivity.this, contentEdt);
				// The voice button's visibility decides the current mode: if it is hidden the tap
				// switches to voice input, otherwise it switches back to the text box and send
				// button.
				boolean state = sendSoundBtn.getVisibility() == View.GONE ? true : false;
				soundChangeBtn.setBackgroundResource(state ? R.drawable.chatting_setmode_keyboard_btn_normal
						: R.drawable.chatting_setmode_voice_btn_normal);
				sendSoundBtn.setVisibility(state ? View.VISIBLE : View.GONE);
				sendBtn.setVisibility(state ? View.GONE : View.VISIBLE);
				contentEdt.setVisibility(!state ? View.VISIBLE : View.GONE);
			}
		});

		photoBtn = (Button) findViewById(R.id.jx_send_photo_btn);
		photoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});

		contentEdt = (EditText) findViewById(R.id.jx_chat_content);
		sendSoundAlert = (ChatAlertView) findViewById(R.id.jx_sound_alert);

		sendSoundBtn = (Button) findViewById(R.id.jx_send_sound_btn);
		sendSoundBtn.setOnTouchListener(touchListener);

		sendBtn = (Button) findViewById(R.id.jx_chat_sendbtn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEdt.getText().toString();
				// Empty text is not sent; the message is stored locally as fileType 0 before
				// upload, then the box is cleared.
				if (!TextUtils.isEmpty(content)) {
					addServerChatData(addLocalData(0, content, null, 0));
					contentEdt.setText("");
					Helper.hideInputMethod(ChatActivity.this, contentEdt);
				}
			}
		});

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private TextView linkGroupTxt;

	private void initGroupView() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.chat_layout_group_view);
		// A ViewStub can be inflated only once; main calls initGroupView only in group mode.
		viewStub.inflate();
		linkGroupTxt = (TextView) findViewById(R.id.group_link_txt);
		linkGroupTxt.setText("收件人: " + friendName);
	}

	private String friendId, friendName, friendAvatar;
	private boolean group;
	private String descStr;

	private void recevierParams() {
		friendId = getIntent().getStringExtra("friendID");
		friendName = getIntent().getStringExtra("friendName");
		friendAvatar = getIntent().getStringExtra("friendAvatar");
		type = getIntent().getIntExtra("Type", 1);
		group = getIntent().getBooleanExtra("Group", false);
		descStr = getIntent().getStringExtra("DescStr");
	}

	@Override
	protected void main() {
		// The cursor opened here stays open for the activity's lifetime and is closed in
		// onDestroy.
		chatTable = new ChatTable(ChatActivity.this, type);
		cursor = chatTable.getListCursor(getPerson().getId(), friendId);
		if (cursor.getCount() > 0) {
			groupSuccess = true;
		}
		mAdapter = new ChatAdapter(this, cursor, getPerson().getId(), getPerson().getSamllImg(), friendAvatar,
				chatCallBack);
		listView.setAdapter(mAdapter);
		// Selecting the position equal to the row count scrolls to the bottom, so the newest
		// message is shown.
		listView.getRefreshableView().setSelection(cursor.getCount());
		// Seeds lastDate from the stored rows so new items continue the same time-label grouping.
		lastDate = chatTable.queryLastShowTime(getPerson().getId(), friendId);

		// Group mode turns off pull-to-refresh and never fetches from the server; a normal chat
		// fetches at once.
		if (group) { // 群发消息
			mTopBar.setTitle("群发");
			mTopBar.getRightBtn().setVisibility(View.GONE);
			initGroupView();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else { // 普通消息
			mTopBar.setTitle(friendName);
			requestChatList();
		}
		songPlayer = SongPlayer.getInstance();
		// The push callback is registered here and removed in onDestroy.
		MessageManager.getInstance().addUpdateCallBack(callBack);
	}

	// 获取列表数据,请求列表数据
	private void requestChatList() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("UserId", friendId);
		// Always asks for the first page of at most 100 messages.
		params.put("CurrentPage", "1");
		params.put("PageSize", "100");
		params.put("Type", String.valueOf(type));
		Helper.getHttpClient().post(this, BaseURL.CHAT_LIST, params,
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				ChatList chatList = ChatJsonParse.getChatList(arg0, application.getPerson().getId());
				// The parsed list is used only when ParseJSON.baseModel accepts it; the friend's
				// name and avatar are then taken from the response.
				if (ParseJSON.baseModel(ChatActivity.this, chatList)) {
					friendAvatar = chatList.getFriendAvatar();
					friendName = chatList.getFriendName();
					confirmChatLayout(chatList.getMaySend());
					ArrayList<ChatItem> list = chatList.getList();
					// Time labels are set in list order, each item possibly moving lastDate
					// forward for the next.
					for (ChatItem chatItem : list) {
						initTimeShow(chatItem);
					}
					if (list.size() > 0) {
						chatTable.insert(list);
						if (!group) {
							// After the rows are stored, the id of the last fetched item is posted
							// to the delete endpoint, except in group mode.
							deleteServerData(list.get(list.size() - 1).getChatID());
						}
					}
					updateList();
					listView.getRefreshableView().setSelection(cursor.getCount());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish ends the pull-to-refresh spinner on both success and failure.
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	// 发送消息
	private ChatItem addLocalData(int type, String content, String filePath, int duration) {
		groupSuccess = true;
		ChatItem chatItem = new ChatItem();
		chatItem.setChatID("-1");
		chatItem.setSenderID(getPerson().getId());
		chatItem.setReceiverID(friendId);
		chatItem.setDate(Helper.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		chatItem.setFileType(type);
		chatItem.setContent(content);
		chatItem.setPath(filePath);
		chatItem.setDuration(duration);
		chatItem.setSendType(2); // 默认状态
		initTimeShow(chatItem);
		chatTable.insert(chatItem);
		// Requery and scroll run on a later pass of the main loop.
		new Handler().post(new Runnable() {
			public void run() {
				cursor.requery();
				listView.getRefreshableView().setSelection(cursor.getCount());
			}
		});
		return chatItem;
	}

	// 发送服务器数据
	private void addServerChatData(final ChatItem item) {
		int fileType = item.getFileType();
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("UserId", friendId);
		params.put("FileType", String.valueOf(fileType));
		params.put("Type", String.valueOf(type));
		// Text sends Content, voice sends Duration and the file, and every other fileType is sent
		// as an image; if the file is missing, the exception is printed and the request is still
		// posted.
		try {
			if (fileType == 0) { // 发送文本消息
				params.put("Content", item.getContent());
			} else if (fileType == 1) { // 发送语音消息
				params.put("Duration", String.valueOf(item.getDuration()));
				params.put("file1", new File(item.getPath()));
			} else { // 发送图片消息
				params.put("Lenflag", "1");
				params.put("file1", new File(item.getPath()));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// The reply only changes sendType, 1 on success and 0 on failure, and each change is saved
		// and shown.
		Helper.getHttpClient().post(this, BaseURL.CHAT_ADD_DATA, params,
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				item.setSendType(1);
				chatTable.update(item);
				new Handler().post(new Runnable() {
					public void run() {
						cursor.requery();
						listView.getRefreshableView().setSelection(cursor.getCount());
					}
				});
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				item.setSendType(0);
				chatTable.update(item);
				new Handler().post(new Runnable() {
					public void run() {
						cursor.requery();
						listView.getRefreshableView().setSelection(cursor.getCount());
					}
				});
			}
		});
	}

	// 删除最新数据
	private void deleteServerData(String lastId) {
		// Posts the friend id and the last fetched chat id; the reply is only logged.
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("Uid", friendId);
		params.put("Id", lastId);
		params.put("Type", String.valueOf(type));
		Helper.getHttpClient().post(BaseURL.CHAT_DELETE, params,
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				Helper.log("Chat Delete Success!");
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Helper.log("Chat Delete Fail!");
			}
		});
	}

	// 删除服务器文件
	private void deleteServerFileData(String filePath, int fileType) {
		// Asks the server to remove a stored file by name; the reply is only logged.
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("FileName", filePath);
		params.put("FileType", String.valueOf(fileType));
		params.put("Type", String.valueOf(type));
		Helper.getHttpClient().post(BaseURL.CHAT_VOICE_DELETE, params,
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				Helper.log("Server File Delete Success!");
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Helper.log("Server File Delete Fail!");
			}
		});
	}

	private SongPlayer songPlayer;
	/**
	 * Callbacks the adapter's row views use for resend, avatar taps, playback, preview and
	 * editing.
	 */
	private ChatItemView.ChatCallBack chatCallBack = new ChatItemView.ChatCallBack() {
		public void failCallBack(ChatItem item) {
			afreshSend(item);
		};

		@Override
		public void onPhotoClick(ChatItem item) {
			Intent mIntent = new Intent(ChatActivity.this, OtherHomeActivity.class);
			mIntent.putExtra("ID", item.getSenderID());
			// The profile shows the friend's name when the friend sent the message, otherwise the
			// user's own name.
			if (item.getSenderID().equals(friendId)) {
				mIntent.putExtra("UserName", friendName);
			} else {
				mIntent.putExtra("UserName", getPerson().getName());
			}
			mIntent.putExtra("SendLetter", type == 2);
			startActivity(mIntent);
		};

		@Override
		public void playVoice(final ChatItem item, SongPlayCallBack callBack) {
			final String nextPath = item.getPath();
			String nowPath = songPlayer.getAudioPath();
			boolean playing = songPlayer.getPlayerState();
			songPlayer.stop();
			// Tapping the item that is playing only stops it; any other item, or the same item
			// while stopped, starts playing its path.
			if (!nextPath.equals(nowPath) || !playing) {
				songPlayer.setPlayCallBack(callBack);
				songPlayer.setAudioPath(nextPath);
				songPlayer.play();
			}
			// A remote voice file is also downloaded; on success, if the row still has an http
			// path, it is pointed at the local copy, and the server file is deleted only if that
			// update succeeds.
			if (nextPath.contains("http://")) {
				// The name comes from the URL's hashCode, which may be negative, e.g. "-123.mp3".
				final String localPath = BasePath.CHAT_PATH + nextPath.hashCode() + ".mp3";
				DownLoad.DownLoadCallBack callBack2 = new DownLoad.DownLoadCallBack() {
					@Override
					public void success(String urlPath) {
						if (FileManager.getInstance().isHttpFile(item.getPath())) {
							item.setPath(localPath);
							if (chatTable.update(item)) {
								deleteServerFileData(urlPath, item.getFileType());
							}
						}
					}

					@Override
					public void progress(String urlPath, int progress) {
					}

					@Override
					public void fail(String urlPath) {
						Helper.toast(ChatActivity.this, "数据正在同步,请稍后再试");
					}
				};
				DownLoadManager.getInstance().addTask(item.getPath(), localPath, callBack2);
			}
		}

		@Override
		public void photoDetails(ChatItem item) {
			PhotoItem photoItem = new PhotoItem();
			photoItem.setBigAvatar(item.getPath());
			ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
			items.add(photoItem);
			Intent intent = new Intent(ChatActivity.this, ImagePreviewActivity.class);
			intent.putExtra("filePath", items);
			intent.putExtra("mode", 1);
			startActivity(intent);
		}

		@Override
		public void editItem(ChatItem item) {
			// Text opens the copy and delete menu, voice and image share the delete-only menu, and
			// other types do nothing.
			int fileType = item.getFileType();
			if (fileType == 0) { // 显示复制删除
				showContentDialog(item);
			} else if (fileType == 1 || fileType == 2) { // 显示删除
				showSoundDialog(item);
			}
		}

		@Override
		public void deletePhoto(ChatItem item) {
			// The expected local copy is CHAT_PATH plus the URL's hashCode with no extension; the
			// row changes only when that file exists.
			if (FileManager.getInstance().isHttpFile(item.getPath())) {
				String localPath = BasePath.CHAT_PATH + item.getPath().hashCode();
				if (FileManager.getInstance().isFileExist(localPath)) {
					item.setPath(localPath);
					chatTable.update(item);
					deleteServerFileData(item.getPath(), item.getFileType());
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Any row still pending (sendType 2) shows a dialog instead of leaving at once.
		if (checkState()) {
			showDialogs();
		} else {
			Intent intent = new Intent();
			intent.putExtra("GroupSuccess", groupSuccess);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause writes the conversation summary into the contact list.
		updateLinkTable(); // 更新联系人列表
	}

	// 检测是否出现发送未成功消息
	private boolean checkState() {
		Cursor mCursor = chatTable.getPrgressState(getPerson().getId(), friendId, 2);
		// On a fresh cursor, moveToNext is true exactly when at least one pending row matched.
		boolean state = mCursor.moveToNext();
		mCursor.close();
		return state;
	}

	// 显示未发送消息对话框
	private void showDialogs() {
		// Confirming marks every pending row as failed (0) and leaves with the result; the
		// negative button only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.jx_unsend_message)
				.setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cursor mCursor = chatTable
								.getPrgressState(getPerson().getId(), friendId, 2);
						while (mCursor.moveToNext()) {
							// Column 0 is read as the chat id that setPrgressState updates.
							int chatID = mCursor.getInt(0);
							chatTable.setPrgressState(chatID, 0);
						}
						mCursor.close();
						Intent intent = new Intent();
						intent.putExtra("GroupSuccess", groupSuccess);
						setResult(RESULT_OK, intent);
						finish();
					}
				}).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cursor.close();
		chatTable.close();
		songPlayer.stop();
		// Requests posted with this activity as context are cancelled; the two delete requests are
		// posted without one.
		Helper.getHttpClient().cancelRequests(this, true);
		MessageManager.getInstance().removeCallBack(callBack);
	}

	private void showPhotoDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(R.array.photo_select, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent();
						switch (which) {
						case 0: // 拍摄图片
							mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to a new timestamped path kept in photoPath.
							mIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
							startActivityForResult(mIntent, REQUEST_IMAGE_CAPTURE_CODE);
							break;
						case 1: // 选择相片
							mIntent.setAction(Intent.ACTION_GET_CONTENT);
							mIntent.setType("image/*");
							startActivityForResult(mIntent, REQUEST_IMAGE_LOCAL_CODE);
							break;
						}
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private String photoPath;
	private static final int REQUEST_IMAGE_CAPTURE_CODE = 1;
	private static final int REQUEST_IMAGE_LOCAL_CODE = 2;

	private Uri getTempUri() {
		// photoPath is saved in onSaveInstanceState and restored, so the capture result can still
		// be found after the activity is recreated.
		photoPath = BasePath.photo_temp_path + System.currentTimeMillis() + ".jpg";
		File file = new File(photoPath);
		return Uri.fromFile(file);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoPath = savedInstanceState.getString("photoPath");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_IMAGE_CAPTURE_CODE: // 拍照
			if (resultCode == RESULT_OK) { // 返回成功
				File file = new File(photoPath);
				// Only a file that exists and is not empty is processed.
				if (file.exists() && file.length() > 0) {
					startPhotoProcess(photoPath);
				}
			}
			break;
		case REQUEST_IMAGE_LOCAL_CODE: // 相册
			if (resultCode == RESULT_OK) {
				if (data != null && data.getData() != null) {
					// The gallery URI is resolved to a file path, and only image files continue.
					String filePath = MediaUtil.getLocalMediaPath(data.getData(), this);
					if (MediaUtil.isImageFile(filePath)) {
						startPhotoProcess(filePath);
					}
				}
			}
			break;
		}
	}

	private void startPhotoProcess(final String photoPathStr) {
		// The image is scaled and saved as a new jpg; only after a successful save is the bitmap
		// recycled and the message sent, and the source file is left as it is.
		Bitmap bitmap = BitmapUtils.scaleImage(photoPathStr);
		String scalePath = BasePath.CHAT_PATH + System.currentTimeMillis() + ".jpg";
		if (Helper.savePic(bitmap, scalePath)) {
			bitmap.recycle();
			ChatItem item = addLocalData(2, "[图片]", scalePath, 0);
			addServerChatData(item);
		}
	}

	private void confirmChatLayout(int sendType) {
		// maySend 0 hides the bar and turns off pull-to-refresh, 1 shows it but removes the
		// voice/text toggle, 2 shows it with both modes, and any other value changes nothing.
		if (sendType == 0) {
			chatLayout.setVisibility(View.GONE);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else if (sendType == 1) {
			chatLayout.setVisibility(View.VISIBLE);
			soundChangeBtn.setOnClickListener(null);
		} else if (sendType == 2) {
			chatLayout.setVisibility(View.VISIBLE);
		}
	}

	private String lastDate;

	private void initTimeShow(ChatItem chatItem) {
		// An item shows its time when it is the first one or falls outside DateFormat.isInRuleTime
		// of the last shown time, and it then becomes the new anchor; items in between leave the
		// anchor where it is.
		if (TextUtils.isEmpty(lastDate)) { // 初始化为空
			lastDate = chatItem.getDate();
			chatItem.setTimeShow(true);
		} else { // 有初始值
			if (DateFormat.isInRuleTime(chatItem.getDate(), lastDate)) { // 是否在规定时间之内
				chatItem.setTimeShow(false);
			} else {
				lastDate = chatItem.getDate();
				chatItem.setTimeShow(true);
			}
		}
	}

	private void updateLinkTable() {
		LinkTable table = new LinkTable(this, type);
		// From the newest row it takes date from column 5, sendType from column 9 and content from
		// column 4, resets unread to 0, and updates the contact if it exists or inserts it
		// otherwise.
		if (cursor.moveToLast()) { // 判断是否搜索有结果
			LinkItem item = new LinkItem();
			item.setUserId(friendId);
			item.setUserName(friendName);
			item.setAvatar(friendAvatar);
			item.setGroup(group);
			item.setUnRead(0);
			item.setDate(cursor.getString(5));
			item.setSendType(cursor.getInt(9));
			item.setContent(cursor.getString(4));
			Cursor mCursor = table.getCursor(friendId);
			if (mCursor.moveToNext()) { // 更新
				table.update(item);
			} else { // 插入
				table.insert(item);
			}
			mCursor.close();
		} else {
			// With an empty conversation, type 1 or group mode removes the contact; otherwise its
			// entry is replaced by descStr.
			if (type == 1 || group) { // 删除为空
				table.delete(friendId);
			} else { // 更新成群发描述
				table.update(friendId, descStr);
			}
		}
		table.close();
	}

	private MessageManager.UpdateCallBack callBack = new MessageManager.UpdateCallBack() {
		@Override
		public void updateMessage(Bundle message) {
			try {
				if (message != null) {
					int messageType = message.getInt(JPushInterface.EXTRA_CONTENT_TYPE);
					// Only push type 3 for type 1 chats or type 6 for type 2 chats is handled; the
					// JSON is lowercased so the "userid" key matches.
					if ((3 == messageType && type == 1)
							|| (6 == messageType && type == 2)) {
						String json = message.getString(JPushInterface.EXTRA_EXTRA);
						if (json != null) {
							JSONObject object = new JSONObject(json.toLowerCase(Locale.getDefault()));
							String userId = object.optString("userid");
							if (!TextUtils.isEmpty(userId) && userId.equals(friendId)) {
								requestChatList();
								// When the push is for this friend, the list is fetched again and
								// one is subtracted from that type's unread count before listeners
								// are notified.
								MessageManager.getInstance().subMessage(type == 1 ? 3 : 6, 1);
								MessageManager.getInstance().updateMessage();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
