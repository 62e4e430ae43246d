/*
 * Shows a paged feed of works in a pull-to-refresh list, with a swipeable header pager of top
 * items and a bottom dialog for writing comments. getData posts the current page number and fills
 * both the shared lists (used by the adapter) and mTops (used by the pager and its tap handler).
 * Adapter callbacks store the tapped work in operationItem, and the share, flower and comment
 * requests and onActivityResult then update that item and redraw the list. init must build the
 * list before the pager, because the pager layout is added as a list header; main then registers
 * the share receiver and attaches the adapter.
 */
package com.pridaza.activity.jx;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.adapter.CircleAdapter;
import com.pridaza.adapter.MyPagerAdapter;
import com.pridaza.custom.FlowIndicator;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.XListView.CustomListViewListener;
import com.pridaza.custom.work.WorkItem;
import com.pridaza.data.BaseModel;
import com.pridaza.data.FriendCircleModel;
import com.pridaza.data.FriendCircleTop;
import com.pridaza.data.FriendCircleTopView;
import com.pridaza.data.jx.FriendCircleView.OperationCallback;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.ActionManager.ActionReceiver;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.share.SystemShare;
import com.pridaza.utils.EditTextLengthFilter;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class FriendCircleActivity extends BaseActivity {

	/** 进入到朋友圈我的作品 */
	private static final int REQUEST_CODE_PUBLISH = 7;
	/** 进入我的作品 详情页 */
	private static final int REQUEST_WORK_DETAIL = 6;
	/** 评论的最大长度 */
	private static final int TEXT_MAX_LENGTH = 140; 
	
	private ViewPager pager;
	private FlowIndicator indicator;
	
	/**
	 * Next page number to request: the refresh handler sets it to 1, and getData recomputes it
	 * from the loaded item count after each response.
	 */
	private int page;
	private XListView listView;
	private CircleAdapter mAdapter;
	/**
	 * Backing list that the adapter reads; getData clears it on page 1 and appends on later pages.
	 */
	private ArrayList<WorkItem> lists;
	
	private ArrayList<FriendCircleTop> mTops;
	/**
	 * Index of the header page currently shown, kept in step with the pager so a tap opens the
	 * matching entry of mTops.
	 */
	private int pagerIndex;
	
	private TopBar topBar;
	private Dialog dialog;
	private EditText etComment;
	private ImageView btnSend;
	private ImageView btnClear;
	private TextView alertView;
	private boolean sendTag = true;
	private TextWatcher textWatcher;
	
	/**
	 * The work item that the last list action or item tap targeted; network callbacks and
	 * onActivityResult change its counts in place.
	 */
	private WorkItem operationItem;
	private ActionReceiver mReceiver;

	@Override
	protected void init() {
		setContentView(R.layout.jx_layout_friend_circle);
		initTopbar();
		initListView();
		initPager();
		initOperation();
	}

	@Override
	protected void main() {
		initReceiver();
		
		listView.startRefresh();
		lists = new ArrayList<WorkItem>();
		// Each callback records the work it acts on in operationItem before starting the action,
		// so the later network response knows which item to update.
		mAdapter = new CircleAdapter(lists, new OperationCallback() {
			
			@Override
			public void share(WorkItem workItem) {
				operationItem = workItem;
				String shareStr = String.format(getString(R.string.share_username_info), operationItem.getUserName(), operationItem.getTitle());
				// Image works (file type 2) are shared with their own image URL; all other types
				// use the author's avatar.
				String s = operationItem.getFileType() == 2 ? operationItem.getImgUrl() : operationItem.getUserAvatar();
				SystemShare.getSystemShare().showShareDialog(FriendCircleActivity.this, "", shareStr, operationItem.getShareUrl(), s);
			}
			
			@Override
			public void favor(WorkItem workItem, boolean isFlower) {
				operationItem = workItem;
				sendFlower(isFlower);
			}
			
			@Override
			public void comment(WorkItem workItem) {
				operationItem = workItem;
				// Opens the bottom comment dialog and focuses the input; the send button later
				// posts the text against operationItem.
				dialog.show();
				Helper.showInputMethod(FriendCircleActivity.this, etComment);
				etComment.requestFocus();
			}

			@Override
			public void playVideo(WorkItem workItem) {
				goPlayVideo(workItem.getSrcPath());
			}

			@Override
			public void seeImage(WorkItem workItem) {
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 5);
				bundle.putString("workId", workItem.getWorkId());
				IntentUtil.start_activity(FriendCircleActivity.this, ImagePreviewActivity.class, bundle);
			}
		});
		listView.setAdapter(mAdapter);
	}
	
	private void goPlayVideo(String srcPath) {
		if (TextUtils.isEmpty(srcPath)) {
			Helper.toast(this, "播放地址错误");
		} else {
			// 播放视频
			if(srcPath.contains("http://") || srcPath.contains("https://")) {
				Intent videoIntent = new Intent(Intent.ACTION_VIEW);
				Uri mUri = Uri.parse(srcPath);
				videoIntent.setDataAndType(mUri, "video/mp4");
				startActivity(videoIntent);
			} else if(srcPath.contains(Environment.getExternalStorageDirectory().toString())
					|| new File(srcPath).isFile()) {
				Intent videoIntent = new Intent(Intent.ACTION_VIEW);
				Uri mUri = Uri.fromFile(new File(srcPath));
				videoIntent.setDataAndType(mUri, "video/mp4");
				startActivity(videoIntent);
			} else {
				Helper.toast(this, "播放地址错误");
			}
		}
	}
	
	/**
	 * Listens for the share-success action so that a completed share can be reported to the
	 * server; it is unregistered in onDestroy.
	 */
	private void initReceiver() {
		mReceiver = new ActionReceiver() {
			@Override
			public void receive(int actionId, Bundle extras) {
				int weiboType = extras.getInt("weiboType", -1);
				String shareAppName = extras.getString("shareAppName");
				// A share is reported only when the event carries a non-empty app name.
				if(!TextUtils.isEmpty(shareAppName)) requestAddShare(weiboType,shareAppName);
			}
		};
		ActionManager.getInstance().registerReceiver(ActionManager.ShareSuccess, mReceiver);
	}
	
	/**
	 * 请求分享次数
	 */
	private void requestAddShare(int weiboType, String shareAppName) {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("ProductId", operationItem.getWorkId());
		params.put("PlatName", shareAppName);

		Helper.getHttpClient().post(BaseURL.ADD_SHARE,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject json) {
						super.onSuccess(json);
						BaseModel model = ParseJSON.baseValidate(json);
						if(ParseJSON.baseModel(FriendCircleActivity.this, model)) {
							operationItem.setShareCount(operationItem.getShareCount());
							operationItem.setShareCount(operationItem.getShareCount() + 1);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Helper.toast(FriendCircleActivity.this, getString(R.string.network_data_no));
					}
				});
	}
	
	/**
	 * 给作品上添加花朵
	 */
	private void sendFlower(final boolean isFlower) {
		RequestParams params = new RequestParams();
		params.put("key", application.getKey());
		params.put("WorkId", operationItem.getWorkId());
		params.put("type", isFlower ? 1 : 0);
		Helper.getHttpClient().post(BaseURL.SEND_FLOWER,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						BaseModel model = ParseJSON.baseValidate(json);
						if(ParseJSON.baseModel(FriendCircleActivity.this, model)){
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Helper.toast(FriendCircleActivity.this, getString(R.string.network_data_no));
					}
				});
	}
	
	private void initTopbar() {
		topBar = (TopBar)findViewById(R.id.topbar);
		
		String title = getIntent().getStringExtra("Title");
		// A Title extra in the starting intent replaces the default title.
		topBar.setTitle(title == null ? getString(R.string.friend_circle) : title);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isCircle", true);
				// Opens the user's own works for publishing; a RESULT_OK return restarts the feed
				// refresh in onActivityResult.
				IntentUtil.start_activity(FriendCircleActivity.this, MyWorksActivity.class, REQUEST_CODE_PUBLISH, bundle);
			}
			
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}
	
	/**
	 * Builds the comment dialog once: pinned to the bottom with the activity window's width and
	 * wrap-content height, with the keyboard kept visible.
	 */
	private void initOperation() {
		dialog = new Dialog(this, R.style.myDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_input_view, null);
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
		// The filter caps input at TEXT_MAX_LENGTH as EditTextLengthFilter counts length.
		EditTextLengthFilter filter = new EditTextLengthFilter(TEXT_MAX_LENGTH);
		InputFilter[] filters = { filter };
		etComment.setFilters(filters);

		alertView = (TextView) dialog.findViewById(R.id.tv_warn);
		btnSend = (ImageView) dialog.findViewById(R.id.msg_sendbtn);
		btnClear = (ImageView) dialog.findViewById(R.id.msg_clearbtn);

		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String mText = etComment.getText().toString();
				if (etComment.getLineCount() >= 3) {
					alertView.setVisibility(View.VISIBLE);
				} else {
					alertView.setVisibility(View.GONE);
				}

				int len = (mText.length() + EditTextLengthFilter.getChineseCount(mText));
				if (len <= TEXT_MAX_LENGTH) {
					len = (TEXT_MAX_LENGTH - len);
					alertView.setTextColor(getResources().getColor(
							R.color.txt_color));
					if (sendTag == false)
						sendTag = true;
					alertView.setText("("+ String.valueOf(len) + ")");
				} else {
					alertView.setTextColor(0xFFFF0000);
					alertView.setText("(0)");
				}
			}

		};
		etComment.addTextChangedListener(textWatcher);

		// Losing focus closes the dialog, so tapping elsewhere also ends editing.
		etComment.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Helper.showInputMethod(v.getContext(), etComment);
				} else {
					dialog.dismiss();
				}
			}
		});

		btnSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String sendMsg = etComment.getText().toString();
				// Text that is empty after formatting is not sent.
				sendMsg = Helper.formatSendMessage(sendMsg);
				if (!TextUtils.isEmpty(sendMsg)) {
					sendComment(sendMsg);
				}
			}
		});

		btnClear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog.isShowing()) {
					Helper.hideInputMethod(FriendCircleActivity.this, etComment);
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Posts the comment for operationItem; on success it hides the keyboard, clears and closes the
	 * dialog, and adds one to the item's comment count locally instead of reloading the feed.
	 */
	private void sendComment(String sendMsg) {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("ProductId", operationItem.getWorkId());
		params.put("Content", sendMsg);

		Helper.getHttpClient().post(
				BaseURL.GET_REPLY_COMMENT,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject json) {
						super.onSuccess(json);
						BaseModel model = ParseJSON.baseValidate(json);
						if(ParseJSON.baseModel(FriendCircleActivity.this, model)) {
							Helper.hideInputMethod(FriendCircleActivity.this, etComment);
							etComment.setText("");
							dialog.dismiss();
							
							operationItem.setCommentCount(operationItem.getCommentCount() + 1);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Helper.toast(FriendCircleActivity.this, "评论失败！");
					}
				});
	}

	/**
	 * The header pager lives inside a list header view, so listView must already exist; it starts
	 * with an empty list, which hides the pager until data arrives.
	 */
	private void initPager() {
		RelativeLayout topLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.friend_circle_top, null);
		listView.addHeaderView(topLayout);
		pager = (ViewPager)topLayout.findViewById(R.id.top_pager);
		indicator = (FlowIndicator)topLayout.findViewById(R.id.indicator);
		mTops = new ArrayList<FriendCircleTop>();
		
		updatePager(mTops);
	}

	private void initListView() {
		listView = (XListView)findViewById(R.id.listview);
		// Pauses image loading while the list is flung but not during ordinary scrolling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the keyboard; returning false lets the list handle
				// the touch as usual.
				Helper.hideInputMethod(v.getContext(), etComment);
				
				return false;
			}
		});
		listView.setXListViewListener(new CustomListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getData();
			}
			
			@Override
			public void onLoadMore() {
				getData();
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent();
				// two header views precede the list items
				WorkItem item = lists.get(position - 2);
				// Remembered so that the counts returned from the detail screen can be written
				// back to this item.
				operationItem = item;
				mIntent.setClass(FriendCircleActivity.this, WorkActivity.class);
				mIntent.putExtra("WorkId", item.getWorkId());
				mIntent.putExtra("FileType", item.getFileType());
				startActivityForResult(mIntent, REQUEST_WORK_DETAIL);
			}
		});
	}
	
	/**
	 * A null list leaves the pager unchanged, because the else branch belongs to the inner size
	 * check; an empty list hides the pager and indicator. Otherwise it builds one view per entry,
	 * resets the selection to page 0, and sets the indicator count only when there are two or more
	 * pages.
	 */
	private void updatePager(ArrayList<FriendCircleTop>mDatas) {
		ArrayList<View> mViews = new ArrayList<View>();
		
		if(mDatas != null)
		if(mDatas.size() !=0){
			pager.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			indicator.setSeletion(0);
			pagerIndex = 0;
			for(FriendCircleTop data : mDatas){
				FriendCircleTopView view = new FriendCircleTopView(this);
				view.setInfo(data);
				mViews.add(view);
			}
			if(mViews.size() > 1)
			indicator.setCount(mViews.size());
			
			pager.setAdapter(new MyPagerAdapter(mViews));
			pager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int postion) {
					pagerIndex = postion;
					indicator.setSeletion(postion);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			final GestureDetector detector = new GestureDetector(this, new TapGestureListener());
			// The detector only watches for single taps; returning false leaves swiping to the
			// pager itself.
			pager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					
					return false;
				}
			});
		}else{
			indicator.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
		}
	}
	
	class TapGestureListener extends SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Intent mIntent = new Intent();
			FriendCircleTop topData = mTops.get(pagerIndex);
			if(topData.getDataType() == 1){
				mIntent.setClass(FriendCircleActivity.this, OtherHomeActivity.class);
				mIntent.putExtra("ID", String.valueOf(topData.getId()));
			}else{
				mIntent.setClass(FriendCircleActivity.this, WorkActivity.class);
				mIntent.putExtra("WorkId", String.valueOf(topData.getId()));
				mIntent.putExtra("FileType", topData.getFileType());
			}
			startActivity(mIntent);
			
			return true;
		}
		
	}

	/**
	 * Requests one page of 30 items; every successful response also replaces mTops and rebuilds
	 * the header pager, load-more pages included.
	 */
	private void getData() {
		RequestParams params = new RequestParams();

		params.put("key", getKey());
		params.put("CurrentPage", page);
		params.put("PageSize", 30);

		Helper.getHttpClient().post(BaseURL.FRIEND_CIRCLE,
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						listView.stopRefresh();
						FriendCircleModel model = ParseJSON.getCircleModel(json);
						if (ParseJSON.baseModel(FriendCircleActivity.this, model)) {
							mTops = model.getTops();
							updatePager(mTops);
							ArrayList<WorkItem> list = model.getItems();
							// Load-more stays enabled only when a full page of 30 came back, since
							// a shorter page means the end was reached.
							listView.setPullLoadEnable(list.size() >= 30);
							if (page == 1)
								lists.clear();
							lists.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
						// Ceiling division of the loaded count by 30, plus one: 30 items give 2,
						// 45 give 3 and 0 give 1. It runs even when validation fails, which keeps
						// page in line with what lists holds.
						page = (lists.size() + 30 - 1) / 30 + 1;
						// Runs after every successful HTTP response, whether or not the model
						// passed validation.
						MessageManager.getInstance().setMessageCount(101, 0);
						MessageManager.getInstance().updateMessage();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						listView.stopRefresh();
						Helper.toast(FriendCircleActivity.this, R.string.network_data_no);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_WORK_DETAIL:
			if (resultCode == RESULT_OK && operationItem != null) {
				// Each count falls back to the current value, so a missing extra leaves that count
				// unchanged.
				operationItem.setCommentCount(data.getIntExtra("comment_count", operationItem.getCommentCount()));
				operationItem.setShareCount(data.getIntExtra("share_count", operationItem.getShareCount()));
				operationItem.setFlowerCount(data.getIntExtra("flower_count", operationItem.getFlowerCount()));
				mAdapter.notifyDataSetChanged();
			}
			break;
			
		case REQUEST_CODE_PUBLISH:
			if (resultCode == RESULT_OK) {
				// A work was published, so the feed reloads from page 1.
				listView.startRefresh();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open comment dialog before leaving the screen.
		if(dialog.isShowing()) dialog.dismiss();
		else super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initReceiver, so share events no longer reach this
		// activity after it is destroyed.
		if(mReceiver != null) ActionManager.getInstance().unRegisterReceiver(ActionManager.ShareSuccess, mReceiver);
	}
	
}
