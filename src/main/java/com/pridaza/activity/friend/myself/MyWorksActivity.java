/*
 * Shows the user's works as one list that merges rows from the local work table (not yet
 * published) with rows fetched from the server. The list is sorted newest first and split by day
 * with divider items whose file type is -1. New works come from the file picker, the camera, video
 * capture, the audio recorder screen, or files shared into the screen. Single media files are
 * titled in a rename dialog and stored locally, while images go through AddPhotoActivity and come
 * back as a photo group. Each row action first stores its row in updateItem so that later dialogs
 * and results act on it. Uploads run as an UploadFileTask for one file or a multipart post for a
 * photo group, and a status-bar notification mirrors them.
 */
package com.pridaza.activity.friend.myself;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.AccompanyActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.LocalWorkActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.activity.jx.GroupSelectActivity2;
import com.pridaza.adapter.MyWorkListAdapter;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.dialog.UploadProgressDialog;
import com.pridaza.custom.work.MyWorkItemView;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.BaseModel;
import com.pridaza.data.UploadModel;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.db.WorkGroupTable;
import com.pridaza.file.getfile.utils.FileUtils;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.MediaUtil;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.utils.upload.UploadFile;
import com.pridaza.utils.upload.UploadFileTask;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/** 我的作品列表*/
public class MyWorksActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 从本地文件选择 请求*/
	private static final int REQUEST_CODE_LOCAL = 0x00;
	/** 拍照 请求*/
	private static final int REQUEST_CODE_PHOTO = 0x01;
	/** 录制视频 请求*/
	private static final int REQUEST_CODE_VIDEO = 0x02;
	/** 录制音频 请求*/
	private static final int REQUEST_CODE_AUDIO = 0x03;
	/** 上传图组 请求*/
	private static final int REQUEST_CODE_PHOTOES = 0x04;
	/** 编辑作品 请求*/
	private static final int REQUEST_CODE_EDIT = 0x05;
	/** 查看作品 请求*/
	private static final int REQUEST_WORK_DETAIL = 0x06;
	/**列表控件*/
	private XListView listView;
	/**作品列表容器 */
	private ArrayList<WorkItem2> list;
	/**作品列表适配器 */
	private AbstractSlideExpandableListAdapter mAdapter;
	/**临时存储的 文件路径 */
	private String filePath;
	/**是否为参赛*/
	private boolean isJoin;
	/**比赛id号*/
	private int matchId;
	/**从朋友圈启动 */
	private boolean isFromCircle;
	/**是否参与上传了*/
	private boolean isUpload;
	/**上传/删除/编辑时作用中的对象 */
	private WorkItem2 updateItem;
	/**数据表 */
	private LocalWorkTable localWorkTable;
	/**
	 * Holds the photos of each local photo group, looked up by the work's local id for previewing
	 * and for the multipart upload.
	 */
	private WorkGroupTable workGroupTable;
	/**
	 * Assigned in main(); the notification helpers below dereference it, so no upload may start
	 * before main() has run.
	 */
	private NotificationManager notificationManager = null;
	/**更新上传通知*/
	private Notification notiUpload;
	/**
	 * Fixed id under which the upload notification is posted, so every progress, finish or failure
	 * update replaces the same status-bar entry instead of adding a new one.
	 */
	private static final int UPLOAD_NOTI = 123;
	/**上传文件工具类 */
	private UploadFile uploadFile;

	@Override
	protected void init() {
		// A missing MatchId extra yields -1, which leaves isJoin false; any other value switches
		// the screen into match-entry mode for its whole life.
		matchId = getIntent().getIntExtra("MatchId", -1);
		isFromCircle = getIntent().getBooleanExtra("isCircle", false);
		if(matchId != -1) isJoin = true;
		setContentView(R.layout.myself_work_list);
		// The top bar, buttons and list view are wired here; the adapter is attached later in
		// main(), which reads the isJoin flag set above.
		initTop();
		initWidget();
		initListView();
	}
	/**初始化标题栏*/
	private void initTop() {
		TopBar mBar = (TopBar)findViewById(R.id.myself_work_topbar);
		// When opened from the circle, the same screen is titled as a publish screen.
		mBar.setTitle(isFromCircle ? R.string.publish : R.string.myself_work);
		mBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void rightBtnClick() {
				// Any MIME type is offered; onActivityResult decides from the resolved path
				// whether the pick is an image, a playable media file or neither.
				Intent addMedia = new Intent();
				addMedia.setAction(Intent.ACTION_GET_CONTENT);
				addMedia.setType("*/*");
				startActivityForResult(Intent
						.createChooser(addMedia, getString(R.string.add_from_local)),
						REQUEST_CODE_LOCAL);
				Helper.toast(MyWorksActivity.this, R.string.add_from_local);
			}

			@Override
			public void leftBtnClick() {
				// The caller gets RESULT_OK only when it opened the screen from the circle and an
				// upload finished here (isUpload is set in the upload success paths);
				// onBackPressed applies the same rule.
				if(isFromCircle && isUpload) setResult(RESULT_OK);
				finish();
			}
			
		});
	}

	/** 初始化界面widget*/
	private void initWidget() {
		/*开始录视频*/
		findViewById(R.id.menu_video_record).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The capture app is asked to stop after 480 seconds; the recorded content URI
				// comes back under REQUEST_CODE_VIDEO.
				Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 480);
				startActivityForResult(i, REQUEST_CODE_VIDEO);
			}
		});
		/*创建语音*/
		findViewById(R.id.menu_voice).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Music playing through MusicService is paused before the recording screen opens.
				if(MusicService.mPlayer != null && MusicService.mPlayer.getPlayerState()){
					MusicService.mPlayer.pause();
				}
				IntentUtil.start_activity(MyWorksActivity.this, AccompanyActivity.class
						, REQUEST_CODE_AUDIO);
			}
		});
		findViewById(R.id.photograph_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					//照相
					Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// getTempUri() also stores the target path in filePath; the REQUEST_CODE_PHOTO
					// branch reads the file at that path rather than the result intent.
					mIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
					startActivityForResult(Intent.createChooser(mIntent,
							"拍照上传"), REQUEST_CODE_PHOTO);
				} catch (IOException e) {
					// If the temp path cannot be built, no camera is launched and the user is not
					// told.
					e.printStackTrace();
				}
			}
		});
	}

	/**初始化ListView 控件*/
	private void initListView() {
		listView = (XListView)findViewById(R.id.myself_listview);
		listView.setXListViewListener(new XListView.CustomListViewListener(){

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the whole list from the server and the local table;
				// paging is turned off below, so onLoadMore stays empty.
				getWorkList();
			}

			@Override
			public void onLoadMore() {
			}
			
		});
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		// Image loading pauses only during flings (pauseOnScroll false, pauseOnFling true), not
		// during ordinary scrolling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
	}
	
	/**
	 * 获取全局数据
	 */
	@Override
	protected void main() {
		// The tables and the notification manager are created before the first refresh and before
		// any upload, since getWorkList() and the upload helpers use them.
		localWorkTable = new LocalWorkTable(this);
		workGroupTable = new WorkGroupTable(this);
		notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		list = new ArrayList<WorkItem2>();
		MyWorkListAdapter adapter = null;
		// In match mode rows get only the join action; otherwise they get the upload/cancel, edit,
		// delete and share callbacks. The adapter holds this same list instance, so later changes
		// to list only need a notify to show.
		if(isJoin) adapter = new MyWorkListAdapter(list, joinCallBack, getPerson());
		else adapter = new MyWorkListAdapter(list, uploadCallBack, editCallBack
				, deleteCallBack, shareCallBack, getPerson());
		// The wrapper makes each row expandable into the view R.id.expandable, with 8 passed as
		// the toggle button id.
		mAdapter = new SlideExpandableListAdapter(adapter, 8
				, R.id.expandable){
			@Override
            public View getExpandToggleButton(View parent) {
                // The toggle is looked up by that id first; rows without such a view fall back to
                // R.id.right_more.
                View toogleView =parent.findViewById(8);
                if(toogleView == null) toogleView = parent.findViewById(R.id.right_more);
                return toogleView;
            }
		};
		listView.setAdapter(mAdapter);
		listView.startRefresh();
		/*接收分享 */
		getShare();
	}
	/**判断是否作品分享 */
	private void getShare(){
		// Only a launch through ACTION_SEND or ACTION_SEND_MULTIPLE with a MIME type does
		// anything. Only multiple images are read as a list; video and audio go through the
		// single-item handlers in both cases.
		Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendImage(intent); // 处理发送来的图片
            } else if (type.startsWith("video/")) {
            	handleSendVideo(intent); // 处理发送来的视频
            }else if (type.startsWith("audio/")) {
            	handleSendAudio(intent); // 处理发送来的音频
            }
        }else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null){
        	if (type.startsWith("image/")) {
                handleSendMultiImage(intent); // 处理发送来的多图
            } else if (type.startsWith("video/")) {
            	handleSendVideo(intent); // 处理发送来的视频
            }else if (type.startsWith("audio/")) {
            	handleSendAudio(intent); // 处理发送来的音频
            }
        }
	}
	/**处理单张图片 */
	private void handleSendImage(Intent intent) {
		// The image is not added here; AddPhotoActivity receives its path and returns the saved
		// photo group under REQUEST_CODE_PHOTOES. A URI that does not resolve to a path drops the
		// share without notice.
		Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null){
			filePath = FileUtils.getImagePath(this, imageUri);
			if(filePath == null) return;
			Bundle bundle = new Bundle();
			bundle.putString("filepath", filePath);
			IntentUtil.start_activity(this, AddPhotoActivity.class, REQUEST_CODE_PHOTOES, bundle);
		}
	}
	/**处理多张图片 */
	private void handleSendMultiImage(Intent intent){
		// URIs that do not resolve to a file path are skipped, so the bundle may hold fewer paths
		// than were shared, or none.
		ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);  
        ArrayList<String> paths = new ArrayList<String>();  
        for(int i=0;i<imageUris.size();i++){  
            String path = FileUtils.getImagePath(this, imageUris.get(i));  
            if(path == null) continue;
            Log.i("分享图组", path);  
            paths.add(path);    
        }  
        Bundle bundle = new Bundle();
        bundle.putSerializable("filepaths", paths);
        IntentUtil.start_activity(this, AddPhotoActivity.class, REQUEST_CODE_PHOTOES, bundle);
	}
	/**处理视频*/
	private void handleSendVideo(Intent intent) {
		Uri videoUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (videoUri != null){
			// filePath is kept in the field because the rename dialog's confirm button later calls
			// addWork(), which reads it.
			filePath = FileUtils.getVideoPath(this, videoUri);
			if(filePath == null) return;
			// The default title is the file name without its extension. A name with no "." is
			// kept whole.
			String name = filePath.substring(filePath.lastIndexOf("/") + 1);
			if(name.lastIndexOf(".") >= 0) name = name.substring(0, name.lastIndexOf("."));
			reNameDialog(name);
		}
	}
	/**处理音频*/
	private void handleSendAudio(Intent intent) {
		Uri audioUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (audioUri != null){
			filePath = FileUtils.getAudioPath(this, audioUri);
			if(filePath == null) return;
			// Same title rule as for video: /music/song.mp3 becomes song.mp3 after the last slash
			// and then song after cutting at the last dot.
			String name = filePath.substring(filePath.lastIndexOf("/") + 1);
			if(name.lastIndexOf(".") >= 0) name = name.substring(0, name.lastIndexOf("."));
			reNameDialog(name);
		}
	}
	/**获取作品列表*/
	private void getWorkList() {
		// Posts the user's key. On a reply accepted by ParseJSON.baseModel, rebuilds list from
		// scratch: local rows from queryAllEx() first, then the server rows, all sorted by date
		// and split into days.
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		Helper.getHttpClient().post(BaseURL.MY_WORK_LIST, params,
				new JsonHttpResponseHandler(){

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						listView.stopRefresh();
						BaseList<WorkItem2> model = ParseJSON.getMyWorks(response);
						if(ParseJSON.baseModel(MyWorksActivity.this, model)){
							// The message counters passed as 2 and 4 are reset and their
							// status-bar notices removed once the work list has been fetched.
							MessageManager.getInstance().setMessageCount(2, 0);
							MessageManager.getInstance().setMessageCount(4, 0);
							MessageManager.getInstance().updateMessage();
							NoticeBarManager.instance().removeNotifacation(MyWorksActivity.this, 2);
							NoticeBarManager.instance().removeNotifacation(MyWorksActivity.this, 4);
							ArrayList<WorkItem2> datas = localWorkTable.queryAllEx();
							datas.addAll(model.getList());
							list.clear();
							list.addAll(orderDate(datas));
							((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so an expanded row is closed after every
						// reload.
						if(mAdapter.isAnyItemExpanded()) mAdapter.collapseLastOpen();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// stopRefresh runs on both outcomes, so the refresh indicator stops either
						// way.
						listView.stopRefresh();
					}
			
		});
	}
	/**参赛成功 */
	private void joinSuccess(){
		setResult(RESULT_OK);
		finish();
	}
	/**请求是否能上传 */
	private void requestMayUpload(final WorkItem2 item){
		// Asks the server whether an upload is allowed (type 1). Only a reply accepted by
		// ParseJSON.baseModel starts uploadLocalFile; a network failure shows a toast and uploads
		// nothing.
		RequestParams params = new RequestParams();
		params.put("key", application.getKey());
		params.put("type", 1);
		Helper.getHttpClient().post(BaseURL.UPLOAD_MAY, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, JSONObject json) {
				super.onSuccess(statusCode, json);
				BaseModel model = ParseJSON.baseValidate(json);
				if(ParseJSON.baseModel(MyWorksActivity.this, model)){
					uploadLocalFile(item);
				}
			}

			@Override
			public void onFailure(Throwable e, String s) {
				super.onFailure(e, s);
				Toast.makeText(MyWorksActivity.this, "作品发布失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**  上传回调*/
	private MyWorkItemView.UploadCallBack uploadCallBack = new MyWorkItemView.UploadCallBack(){

		@Override
		public void upload(WorkItem2 item) {
			requestMayUpload(item);
		}
		@Override
		public void cancel(WorkItem2 item) {
			// The row is kept in updateItem because the confirm button handler reads it later.
			updateItem = item;
			showCancelConfirmDialog();
		}
		
	};
	/**弹出确认取消上传对话框 */
	private void showCancelConfirmDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(R.string.sure_cancel_publish)
            .setPositiveButton(R.string.sure_str
            		, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				// Only rows marked as uploaded are cancelled on the server; for any other row the
				// confirm does nothing.
				if(updateItem.isUploadState()) cancelUpload(updateItem);
			}
		})
        .setNegativeButton(R.string.clear_str,
        		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**取消上传 */
	private void cancelUpload(final WorkItem2 item){
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		// Cancelling posts the work id to the delete endpoint.
		params.put("WorkId", String.valueOf(item.getWorkId()));
		Helper.showDialog(this, "取消发布中");
		Helper.getHttpClient().post(BaseURL.DELETE_WORK, params
				, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				Helper.removeDialog();
				BaseModel model = ParseJSON.baseValidate(result);
				if(ParseJSON.baseModel(MyWorksActivity.this, model)){
					Toast.makeText(MyWorksActivity.this, "发布已取消", Toast.LENGTH_SHORT).show();
					item.setUploadState(false);
					// When updateStateCancel returns false, the item is dropped and the days are
					// re-partitioned. When it returns true, the row becomes a local work again,
					// getting back its source path and local id from the table so it can be
					// uploaded later.
					if(!localWorkTable.updateStateCancel(item.getTitle(), updateItem.getWorkId())){
						list.remove(updateItem);
						final ArrayList<WorkItem2> tmp = divideDate(list);
						list.clear();
						list.addAll(tmp);
					}else{
						item.setSrcPath(localWorkTable.queryFilePath(updateItem.getWorkId()));
						item.setId(localWorkTable.queryIdByWorkId(updateItem.getWorkId()));
					}
					((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					collapseLast();
				}else{
					Toast.makeText(MyWorksActivity.this, "取消发布失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
		   	public void onFailure(Throwable error, String content) {
				Helper.removeDialog();
				Toast.makeText(MyWorksActivity.this, "取消发布失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	/**编辑回调 */
	private MyWorkItemView.EditCallBack editCallBack = new MyWorkItemView.EditCallBack(){

		@Override
		public void callBack(WorkItem2 item) {
			// EditWorkActivity gets the row under origin and returns the edited copy under new;
			// onActivityResult copies back only the title.
			updateItem = item;
			Intent intent = new Intent(MyWorksActivity.this, EditWorkActivity.class);
			intent.putExtra("origin", updateItem);
			startActivityForResult(intent, REQUEST_CODE_EDIT);
		}
	};
	/**删除回调 */
	private MyWorkItemView.DelCallBack deleteCallBack = new MyWorkItemView.DelCallBack(){

		@Override
		public void callBack(WorkItem2 item) {
			updateItem = item;
			showDeleteConfirmDialog();
		}
	};
	/**分享回调 */
	private MyWorkItemView.ShareCallBack shareCallBack = new MyWorkItemView.ShareCallBack(){
		@Override
		public void callBack(WorkItem2 item) {
			updateItem = item;
			// Sharing passes only the work id and FromType 2 to the group picker; no result is
			// awaited.
			Intent intent = new Intent(MyWorksActivity.this, GroupSelectActivity2.class);
			intent.putExtra("FromType", 2);
			intent.putExtra("workId", item.getWorkId());
			startActivity(intent);
		}
	};
	/**显示确认删除 对话框 */
	private void showDeleteConfirmDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(R.string.sure_cancel_delete)
            .setPositiveButton(R.string.sure_str
            		, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				// Published works are deleted through the server first. A local-only work is
				// removed from the table and the list right away, with no network call.
				if(updateItem.isUploadState()) delWork();
				else{
					localWorkTable.deleteById(updateItem.getId());
					list.remove(updateItem);
					// Removing an item can leave a divider with nothing under it, so divideDate
					// rebuilds the list; it drops old dividers and inserts fresh ones.
					final ArrayList<WorkItem2> tmp = divideDate(list);
					list.clear();
					list.addAll(tmp);
					((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					mAdapter.collapseLastOpen();
				}
			}
		})
        .setNegativeButton(R.string.clear_str,
        		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**收起之前的展开项*/
	private void collapseLast(){
		// When collapseLastOpen() returns true, the refresh is delayed by the animation duration
		// so it lands after the collapse animation.
		if(mAdapter.collapseLastOpen()){
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				}
				
			}, mAdapter.getAnimationDuration());
		}
	}
	/** 参赛回调*/
	private MyWorkItemView.JoinCallBack joinCallBack = new MyWorkItemView.JoinCallBack(){
		public void callBack(WorkItem2 item) {
			updateItem = item;
			// A published work joins the match by its server id. A local work is uploaded instead,
			// and isJoin sends that upload to the match endpoint.
			if(updateItem.isUploadState()){
				RequestParams params = new RequestParams();
				params.put("Key", application.getKey());
				params.put("matchId", "" + matchId);
				params.put("productId", updateItem.getWorkId());
				Helper.showDialog(MyWorksActivity.this);
				Helper.getHttpClient().post(BaseURL.JOIN_MATCH, params
						, new JsonHttpResponseHandler(){
					@Override
				   	public void onSuccess(int statusCode, JSONObject result) {
						Helper.removeDialog();
						BaseModel model = ParseJSON.baseValidate(result);
						if(ParseJSON.baseModel(MyWorksActivity.this, model)){
							Helper.toast(MyWorksActivity.this, getString(R.string.join_success));
							// joinSuccess ends the screen with RESULT_OK, so the caller learns the
							// join succeeded.
							joinSuccess();
						}
					}
					@Override
				   	public void onFailure(Throwable error, String content) {
						Helper.removeDialog();
					}
					
				});
			}
			else uploadLocalFile(item);
		}
	};
	/**删除已发布作品 */
	private void delWork() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("WorkId", updateItem.getWorkId());
		Helper.showDialog(this);
		Helper.getHttpClient().post(BaseURL.DELETE_WORK, params
				, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				Helper.removeDialog();
				BaseModel model = ParseJSON.baseValidate(result);
				if(ParseJSON.baseModel(MyWorksActivity.this, model)){
					list.remove(updateItem);
					final ArrayList<WorkItem2> tmp = divideDate(list);
					list.clear();
					list.addAll(tmp);
					//删除本地文件和数据库记录
					String filePath = localWorkTable.queryFilePath(updateItem.getWorkId());
					if(filePath != null && filePath.contains(BasePath.local_work_path)){
						File file = new File(filePath);
						if(file.exists()) file.delete();
					}
					localWorkTable.deleteByWorkId(updateItem.getWorkId());
					((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					collapseLast();
				}else{
					Toast.makeText(MyWorksActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
		   	public void onFailure(Throwable error, String content) {
				Helper.removeDialog();
				Toast.makeText(MyWorksActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent
			, View view, int position, long id) {
		// Row positions are offset by one from list indices: position 1 is list.get(0). A row that
		// is neither uploaded nor of type 0, 1 or 2 starts nothing and only plays the transition.
		WorkItem2 item = list.get(position - 1);
		updateItem = item;
		int fileType = item.getFileType();
		Intent mIntent = new Intent();
		// Published works open the server detail screen, which reports new counts back under
		// REQUEST_WORK_DETAIL. Local works open a viewer chosen by file type.
		if(item.isUploadState()){
			mIntent.setClass(MyWorksActivity.this, WorkActivity.class);
			mIntent.putExtra("WorkId", item.getWorkId());
			mIntent.putExtra("FileType", fileType);
			startActivityForResult(mIntent, REQUEST_WORK_DETAIL);
		}else if(fileType == 1){//音频
			mIntent.setClass(MyWorksActivity.this, LocalWorkActivity.class);
			mIntent.putExtra("SrcPath", item.getSrcPath());
			mIntent.putExtra("Title", item.getTitle());
			mIntent.putExtra("time", item.getDate());
			startActivity(mIntent);
		}else if(fileType == 2){//图组
			// A local photo group's images are loaded by its local id, and the preview opens in
			// mode 3 with that list.
			ArrayList<PhotoItem> items = queryItems(item.getId());
			mIntent.setClass(MyWorksActivity.this, ImagePreviewActivity.class);
			mIntent.putExtra("mode", 3);
			mIntent.putExtra("filePath", items);
			startActivity(mIntent);
		}else if(fileType == 0){//视频
			mIntent.setAction(Intent.ACTION_VIEW);
			// Local videos go to any app that handles ACTION_VIEW for video/mp4 on the file URI.
			Uri mUri = Uri.fromFile(new File(item.getSrcPath()));
			mIntent.setDataAndType(mUri
					, "video/mp4");
			startActivity(mIntent);
		}
		overridePendingTransition(R.anim.push_left_in
				, R.anim.push_left_out);
	}

	@Override
	protected void onResume() {
		// Closes any open row when the screen comes back to the front; mAdapter is null until
		// main() has run, hence the check.
		if(mAdapter != null && mAdapter.isAnyItemExpanded()){
			mAdapter.collapseLastOpen();
			((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_LOCAL:
			// Image picks go to AddPhotoActivity, as shared images do. Playable media get a rename
			// dialog seeded with the file name without extension. Anything else is only logged.
			if(data != null && data.getData() != null){
				filePath = MediaUtil.getLocalMediaPath(data.getData(), this);
				if(MediaUtil.isImageFile(filePath)){
					Bundle bundle = new Bundle();
					bundle.putString("filepath", filePath);
					IntentUtil.start_activity(this, AddPhotoActivity.class
							, REQUEST_CODE_PHOTOES, bundle);
				}else if(MediaUtil.isMediaFile(filePath)){
					// For example, /sdcard/a/clip.mp4 gives the default title clip.
					String name = filePath.substring(filePath.lastIndexOf("/") + 1
							, filePath.lastIndexOf("."));
					reNameDialog(name);
				}else{
					Helper.log("===>photoPath: " + filePath);
				}
			}
			break;
		case REQUEST_CODE_PHOTO:
			// filePath was set by getTempUri before the camera started. A missing or empty file
			// means no photo was saved, so no photo screen opens.
			if(filePath != null && resultCode == RESULT_OK){
				File file = new File(filePath);
				if(file.exists() && file.length() > 0){
					Bundle bundle = new Bundle();
					bundle.putString("filepath", filePath);
					IntentUtil.start_activity(this, AddPhotoActivity.class
							, REQUEST_CODE_PHOTOES, bundle);
				}
			}
			break;
			
		case REQUEST_CODE_VIDEO:
			if(data != null && data.getData() != null){
				filePath = MediaUtil.getLocalMediaPath(data.getData(), this);
				// Unlike shared or picked files, a fresh recording starts with an empty title.
				if(MediaUtil.isMediaFile(filePath)){
					//创建文件重命名框
					reNameDialog("");
				}else{
					Helper.log("===>photoPath: " + filePath);
				}
			}
			break;
		case REQUEST_CODE_AUDIO:
			if(resultCode == RESULT_OK){
				//路径、标题
				filePath = data.getStringExtra("filePath");
				String title = data.getStringExtra("fileTitle");
				addWork(title);
			}
			break;
		case REQUEST_CODE_PHOTOES:
			if(data != null){
				// The returned group is put first and the whole list re-partitioned. Selecting row
				// 1 is posted so it runs after the list has taken the new data. With no result
				// data the list is reloaded instead.
				WorkItem2 item = (WorkItem2)data.getSerializableExtra("work_group");
				list.add(0, item);
				final ArrayList<WorkItem2> tmp = divideDate(list);
				list.clear();
				list.addAll(tmp);
				((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				mAdapter.collapseLastOpen();
				listView.post(new Runnable(){
					@Override
					public void run() {
						listView.setSelection(1);
					}
					
				});
			}else{
				listView.startRefresh();
			}
			break;
		case REQUEST_CODE_EDIT://编辑作品
			// updateItem is not kept when the screen is rebuilt (e.g. turned); the reloaded list
			// then shows the change.
			if(resultCode == RESULT_OK && updateItem != null){
				 // Only the title is taken from the edited copy. updateItem is the same object the
				 // adapter shows, so the notify below displays the change.
				 WorkItem2 item = (WorkItem2) data.getSerializableExtra("new");
				 updateItem.setTitle(item.getTitle());
				((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				
			}
			break;
		case REQUEST_WORK_DETAIL:
			if(resultCode == RESULT_OK && updateItem != null){
				// Each count keeps its current value when the detail screen did not send that
				// extra.
				updateItem.setCommentCount(data.getIntExtra("comment_count", updateItem.getCommentCount()));
				updateItem.setShareCount(data.getIntExtra("share_count", updateItem.getShareCount()));
				updateItem.setFlowerCount(data.getIntExtra("flower_count", updateItem.getFlowerCount()));
				((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	/**上传本地文件 */
	protected void uploadLocalFile(final WorkItem2 item) {
		// Sends a photo group (type 2) to uploadImage and any other type to an UploadFileTask with
		// one path. On an accepted reply, both paths mark the item uploaded, give it the server
		// id, and update its local row.
		updateItem = item;
		final UploadProgressDialog uploadDialog = new UploadProgressDialog(this);//上传进度框
		UploadFile.UploadFileCallBack callBack = new UploadFile.UploadFileCallBack(){
			@Override
			public void success(String result) {
				Log.i("Upload", "Upload success");
				final UploadModel model = ParseJSON.parseUpload(result);
	    		if(uploadDialog != null){
	    			uploadDialog.dismiss();
	    			// updateUploadNotification(100, 100, ...) takes its progress == max branch and
	    			// shows the notification as finished.
	    			updateUploadNotification(100, 100, false);
	    		}
	    		if(ParseJSON.baseModel(MyWorksActivity.this, model)){
	    			item.setUploadState(true);
	    			// The server item id becomes the work id, which later cancel, delete, share
	    			// and join calls send.
	    			item.setWorkId(model.getItemId());
	    			localWorkTable.updateState(item.getId(), model.getName(), model.getItemId());
	    			Helper.toast(MyWorksActivity.this, isJoin ? R.string.join_success : R.string.upload_success);
	    		}else{
	    			uploadFailNotification();
	    			if(uploadDialog != null) uploadDialog.dismiss();
	    			Helper.toast(MyWorksActivity.this, isJoin ? R.string.join_fail : R.string.upload_fail);
	    		}
	    		// In match mode the screen finishes here. Otherwise the row is redrawn in place,
	    		// and isUpload makes the back action return RESULT_OK.
	    		if(isJoin) joinSuccess();
	    		else{
	    			isUpload = true;
					((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					collapseLast();
	    		}
			}

			@Override
			public void fail() {
				uploadFailNotification();
				if(uploadDialog != null) uploadDialog.dismiss();
				Helper.toast(MyWorksActivity.this, isJoin ? R.string.join_fail : R.string.upload_fail);
			}

			@Override
			public void progress(int max, int progress) {
				// Integer percent, used only in the log: 512 of 2048 gives 51200 / 2048 = 25.
				int percent = progress * 100 / max;
				Log.i("Upload", "Upload Progress" + progress + "---" + max
						+ "==" + uploadDialog.getProgress() + "---" + percent);
				// progress and max are passed on as byte counts; the notification shows them as
				// readable sizes.
				updateUploadNotification(max, progress, false);
			}
			
		};
		uploadDialog.setTitle(R.string.upload_now);
		uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				if(uploadFile != null) uploadFile.stop();
			}
        	
        });
		// The file name is the part after the last slash, encoded by Helper.utf_8 before it goes
		// into the upload URL.
		String filePath = item.getSrcPath();
		String fileName = Helper.utf_8(
				filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
		String uploadPath;
		ArrayList<String> paths = new ArrayList<String>();
		// The two templates take arguments in different orders: the match one takes key, title,
		// file name, type and match id, the normal one key, title, type and file name.
		if(isJoin){
			uploadPath = String.format(BaseURL.JOIN_MATCH_LOCAL_WROK
					, getKey()
					, Helper.utf_8(item.getTitle())
					, fileName
					, item.getFileType()
					, matchId
					);
		}else{
			uploadPath = String.format(BaseURL.UPLOAD_LOCAL_WROK
					, getKey()
					, Helper.utf_8(item.getTitle())
					, item.getFileType()
					, fileName
					);
		}
		if(item.getFileType() == 2){//图组
			uploadImage(item, uploadDialog, fileName);
		}else{//上传单个作品
	        paths.add(filePath);
	        final UploadFileTask task = new UploadFileTask(callBack, uploadDialog, uploadPath, paths);  
	        // The notification is posted before the task starts, so the progress callbacks already
	        // have notiUpload to update.
	        showUploadNotification();
	        task.execute();
		}
	}
	/**上传图组 */
	private void uploadImage(final WorkItem2 item, final Dialog uploadDialog, String fileName){
		// Sends the whole photo group as one multipart post, with each image under file1, file2,
		// and so on, and the count under Lenflag. In match mode the match URL is used and matchId
		// is added.
		RequestParams params = new RequestParams();
        params.put("Key", getKey());
        params.put("type", String.valueOf(item.getFileType()));
        params.put("FileName", fileName);
        params.put("state", String.valueOf(4));
        params.put("Title", item.getTitle());
        //我的作品图组参数
        ArrayList<PhotoItem> photoes = workGroupTable.query(item.getId());//获取图组
        for (int j = 0; j < photoes.size(); j++) {
        	// The large image path of each photo is the file that gets uploaded.
        	File file = new File(photoes.get(j).getBigAvatar());
        	try {
				params.put("file" + (j + 1), file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}//添加图片上传路径
		}
    	params.put("Lenflag", String.valueOf(photoes.size()));//上传图片的个数
    	String s = isJoin ? BaseURL.JOIN_MATCH_LOCAL : BaseURL.UPLOAD_WORK;
    	if(isJoin) params.put("matchId", "" + matchId);
		Helper.showDialog(this, getString(R.string.upload_now));
		showUploadNotification();
		// This post reports no byte progress, so the notification shows an indeterminate bar (0 of
		// 100) until the reply arrives.
		updateUploadNotification(100, 0, true);
		Helper.getHttpClient().post(s, params, new JsonHttpResponseHandler(){
			@Override
		   	public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				// 100 of 100 takes the finished branch of updateUploadNotification, even when the
				// reply below is then rejected.
				updateUploadNotification(100, 100, true);
	    		if(uploadDialog != null) uploadDialog.dismiss();
				Helper.removeDialog();
				UploadModel model = ParseJSON.parseUploadModel(response);
			    if(ParseJSON.baseModel(MyWorksActivity.this, model)){
			    	item.setUploadState(true);
	    			item.setWorkId(model.getItemId());
	    			localWorkTable.updateState(item.getId(), model.getName(), model.getItemId());
	    			Helper.toast(MyWorksActivity.this, isJoin ? R.string.join_success : R.string.upload_success);
	    			if(isJoin) joinSuccess();
	    			else{
	    				isUpload = true;
	    				((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
						mAdapter.notifyDataSetChanged();
						collapseLast();
	    			}
			    }else{
			    	// A rejected reply turns the same notification into a failure notice and
			    	// leaves the item unpublished.
			    	uploadFailNotification();
			    	Helper.toast(MyWorksActivity.this, isJoin ? R.string.join_fail : R.string.upload_fail);
			    }
			}
			
			@Override
		   	public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.e("Error", content);
				Helper.removeDialog();
				uploadFailNotification();
	    		if(uploadDialog != null) uploadDialog.dismiss();
				Helper.toast(MyWorksActivity.this, isJoin ? R.string.join_fail : R.string.upload_fail);
			}
			
		});
	}
	/**显示上传状态栏通知*/
	private void showUploadNotification(){
		// Builds the notification that the update and failure helpers below change. FLAG_NO_CLEAR
		// keeps it from being cleared while publishing, and tapping it brings this screen back.
		notiUpload=new Notification();
		notiUpload.defaults=Notification.DEFAULT_LIGHTS;
		notiUpload.flags = Notification.FLAG_NO_CLEAR;
		notiUpload.icon = android.R.drawable.ic_menu_upload;
		notiUpload.tickerText="正在发布……";
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_noti_upload);
		notiUpload.contentView = views;
		Intent intent = new Intent(this, MyWorksActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pi = PendingIntent.getActivity(this, 0
				, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notiUpload.contentIntent = pi;
		notificationManager.notify(UPLOAD_NOTI, notiUpload);
	}
	
	/**
	 * Treats the upload as running while progress is below max; equal or greater counts as
	 * finished. For example, (100, 0, true) shows an indeterminate bar, (2048, 512, false) shows a
	 * quarter-filled bar with both sizes as text, and (100, 100, false) hides the bar and text and
	 * shows the done title. Requires showUploadNotification() to have created notiUpload first.
	 */
	private void updateUploadNotification(int max, int progress, boolean indeterminate){
		if(progress != max && progress <= max){
			notiUpload.contentView.setProgressBar(R.id.progressBar, max, progress, indeterminate);
			notiUpload.contentView.setViewVisibility(R.id.progressBar, View.VISIBLE);
			notiUpload.contentView.setViewVisibility(R.id.tvProgress, View.VISIBLE);
			notiUpload.contentView.setTextViewText(R.id.title, "正在发布……");
			notiUpload.contentView.setTextViewText(R.id.tvProgress
					, FileUtils.getReadableFileSize(progress) + "/" + FileUtils.getReadableFileSize(max));
		}else{
			notiUpload.contentView.setViewVisibility(R.id.progressBar, View.INVISIBLE);
			notiUpload.contentView.setViewVisibility(R.id.tvProgress, View.INVISIBLE);
			notiUpload.contentView.setTextViewText(R.id.title, "发布完成！");
			// Replacing the flags drops FLAG_NO_CLEAR, so the finished notice can be cleared and
			// goes away when tapped.
			notiUpload.flags = Notification.FLAG_AUTO_CANCEL;
		}
		notificationManager.notify(UPLOAD_NOTI, notiUpload);
	}

	/**
	 * Marks the same notification as failed and clearable; the progress text view keeps its last
	 * visibility. Requires notiUpload to exist.
	 */
	private void uploadFailNotification(){
		notiUpload.contentView.setViewVisibility(R.id.progressBar, View.INVISIBLE);
		notiUpload.contentView.setTextViewText(R.id.title, "发布失败！");
		notiUpload.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(UPLOAD_NOTI, notiUpload);
	}
	
	/**
	 * Lets the user edit the title for the media file in filePath. Confirm passes the text to
	 * addWork; cancel does nothing, and the file is not added.
	 */
	private void reNameDialog(String title){
		final EditText view = (EditText)LayoutInflater.from(this)
    			.inflate(R.layout.single_edittext, null);
    	view.setText(title);
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this)
    				.setTitle(R.string.work_rename)
                    .setView(view)
                    .setPositiveButton(R.string.sure_str
                    		, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							addWork(view.getText().toString());
						}
					})
                    .setNegativeButton(R.string.clear_str
                    		, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
            dialog.show();
	}
	
	/**
	 * Turns the file in filePath into a local unpublished work. A path that is not a regular file
	 * does nothing.
	 */
	private void addWork(String title) {
		File mFile = new File(filePath);
		if(mFile.isFile()){
			WorkItem2 item = new WorkItem2();
			String fileName = mFile.getName().toLowerCase();
			// The type comes from the lowercased name: .jpg/.png give 2, .mp3/.amr give 1,
			// .mp4/.3gp give 0; any other file only shows a toast.
			if(fileName.contains(".jpg") || fileName.contains(".png")){
				item.setFileType(2);
			}else if(fileName.contains(".mp3") || fileName.contains(".amr")){
				item.setFileType(1);
			}else if(fileName.contains(".mp4") || fileName.contains(".3gp")){
				item.setFileType(0);
			}else{
				Toast.makeText(this, "选择的文件必须为视频、音频、图片文件", Toast.LENGTH_LONG).show();
				return;
			}
			item.setTitle(title);
			// The file serves as both thumbnail path and source path. Its date is now, so after
			// re-partitioning the item sits under the newest divider at the top.
			item.setImgUrl(mFile.getPath());
			item.setSrcPath(mFile.getPath());
			item.setDate(DateFormat.date(System.currentTimeMillis()));
			item.setUploadState(false);
			item.setMatch(false);
			list.add(0, item);
			final ArrayList<WorkItem2> tmp = divideDate(list);
			list.clear();
			list.addAll(tmp);
			// The id returned by the insert is kept on the item; deleting, previewing and
			// uploading a local work all look it up by this id.
			int id = localWorkTable.insert(item);
			item.setId(id);
			((MyWorkListAdapter)mAdapter.getWrappedAdapter()).notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();
			listView.post(new Runnable(){
				@Override
				public void run() {
					listView.setSelection(1);
				}
			});
			collapseLast();
		}
	}
	
	private ArrayList<PhotoItem> queryItems(int id){
		return workGroupTable.query(id);
	}
	/**设置照片临时存储路径*/
	private Uri getTempUri() throws IOException{
		// The path is the temp folder plus a yyyyMMdd_hhmmss timestamp and .jpg; it is stored in
		// filePath for the camera result.
		filePath = BasePath.photo_temp_path + new SimpleDateFormat("yyyyMMdd_hhmmss")
		.format(new Date(System.currentTimeMillis())) + ".jpg";
		File tempFile = new File(filePath);
		return Uri.fromFile(tempFile);
		
	}
	/**将作品列表按时间倒序排序，再按日期分区 */
	private ArrayList<WorkItem2> orderDate(ArrayList<WorkItem2> list){
		// Sorts the given list in place, later dates first: a pair is swapped when the first date
		// compares lower than the second. For example, with d1 < d2 < d3, [d1, d3, d2] becomes
		// [d3, d1, d2] and then [d3, d2, d1] in the first pass.
		int oneSize = list.size();
		for (int i = 0; i < oneSize - 1; i++) {
			for (int j = 0; j < oneSize - 1 - i; j++) {
				WorkItem2 itemOne = list.get(j);
				WorkItem2 itemTwo = list.get(j + 1);
				if(itemOne.getDate().compareTo(itemTwo.getDate()) < 0){
					list.set(j, itemTwo);
					list.set(j + 1, itemOne);
				}
			}
		}
		return divideDate(list);
	}
	/**按日期来分区 */
	private ArrayList<WorkItem2> divideDate(ArrayList<WorkItem2> list){
		// Returns a new list with dividers (type -1) placed before the first item and before every
		// item whose day differs from its neighbour above. Dividers already in the input are
		// skipped, so the method can be re-run after insertions and removals. Example: A and B on
		// day 1 and C on day 2 give [div day1, A, B, div day2, C]. The input must already be in
		// date order.
		final ArrayList<WorkItem2> items = new ArrayList<WorkItem2>();
		try {
			int i = 0;
			while(i < list.size()){
				if(list.get(i).getFileType() == -1){
					i++;
				}else{
					WorkItem2 dateDivider = new WorkItem2();
					dateDivider.setDate(list.get(i).getDate());
					dateDivider.setFileType(-1);
					items.add(dateDivider);
					break;
				}
			}
			for (i = 0; i < list.size() - 1; i++) {
				if(list.get(i).getFileType() != -1){
					items.add(list.get(i));//添加数据项
					if(!DateFormat.isSameDay(list.get(i).getDate(), list.get(i + 1).getDate())){//判断是否是同一天，不是则添加日期
						WorkItem2 dateDivider2 = new WorkItem2();
						// When the next entry is an old divider, the new divider takes the date of
						// the item after it.
						if(list.get(i + 1).getFileType() == -1){//下一项已是日期，则取其后一项的日期
							dateDivider2.setDate(list.get(i + 2).getDate());
						}else{
							dateDivider2.setDate(list.get(i + 1).getDate());
						}
						dateDivider2.setFileType(-1);
						items.add(dateDivider2);
					}
				}
			}
			// The loop above stops before the last entry, so that entry is added here unless it is
			// a divider. On an empty input this line throws, and the catch returns the still empty
			// result.
			if(list.get(list.size() - 1).getFileType() != -1){
				items.add(list.get(list.size() - 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public void onBackPressed() {
		// Same rule as the top bar's back button: RESULT_OK only for a circle launch after an
		// upload.
		if(isFromCircle && isUpload) setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
