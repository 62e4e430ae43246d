/*
 * Shows one work's details (video, audio or photos) with a paged comment list underneath, and lets
 * the user comment, send flowers and share. init builds the views in order: the header chosen from
 * the FileType extra, then the list that holds it, then the input dialog and action buttons. main
 * then registers a share listener and starts the first load. requestWorkDetail fills workDetails
 * and the comments, then fetches the author's album. The comment, flower and share handlers update
 * workDetails counts and the header. Leaving through back or the top bar returns the final counts
 * to the caller.
 */
package com.pridaza.activity.friend.other;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.CommentAdapter;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.animation.FlowerAnimation;
import com.pridaza.custom.work.WorkHeaderItemAudioView;
import com.pridaza.custom.work.WorkHeaderItemImageView;
import com.pridaza.custom.work.WorkHeaderItemVideoView;
import com.pridaza.custom.work.WorkHeaderView;
import com.pridaza.data.BaseModel;
import com.pridaza.data.CommentModel;
import com.pridaza.data.WorkModel;
import com.pridaza.data.friend.message.CommentChatItem;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.WorkDetailsModel;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.share.SystemShare;
import com.pridaza.utils.EditTextLengthFilter;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class WorkActivity extends BaseActivity {
	/**
	 * Budget for one comment, counted in the weighted units computed in afterTextChanged, not in
	 * raw characters.
	 */
	private static final int TEXT_MAX_LENGTH = 140;
	/**
	 * Identifies the work in every request; it is sent as WorkId or ProductId depending on the
	 * endpoint.
	 */
	private String workId;
	/**
	 * Author's album, filled by requestAlbum; it stays null until that request succeeds, so
	 * getPhotoUrl must check it.
	 */
	private ArrayList<PhotoItem> imageUrls = null;
	/**
	 * Bottom-anchored comment input dialog built in initOperations; onBackPressed closes it before
	 * leaving the screen.
	 */
	private Dialog dialog;
	private TextWatcher textWatcher;
	private TopBar mBar;
	private int fileType;// 0 video 1 audio 2 photo
	private XListView listView;
	private WorkHeaderView headerView;
	private CommentAdapter adapter;
	private ArrayList<CommentChatItem> datas;
	/**
	 * Null until the first successful detail response; the action buttons stay disabled until then
	 * because their handlers read it.
	 */
	private WorkDetailsModel workDetails;
	private EditText etComment;
	private String srcPath;// 播放地址
	private TextView alertView;
	/**
	 * Next comment page to request; onRefresh resets it to 1 and setCommentList recomputes it
	 * after each load.
	 */
	private int currentPageSize;
	/**
	 * True when the current user wrote this work; it allows deleting comments and picks the
	 * preview mode in seePhoto.
	 */
	private boolean me;
	private ImageView btnClear;
	private ImageView btnSend;
	// 显示飞花动画
	private ImageView flowerImg;
	private TextView shareTxt;
	private TextView commentTxt;
	private TextView flowerTxt;
	private boolean sendTag = true;
	// 免费次数用完后付费飞花时为 true
	private boolean flowerFree;
	/**
	 * Registered in main and unregistered in onDestroy, so share results only reach this screen
	 * while it exists.
	 */
	private ActionManager.ActionReceiver mReceiver;

	@Override
	protected void init() {
		adapter = null;
		workId = getIntent().getStringExtra("WorkId");
		fileType = getIntent().getIntExtra("FileType", -1);
		setContentView(R.layout.work_layout);
		initTopBar();
		initHeaderView();
		initCommentList();
		initOperations();
	}

	private void initCommentList() {
		// The minimum height is twice the display height, so the list is always tall enough to
		// pull for refresh or load more.
		listView = (XListView) findViewById(R.id.listview);
		listView.setMinimumHeight(Helper.getDispalyHeight(this) * 2);
		listView.addHeaderView(headerView);
		listView.setPullRefreshEnable(true);
		datas = new ArrayList<CommentChatItem>();
		// The adapter is given the current user's id and shares the datas list, so any change to
		// datas needs notifyDataSetChanged.
		adapter = new CommentAdapter(datas, getPerson().getId());
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.CustomListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh always starts again from page 1, and setCommentList then replaces the
				// list instead of appending to it.
				currentPageSize = 1;
				requestWorkDetail();
			}

			@Override
			public void onLoadMore() {
				// Load-more reuses the page number that setCommentList computed from the comments
				// already held.
				requestWorkDetail();
			}
		});
		// 长按评论显示
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 需要减掉2
				int i = position - 2;
				// Positions 0 and 1 give a negative index and are ignored, so long-pressing above
				// the first comment does nothing; only the work's owner gets the delete option.
				if (i >= 0) {
					if (me) {
						showEditDialog(datas.get(i).getId(), i);
					}
				}
				return false;
			}
		});
	}

	private void showEditDialog(final String commentID, final int pos) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setItems(
				new String[] { getResources().getString(R.string.delete_str) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteComment(commentID, pos);
					}
				}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * pos is the index captured at long-press time. On success that row is removed locally and the
	 * comment count drops by one, with no reload of the list.
	 */
	protected void deleteComment(String commentID, final int pos) {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("CommentId", commentID);
		String url = BaseURL.GET_DEL_SINGLE_COMMENT;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				BaseModel delSingle = ParseJSON.baseValidate(response);
				if (ParseJSON.baseModel(WorkActivity.this, delSingle)) {
					datas.remove(pos);
					adapter.notifyDataSetChanged();
					workDetails.setContentNum(workDetails.getContentNum() - 1);
					headerView.setCommentCount(workDetails.getContentNum());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	private void initOperations() {
		dialog = new Dialog(this, R.style.myDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_input_view, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottomShow);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getWindow().getAttributes().width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		etComment = (EditText) dialog.findViewById(R.id.private_content);
		InputFilter[] filters = { new EditTextLengthFilter(TEXT_MAX_LENGTH) };
		etComment.setFilters(filters);
		alertView = (TextView) dialog.findViewById(R.id.tv_warn);
		btnSend = (ImageView) dialog.findViewById(R.id.msg_sendbtn);
		btnClear = (ImageView) dialog.findViewById(R.id.msg_clearbtn);
		// Only afterTextChanged does anything. It shows the counter once the text reaches three
		// lines and shows how many weighted units are left.
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String mText = etComment.getText().toString();
				if (etComment.getLineCount() >= 3) {
					alertView.setVisibility(View.VISIBLE);
				} else {
					alertView.setVisibility(View.GONE);
				}
				// The length adds getChineseCount to the plain character count. For example, 10
				// characters with a count of 4 gives 14, and the counter shows (126).
				int len = mText.length() + EditTextLengthFilter.getChineseCount(mText);
				if (len <= TEXT_MAX_LENGTH) {
					len = TEXT_MAX_LENGTH - len;
					alertView.setTextColor(getResources().getColor(R.color.txt_color));
					if (!sendTag) {
						sendTag = true;
					}
					alertView.setText("(" + String.valueOf(len) + ")");
				} else {
					alertView.setTextColor(Color.RED);
					alertView.setText("(0)");
				}
			}
		};
		etComment.addTextChangedListener(textWatcher);
		etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus closes the whole input dialog, not just the keyboard.
				if (hasFocus) {
					Helper.showInputMethod(v.getContext(), etComment);
				} else {
					dialog.dismiss();
				}
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = etComment.getText().toString();
				// The text is formatted before the emptiness check, so input that formats to an
				// empty string is not sent.
				comment = Helper.formatSendMessage(comment);
				if (!TextUtils.isEmpty(comment)) {
					sendComment(comment);
				}
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					Helper.hideInputMethod(WorkActivity.this, etComment);
					dialog.dismiss();
				}
			}
		});
		flowerTxt = (TextView) findViewById(R.id.favor_btn);
		commentTxt = (TextView) findViewById(R.id.comment_btn);
		shareTxt = (TextView) findViewById(R.id.share_btn);
		shareTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareStr = String.format(getString(R.string.share_username_info),
						workDetails.getNickName(), workDetails.getTitle());
				// Photo works share their first source image. Other types share the author's first
				// album photo, or an empty string if the album has not loaded.
				String s = fileType == 2 ? workDetails.getSrcUrls().get(0)
						: getPhotoUrl(0);
				SystemShare.getSystemShare().showShareDialog(WorkActivity.this, "", shareStr,
						workDetails.getShareUrl(), s);
			}
		});
		// The three action buttons start disabled, and requestWorkDetail enables them once
		// workDetails is set.
		shareTxt.setEnabled(false);
		commentTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				Helper.showInputMethod(WorkActivity.this, etComment);
				etComment.requestFocus();
			}
		});
		commentTxt.setEnabled(false);
		flowerTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSendFlower();
			}
		});
		flowerTxt.setEnabled(false);
	}
	
	private void checkSendFlower() {
		// Only the day of the month is stored and compared, so the free count resets whenever that
		// number differs from the saved one.
		int date = Calendar.getInstance().get(Calendar.DATE);
		SharedPreferences mPreferences = getSharedPreferences("HappyStudy",
				Context.MODE_PRIVATE);
		int flowerDate = mPreferences.getInt("FlowerDate", -1);
		int num = mPreferences.getInt("FlowerNum", 0);
		// A paid flower is offered only when today's free sends are used up and the user's balance
		// covers the price. If no free send has been stored for today, the flower goes out as
		// free.
		if (flowerDate == date) {
			// 次数用完就显示对话框
			if (num >= getAppSet().getFreeFlowerCount()) {
				if (getPerson().getMoney() >= getAppSet().getPrice()) {
					AlertDialog alertDialog = new AlertDialog.Builder(WorkActivity.this).setMessage(
							String.format(getString(R.string.send_flower_alert),
									getAppSet() != null ? getAppSet().getPrice() : 4)).setPositiveButton(
							R.string.sure_str, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									flowerFree = true;
									sendFlower();
								}
							}).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					alertDialog.setCanceledOnTouchOutside(true);
					alertDialog.show();
				} else {
					Helper.toast(this, "贝壳币不足");
				}
			} else {
				flowerFree = false;
				sendFlower();
			}
		} else {
			flowerFree = false;
			sendFlower();
		}
	}

	private String getPhotoUrl(int i) {
		// Returns an empty string for a negative index, an index past the end, or an album not yet
		// loaded.
		if (imageUrls != null && i < imageUrls.size() && i >= 0) {
			PhotoItem item = imageUrls.get(i);
			return item.getBigAvatar();
		}
		return "";
	}

	// 发送飞花
	private void sendFlower() {
		RequestParams params = new RequestParams();
		params.put("key", application.getKey());
		params.put("WorkId", workId);
		// type is 1 for a paid flower and 0 for a free one, matching the choice made in
		// checkSendFlower.
		params.put("type", Integer.valueOf(flowerFree ? 1 : 0));
		String url = BaseURL.SEND_FLOWER;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				BaseModel model = ParseJSON.baseValidate(response);
				if (ParseJSON.baseModel(WorkActivity.this, model)) {
					int date = Calendar.getInstance().get(Calendar.DATE);
					SharedPreferences mPreferences = getSharedPreferences("HappyStudy",
							Context.MODE_PRIVATE);
					// 换了一天重新计数
					int num = mPreferences.getInt("FlowerDate", -1) == date ? mPreferences.getInt("FlowerNum", 0) : 0;
					num++;
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putInt("FlowerDate", date);
					editor.putInt("FlowerNum", num);
					editor.commit();
					workDetails.setFlowerNum(workDetails.getFlowerNum() + 1);
					int[] location = new int[2];
					int[] flower = new int[2];
					flowerTxt.getLocationOnScreen(location);
					flowerImg.getLocationOnScreen(flower);
					// The offset moves flowerImg's centre onto flowerTxt's centre. For example,
					// with flowerTxt at x=100, width 80, and flowerImg at x=300, width 40, the
					// offset is 100-300+40-20 = -180.
					FlowerAnimation mAnimation = new FlowerAnimation(WorkActivity.this, true, location[0]
							- flower[0] + flowerTxt.getWidth() / 2 - flowerImg.getWidth() / 2, location[1]
							- flower[1] + flowerTxt.getHeight() / 2 - flowerImg.getHeight() / 2);
					mAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							flowerImg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The header's flower count is updated only when the animation ends,
							// while workDetails was already incremented before the animation
							// started.
							headerView.setFlowerCount(workDetails.getFlowerNum());
							flowerImg.setVisibility(View.INVISIBLE);
							flowerTxt.setClickable(true);
						}
					});
					flowerImg.startAnimation(mAnimation);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	private void sendComment(final String sendMsg) {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("ProductId", workId);
		params.put("Content", sendMsg);
		String url = BaseURL.GET_REPLY_COMMENT;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				// The reply carries the new comment's id, and addData uses it so the new comment
				// can be deleted without a reload.
				CommentModel model = (CommentModel) ParseJSON.parseComment(arg0);
				if (ParseJSON.baseModel(WorkActivity.this, model)) {
					Helper.hideInputMethod(WorkActivity.this, etComment);
					dialog.dismiss();
					addData(model.getCommentId(), sendMsg);
					// The count is bumped locally, the same way deleteComment lowers it.
					workDetails.setContentNum(workDetails.getContentNum() + 1);
					headerView.setCommentCount(workDetails.getContentNum());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Helper.toast(WorkActivity.this, "评论失败！");
			}
		});
	}

	/**
	 * Builds the comment from the current user's profile and the local time instead of reloading,
	 * and inserts it at index 0, matching the newest-first list.
	 */
	private void addData(int commentId, String sendMsg) {
		CommentChatItem comItem = new CommentChatItem();
		comItem.setId(String.valueOf(commentId));
		comItem.setUserId(getPerson().getId());
		comItem.setImgUrl(getPerson().getSamllImg());
		comItem.setSenderName(getPerson().getName());
		comItem.setImgUrl(getPerson().getSamllImg());
		comItem.setTime(Helper.getCurrentTime("yyyy-MM-dd hh:mm:ss"));
		comItem.setContent(sendMsg);
		etComment.setText(null);
		datas.add(0, comItem);
		adapter.notifyDataSetChanged();
		// Posted so it runs after the list has laid out the new row; position 2 is the first
		// comment, given the two leading positions skipped on long-press.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(2);
			}
		});
	}

	private void initTopBar() {
		flowerImg = (ImageView) findViewById(R.id.work_flower_image);
		mBar = (TopBar) findViewById(R.id.work_layout_topbar);
		mBar.setTitle(R.string.myself_work_details);
		mBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				// Returns the latest counts with RESULT_OK once details have loaded, and
				// RESULT_CANCELED with no extras otherwise.
				Intent data = new Intent();
				if (workDetails != null) {
					data.putExtra("share_count", workDetails.getShareNum());
					data.putExtra("comment_count", workDetails.getContentNum());
					data.putExtra("flower_count", workDetails.getFlowerNum());
					setResult(RESULT_OK, data);
				} else {
					setResult(RESULT_CANCELED, data);
				}
				finish();
			}

			@Override
			public void rightBtnClick() {
			}
		});
	}

	private void initHeaderView() {
		// The header type comes from the intent extra, before the server's FileFlag is known.
		// Video and audio headers pause any music playing in MusicService first.
		switch (fileType) {
		case 0:
			if (MusicService.mPlayer != null && MusicService.mPlayer.getPlayerState()) {
				MusicService.mPlayer.pause();
			}
			headerView = new WorkHeaderItemVideoView(this);
			break;
		case 1:
			if (MusicService.mPlayer != null && MusicService.mPlayer.getPlayerState()) {
				MusicService.mPlayer.pause();
			}
			headerView = new WorkHeaderItemAudioView(this);
			break;
		case 2:
			headerView = new WorkHeaderItemImageView(this);
			break;
		default:
			headerView = new WorkHeaderItemImageView(this);
			break;
		}
	}

	@Override
	protected void main() {
		initReceiver();
		// The share receiver is registered before the first detail load is started.
		listView.startRefresh();
	}

	private void initReceiver() {
		mReceiver = new ActionManager.ActionReceiver() {

			@Override
			public void receive(int key, Bundle bundle) {
				// Share events without an app name are ignored; a missing weiboType is sent as -1.
				int weiboType = bundle.getInt("weiboType", -1);
				String shareAppName = bundle.getString("shareAppName");
				if (!TextUtils.isEmpty(shareAppName)) {
					requestAddShare(weiboType, shareAppName);
				}
			}
		};
		ActionManager.getInstance().registerReceiver(ActionManager.ShareSuccess, mReceiver);
	}

	private void requestAddShare(int weiboType, String shareAppName) {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("ProductId", workId);
		params.put("Type", Integer.valueOf(weiboType));
		params.put("PlatName", shareAppName);
		String url = BaseURL.ADD_SHARE;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				BaseModel model = ParseJSON.baseValidate(arg0);
				if (ParseJSON.baseModel(WorkActivity.this, model)) {
					// As with comments and flowers, the share count is kept locally and shown on
					// the header, and the caller gets it when the screen closes.
					workDetails.setShareNum(workDetails.getShareNum() + 1);
					headerView.setShareCount(workDetails.getShareNum());
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	private void requestWorkDetail() {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("WorkId", workId);
		// Comments are fetched 30 per page, and setCommentList assumes this same page size.
		params.put("CurrentPage", String.valueOf(currentPageSize));
		params.put("PageSize", String.valueOf(30));
		params.put("ProductId", workId);
		String url = BaseURL.GET_WORK_DETAIL;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				listView.stopRefresh();
				WorkModel model = ParseJSON.getWorkPlay(arg0);
				// Any failed or rejected detail response closes the screen, since the page cannot
				// work without workDetails.
				if (ParseJSON.baseModel(WorkActivity.this, model)) {
					shareTxt.setEnabled(true);
					commentTxt.setEnabled(true);
					flowerTxt.setEnabled(true);
					setDetailInfo(model);
					setCommentList(model);
					// The album request depends on the author id from this response, so it only
					// runs after the details succeed.
					requestAlbum(model.getWorkDetail().getUserId());
				} else {
					finish();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				listView.stopRefresh();
				finish();
				super.onFailure(arg0, arg1);
			}
		});
	}

	private void setCommentList(WorkModel model) {
		ArrayList<CommentChatItem> listData = model.getItems();
		// Load-more is enabled only when the page came back full. A page with fewer than 30 items
		// is treated as the last one.
		listView.setPullLoadEnable(listData.size() >= 30);
		if (currentPageSize == 1) {
			datas.clear();
		}
		datas.addAll(listData);
		adapter.notifyDataSetChanged();
		if (currentPageSize == 1) {
			listView.setSelection(0);
		}
		// Next page is the number of full-or-partial pages held plus one. For example, 30 comments
		// gives (30+29)/30+1 = 2, 45 gives 3, and 0 gives 1.
		currentPageSize = (datas.size() + 30 - 1) / 30 + 1;
	}

	private void setDetailInfo(WorkModel model) {
		workDetails = model.getWorkDetail();
		// fileType is replaced with the server's FileFlag, which the share handler then uses, but
		// the header chosen in initHeaderView is not rebuilt.
		fileType = workDetails.getFileFlag();
		me = workDetails.getUserId().equals(getPerson().getId());
		headerView.setInfo(workDetails, new WorkHeaderView.ControlCallback() {

			@Override
			public void playVideo() {
				// A copy of the file recorded in LocalWorkTable is preferred over the remote URL,
				// but only if that file still exists.
				srcPath = workDetails.getSrcUrls().get(0);
				LocalWorkTable localWorkTable = new LocalWorkTable(WorkActivity.this);
				String localPath = localWorkTable.queryFilePath(workId);
				if (localPath != null && new File(localPath).exists()) {
					srcPath = localPath;
				}
				goPlayVideo();
			}

			@Override
			public void pagerTap(int i) {
				srcPath = workDetails.getSrcUrls().get(i);
				seePhoto(i);
			}
		});
	}

	private void seePhoto(int index) {
		Bundle extras = new Bundle();
		ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
		for (int i = 0; i < workDetails.getSrcUrls().size(); i++) {
			PhotoItem item = new PhotoItem();
			item.setBigAvatar(workDetails.getSrcUrls().get(i));
			items.add(item);
		}
		extras.putSerializable("filePath", items);
		extras.putInt("index", index);
		// Mode 2 is passed when the user owns the work and 1 otherwise.
		extras.putInt("mode", me ? 2 : 1);
		IntentUtil.start_activity(this, ImagePreviewActivity.class, extras);
	}

	/**
	 * 播放视频
	 */
	private void goPlayVideo() {
		if (TextUtils.isEmpty(srcPath)) {
			Helper.toast(WorkActivity.this, "播放地址错误");
		} else if (srcPath.contains("http://") || srcPath.contains("https://")) {
			Intent videoIntent = new Intent(Intent.ACTION_VIEW);
			Uri mUri = Uri.parse(srcPath);
			videoIntent.setDataAndType(mUri, "video/mp4");
			startActivity(videoIntent);
		} else if (srcPath.contains(Environment.getExternalStorageDirectory().toString())
				|| new File(srcPath).isFile()) {
			Intent videoIntent = new Intent(Intent.ACTION_VIEW);
			Uri mUri = Uri.fromFile(new File(srcPath));
			videoIntent.setDataAndType(mUri, "video/mp4");
			startActivity(videoIntent);
		} else {
			Helper.toast(WorkActivity.this, "播放地址错误");
		}
	}

	private void requestAlbum(String userId) {
		RequestParams params = new RequestParams();
		params.put("UserId", userId);
		params.put("key", application.getKey());
		String url = BaseURL.ALBUM_LIST;
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, JSONObject result) {
				super.onSuccess(arg0, result);
				BaseList<PhotoItem> model = ParseJSON.getAlbum(result);
				if (ParseJSON.baseModel(WorkActivity.this, model)) {
					// The album is kept for the share image and also handed to the header.
					imageUrls = model.getList();
					headerView.setAlbum(imageUrls);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When the input dialog is open, the first back press only closes it. Unlike leftBtnClick,
		// no result is set if details never loaded.
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			Intent data = new Intent();
			if (workDetails != null) {
				data.putExtra("share_count", workDetails.getShareNum());
				data.putExtra("comment_count", workDetails.getContentNum());
				data.putExtra("flower_count", workDetails.getFlowerNum());
				setResult(RESULT_OK, data);
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Audio playback started by the audio header is stopped so it does not keep playing after
		// the screen is gone.
		if (headerView instanceof WorkHeaderItemAudioView) {
			((WorkHeaderItemAudioView) headerView).stopPlay();
		}
		if (mReceiver != null) {
			ActionManager.getInstance().unRegisterReceiver(ActionManager.ShareSuccess, mReceiver);
		}
	}
}
