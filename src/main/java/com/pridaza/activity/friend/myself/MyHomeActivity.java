/*
 * Shows the signed-in user's own home page: a header with profile and cover image, followed by a
 * paged list of their works whose rows slide open an action menu. Works load from the home-page
 * endpoint 30 at a time. Pull-to-refresh resets to page 1 and load-more continues from the
 * computed page, with results going into datas, the list handed to MyWorkListAdapter, which is
 * wrapped in a SlideExpandableListAdapter. Row taps and the cancel, edit, delete and share actions
 * first store the chosen item in updateItem, and the dialogs, network callbacks and
 * onActivityResult later update that same object. After any data change both the wrapper and the
 * wrapped adapter are notified, delayed by the collapse animation when a row was open.
 */
package com.pridaza.activity.friend.myself;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.other.HomePageLayout;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.activity.jx.GroupSelectActivity2;
import com.pridaza.adapter.MyWorkListAdapter;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.work.MyWorkItemView;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.BaseModel;
import com.pridaza.data.HomeModel;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MyHomeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TopBar mBar;
	private XListView mListView;
	/**
	 * Item the last row tap or row action targeted; it is set before each dialog or
	 * startActivityForResult so later handlers update the same object held in datas.
	 */
	private WorkItem2 updateItem;
	/** 请求编辑作品 */
	public static final int REQUEST_CODE_EDIT = 4;
	
	/**
	 * Created on every getHomePage call; the cancel and delete handlers read it, so they rely on a
	 * load having started first.
	 */
	private LocalWorkTable localWorkTable;

	private AbstractSlideExpandableListAdapter mAdapter;
	private ArrayList<WorkItem2> datas;
	/**
	 * Next page to request, starting at 1; it is recomputed from datas.size() after each
	 * successful response.
	 */
	private int page = 1;
	/** 首页背景 */
	private String coverUrl = null;


	private HomePageLayout layout;
	private static final int REQUEST_ALBUM_DATA = 100;
	private PopupWindow popupWindow;
	
	/** 首页可见性标识 */
	private int homeFlag;

	/**
	 * Labels for the visibility popup; their order fixes the position-to-homeFlag mapping used in
	 * setSecrets and DropViewAdapter.
	 */
	private String[] dropItems = new String[] { "公开", "仅好友可见", "仅自己可见" };

	/**
	 * Order matters: the header layout must exist before initListView adds it to the list.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.title_listview);
		initTopBar();
		initHomePageLayout();
		initListView();
	}

	private void initTopBar() {
		mBar = (TopBar) findViewById(R.id.title_listview_topbar);
		mBar.setTitle(R.string.myself_my);
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mBar.setRightBackground(R.drawable.home_top_set);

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
			public void seeOtherAlbum(String id) {

			}

			@Override
			public void seeAvatar(String url) {
				// Only a non-empty URL opens the preview; it is wrapped in a one-element PhotoItem
				// list shown at index 0.
				if (!TextUtils.isEmpty(url)) {
					Bundle extras = new Bundle();
					ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
					PhotoItem avatar = new PhotoItem();
					avatar.setBigAvatar(url);
					items.add(avatar);
					extras.putSerializable("filePath", items);
					extras.putInt("index", 0);
					extras.putInt("mode", 1);
					IntentUtil.start_activity(MyHomeActivity.this,
							ImagePreviewActivity.class, extras);
					
				}
			}

			@Override
			public void seeMyAlbum() {
				Intent intent = new Intent(MyHomeActivity.this,
						MyAlbumActivity.class);
				// The result is handled under REQUEST_ALBUM_DATA in onActivityResult to refresh
				// the cover.
				startActivityForResult(intent, REQUEST_ALBUM_DATA);
			}
		}, getPerson());

		layout.setInfo(getPerson());
	}

	private void initListView() {
		mListView = (XListView) findViewById(R.id.title_listview_lv);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(new XListView.CustomListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 so the next successful response clears datas before
				// adding; load-more reuses the page computed after the last response.
				page = 1;
				getHomePage();
			}

			@Override
			public void onLoadMore() {
				getHomePage();
			}
		});
		// The header is added before setAdapter so it sits above the work rows.
		mListView.addHeaderView(layout);
		datas = new ArrayList<WorkItem2>();
		BaseAdapter adapter = new MyWorkListAdapter(datas, uploadCallBack,
				editCallBack, deleteCallBack, shareCallBack, getPerson());

		// Wraps the work adapter so a row's toggle button slides its expandable area open and
		// closed.
		mAdapter = new SlideExpandableListAdapter(adapter, R.id.menu_more,
				R.id.expandable) {

			@Override
			public View getExpandToggleButton(View parent) {
				// Rows without menu_more fall back to right_more as their toggle.
				View toogleView = parent.findViewById(R.id.menu_more);
				if (toogleView == null) {
					toogleView = parent.findViewById(R.id.right_more);
				}
				return toogleView;
			}
		};
		mListView.setAdapter(mAdapter);

	}

	private ActionManager.ActionReceiver receiver;

	@Override
	protected void main() {

		// Redraws the header's small avatar from the person's middle image whenever an
		// AvatarChange action is broadcast.
		receiver = new ActionManager.ActionReceiver() {

			@Override
			public void receive(int key, Bundle bundle) {
				Helper.log("==========AvatarChange=========="
						+ getPerson().getMiddleImg());
				layout.setSmallAvatar(getPerson().getMiddleImg());
			};
		};
		// Paired with the unregister in onDestroy, which uses the same key and receiver.
		ActionManager.getInstance().registerReceiver(ActionManager.AvatarChange, receiver);

		// Starts the first load through the list's refresh.
		mListView.startRefresh();
	}

	@Override
	protected void onResume() {
		// Closes any row menu left open when returning to this screen, then notifies both adapters
		// so the rows redraw closed.
		if (mAdapter != null && mAdapter.isAnyItemExpanded()) {
			mAdapter.collapseLastOpen();
			((MyWorkListAdapter) mAdapter.getWrappedAdapter())
					.notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions below 2 are rows ahead of the works, including the added header, so list
		// position p maps to datas index p - 2; for example, position 2 is the first work.
		if (position < 2) {
			return;
		}
		WorkItem2 item = datas.get(position - 2);
		// Items whose file type is -1 do not open a detail screen.
		if (item.getFileType() != -1) {
			updateItem = item;
			Intent mIntent=new Intent(MyHomeActivity.this, WorkActivity.class);

			mIntent.putExtra("WorkId", item.getWorkId());
			mIntent.putExtra("FileType", item.getFileType());
			// REQUEST_WORK_DETAIL brings back updated counters in onActivityResult.
			startActivityForResult(mIntent, REQUEST_WORK_DETAIL);
		}

	}

	private void getHomePage() {
		localWorkTable=new LocalWorkTable(this);
		
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("UserId", application.getPerson().getId());
		// Pages are 1-based with a fixed size of 30, which matches the divisor used when
		// recomputing page.
		params.put("CurrentPage", String.valueOf(page));
		params.put("PageSize", String.valueOf(30));
		String url = BaseURL.GET_HOME_PAGE;

		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				mListView.stopRefresh();

				HomeModel model = (HomeModel) ParseJSON.getHomePage(response);

				// baseModel decides whether the response counts as success; the header and list
				// are touched only then.
				if (ParseJSON.baseModel(MyHomeActivity.this, model)) {

					if (model.getPerson() != null) {
						coverUrl = model.getPerson().getCoverUrl();
						homeFlag = model.getPerson().getHomeFlag();
						layout.setInfo(model.getPerson());
						// An empty cover URL falls back to the user's big avatar image.
						if (TextUtils.isEmpty(coverUrl)) {
							layout.setAvatar(application.getPerson().getBigImg());
						} else {
							layout.setAvatar(coverUrl);
						}
					}
					
					// An empty page shows a toast and leaves datas unchanged, even when page is 1.
					if (model.getWorkItems().size() == 0) {
						Helper.toast(MyHomeActivity.this, getString(R.string.work_null));
					} else {
						// Page 1 replaces the list; later pages append to it.
						if (page == 1) {
							datas.clear();
						}

						datas.addAll(model.getWorkItems());
					}
					collapseLast();
				}
				// Runs after every successful response: page = ceil(size / 30) + 1, so 0 items
				// gives 1, 30 gives 2 and 45 gives (45 + 29) / 30 + 1 = 3.
				page = (datas.size() + 30 - 1)
						/ 30 + 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure and closes any row left open.
				if (mAdapter.isAnyItemExpanded())
					mAdapter.collapseLastOpen();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Stops the refresh indicator so a failed request does not leave it spinning.
				mListView.stopRefresh();
				super.onFailure(error, content);
			}
		});
	}

	private void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_setting, null);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		// Makes the popup two thirds of the screen width; it is focusable and outside-touchable
		// with a background drawable so a touch outside dismisses it.
		popupWindow = new PopupWindow(view, Helper.getDisplayWidth(this) * 2 / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

		listView.setAdapter(new DropViewAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a row sends that visibility to the server immediately.
				setSecrets(position);
			}
		});
	}
	private class DropViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dropItems.length;
		}

		@Override
		public Object getItem(int position) {
			return dropItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row for every position without reusing convertView, and sets each
			// row's radio button from homeFlag.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.pop_setting_item, null);
			((TextView) view.findViewById(R.id.tv_desc))
					.setText(dropItems[position]);
			
			// Checks the row whose position matches homeFlag, so homeFlag 2 checks position 1; any
			// other value leaves every row unchecked.
			switch (homeFlag) {
			case 0:
				if (position == 2) {
					((RadioButton) view.findViewById(R.id.rb_checked))
					.setChecked(true);
				}
				else {
					((RadioButton) view.findViewById(R.id.rb_checked))
					.setChecked(false);
				}
				break;
			case 1:
				if (position == 0) {
					((RadioButton) view.findViewById(R.id.rb_checked))
					.setChecked(true);
				}
				else {
					((RadioButton) view.findViewById(R.id.rb_checked))
					.setChecked(false);
				}
				break;
			case 2:
				if (position == 1) {
					((RadioButton) view.findViewById(R.id.rb_checked))
					.setChecked(true);
				}
				else {
					((RadioButton) view.findViewById(R.id.rb_checked))
					.setChecked(false);
				}
				break;

			default:
				((RadioButton) view.findViewById(R.id.rb_checked))
				.setChecked(false);
				break;
			}

			return view;
		}

	}

	private void showSettingView() {

		// Rebuilds the popup on each call so its rows re-read the current homeFlag.
		initPopupWindow();

		if (!popupWindow.isShowing())
			popupWindow.showAsDropDown(mBar.getRightBtn());
		else
			popupWindow.dismiss();
	}

	private void setSecrets(int pos) {
		RequestParams params = new RequestParams();
		params.put("key", application.getKey());
		// Converts the list position into the server flag; an unknown position leaves homeFlag
		// unchanged and resends the current value.
		switch (pos) {
		case 0:
			homeFlag = 1;
			break;
		case 1:
			homeFlag = 2;
			break;
		case 2:
			homeFlag = 0;
			break;

		default:
			break;
		}
		params.put("HomeFlag", "" + homeFlag);
		String url = BaseURL.SET_NOTICES;
		
		// Shows a success or failure toast based on baseModel, and the popup is dismissed in both
		// the success and failure paths.
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				BaseModel model = ParseJSON.baseValidate(response);
				if (ParseJSON.baseModel(MyHomeActivity.this, model)) {
					Helper.toast(MyHomeActivity.this, "设置成功");
				}
				else {
					Helper.toast(MyHomeActivity.this, "设置失败");
				}
				popupWindow.dismiss();
			};
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Helper.toast(MyHomeActivity.this, "设置失败");
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * The upload action does nothing here; the cancel action stores the item and asks for
	 * confirmation.
	 */
	private MyWorkItemView.UploadCallBack uploadCallBack = new MyWorkItemView.UploadCallBack() {

		@Override
		public void upload(WorkItem2 item) {
		}

		@Override
		public void cancel(WorkItem2 item) {
			updateItem = item;
			showCancelConfirmDialog();
		}

	};

	private MyWorkItemView.EditCallBack editCallBack = new MyWorkItemView.EditCallBack() {

		@Override
		public void callBack(WorkItem2 item) {
			updateItem = item;
			Intent intent = new Intent(MyHomeActivity.this,
					EditWorkActivity.class);
			// The edited copy comes back as the "new" extra under REQUEST_CODE_EDIT.
			intent.putExtra("origin", updateItem);
			startActivityForResult(intent, REQUEST_CODE_EDIT);
		}

	};

	private MyWorkItemView.DelCallBack deleteCallBack = new MyWorkItemView.DelCallBack() {

		@Override
		public void callBack(WorkItem2 item) {
			updateItem = item;
			showDeleteConfirmDialog();
		}
	};

	private MyWorkItemView.ShareCallBack shareCallBack = new MyWorkItemView.ShareCallBack() {

		@Override
		public void callBack(WorkItem2 item) {
			updateItem = item;
			Intent intent = new Intent(MyHomeActivity.this,
					GroupSelectActivity2.class);
			// Opens group selection for sharing, tagged with FromType 2 and the work id; no result
			// is expected.
			intent.putExtra("FromType", 2);
			intent.putExtra("workId", item.getWorkId());
			startActivity(intent);
		}
	};

	private void showCancelConfirmDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.sure_cancel_publish)
				.setPositiveButton(R.string.sure_str,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							// Confirming sends the cancel request only while the item is still in
							// upload state; otherwise the dialog just closes.
							if(updateItem.isUploadState()){
								cancelUpload();
							}
							}
						})
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 取消发布
	 */
	private void cancelUpload() {
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("WorkId", String.valueOf(updateItem.getWorkId()));
		String url = BaseURL.DELETE_WORK;

		Log.i("取消发布", url);
		// Shows a progress dialog that both callbacks remove.
		Helper.showDialog(this);
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				Helper.removeDialog();
				BaseModel model = ParseJSON.baseValidate(result);
				if (ParseJSON.baseModel(MyHomeActivity.this, model)) {
					Toast.makeText(MyHomeActivity.this, "发布已取消",
							Toast.LENGTH_SHORT).show();
					// On success the item is marked not uploaded and the local table is updated
					// before the item leaves the list.
					updateItem.setUploadState(false);
					// If the local row was switched to cancelled, the item's source path is
					// restored from the table.
					if (localWorkTable.updateStateCancel(updateItem.getTitle(),updateItem.getWorkId())) {
						updateItem.setSrcPath(localWorkTable.queryFilePath(updateItem.getWorkId()));
					}
					// Removes the item, then notifies both the wrapped adapter and the wrapper so
					// the rows redraw.
					datas.remove(updateItem);
					((MyWorkListAdapter) mAdapter.getWrappedAdapter())
							.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();

					collapseLast();
				} else {
					Toast.makeText(MyHomeActivity.this, "取消发布失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.removeDialog();
				Toast.makeText(MyHomeActivity.this, "取消发布失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showDeleteConfirmDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.sure_cancel_delete)
				.setPositiveButton(R.string.sure_str,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							// Uploaded items are deleted through the server in delWork.
							if(updateItem.isUploadState()){
								delWork();
							}else{
								// Items that were never uploaded are deleted locally by their
								// local id and removed from datas without any request.
								localWorkTable.deleteById(updateItem.getId());
								datas.remove(updateItem);
								collapseLast();
							}
							}
						})
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	private void delWork() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("WorkId", updateItem.getWorkId());
		String url = BaseURL.DELETE_WORK;
		Helper.showDialog(this);
		Helper.getHttpClient().post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				Helper.removeDialog();
				BaseModel model = ParseJSON.baseValidate(result);
				if (ParseJSON.baseModel(MyHomeActivity.this, model)) {
					String filePath = localWorkTable.queryFilePath(updateItem.getWorkId());
					// Only files under local_work_path are deleted from disk; a null path or any
					// other location is left in place.
					if (filePath!=null&&filePath.contains(BasePath.local_work_path)) {
						File file=new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					}
					localWorkTable.deleteByWorkId(updateItem.getWorkId());
					// The item leaves datas only inside this runnable, which is posted only when
					// collapseLastOpen reports that it closed an open row; the delay equals the
					// collapse animation so the row finishes closing before the list shrinks.
					if (mAdapter.collapseLastOpen()) {
						
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								datas.remove(updateItem);
								((MyWorkListAdapter) mAdapter.getWrappedAdapter())
										.notifyDataSetChanged();
								mAdapter.notifyDataSetChanged();
								
							}
						}, mAdapter.getAnimationDuration());
					}

					
				} else {
					Toast.makeText(MyHomeActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.removeDialog();
				Toast.makeText(MyHomeActivity.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	private static final int REQUEST_WORK_DETAIL = 6;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_EDIT:
			// Only the title is copied from the edited item into updateItem.
			if (resultCode == RESULT_OK) {
				WorkItem2 newItem = (WorkItem2) data
						.getSerializableExtra("new");
				updateItem.setTitle(newItem.getTitle());
				((MyWorkListAdapter) mAdapter.getWrappedAdapter())
				.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_ALBUM_DATA:
			if (resultCode == RESULT_OK) {

				String path = data.getStringExtra("coverUrl");

				layout.setAvatar(path);
			} else if (resultCode == 1) {
				layout.setAvatar(application.getPerson().getBigImg());
			}
			break;
		case REQUEST_WORK_DETAIL:
			if (resultCode == RESULT_OK) {
				// Each counter keeps its current value when the matching extra is absent.
				updateItem.setCommentCount(data.getIntExtra("comment_count",
						updateItem.getCommentCount()));
				updateItem.setShareCount(data.getIntExtra("share_count",
						updateItem.getShareCount()));
				updateItem.setFlowerCount(data.getIntExtra("flower_count",
						updateItem.getFlowerCount()));

				((MyWorkListAdapter) mAdapter.getWrappedAdapter())
				.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 折叠最后一个item
	 */
	private void collapseLast() {
		// Notifies only when a row was actually closed, and waits for the collapse animation so
		// the rows rebuild after it ends.
		if (mAdapter.collapseLastOpen()) {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((MyWorkListAdapter) mAdapter.getWrappedAdapter())
							.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				}
			}, mAdapter.getAnimationDuration());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the avatar receiver registered in main.
		ActionManager.getInstance().unRegisterReceiver(ActionManager.AvatarChange, receiver);
	}
}
