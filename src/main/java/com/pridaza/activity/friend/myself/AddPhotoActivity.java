package com.pridaza.activity.friend.myself;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.other.LocalImgPreviewActivity;
import com.pridaza.adapter.AddPhotoAdapter;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.db.WorkGroupTable;
import com.pridaza.kingkids.R;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.MediaUtil;
import com.pridaza.utils.down.ImageManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request codes that onActivityResult switches on to tell which launched screen is returning.
	 */
	private static final int REQUEST_CODE_PHOTO = 0;
	private static final int REQUEST_CODE_LOCAL = 1;
	private static final int REQUEST_CODE_DEL = 2;
	private static final int REQUEST_CODE_FILTER = 3;

	private LocalWorkTable localWorkTable;
	private WorkGroupTable workGroupTable;
	private GridView gridView;
	private TextView tvMaxCount;
	private AddPhotoAdapter adapter;
	private ArrayList<PhotoItem> mDatas;
	/**
	 * Path of the image most recently picked, or the camera target set by getTempUri;
	 * REQUEST_CODE_PHOTO reads it back after the camera returns, so it is kept in the instance
	 * state.
	 */
	private String tempPath;
	private EditText etTitle;
	/**
	 * Cache path last built by addImageFile.
	 */
	private String filePath;

	@Override
	protected void init() {
		setContentView(R.layout.myself_addwork);
		initTopBar();
		etTitle = (EditText) findViewById(R.id.addphoto);
		tvMaxCount = (TextView) findViewById(R.id.gaps);
		gridView = (GridView) findViewById(R.id.addphoto_grid);
		gridView.setOnItemClickListener(this);
		localWorkTable = new LocalWorkTable(this);
		workGroupTable = new WorkGroupTable(this);
		Helper.hideInputMethod(this, etTitle);
	}

	@Override
	protected void main() {
		tvMaxCount.setText(getString(R.string.max_wrok_alert_before)
				+ getAppSet().getWorkPhotoMaxNum()
				+ getString(R.string.max_wrok_alert_after));
		mDatas = new ArrayList<PhotoItem>();
		// The last grid cell is the "add" placeholder
		PhotoItem item = new PhotoItem();
		item.setBigAvatar("drawable://2130837505");
		mDatas.add(item);

		adapter = new AddPhotoAdapter(mDatas);
		gridView.setAdapter(adapter);
		// A single "filepath" extra takes precedence; otherwise the "filepaths" list is cut to the
		// max count, e.g. 12 paths with a max of 9 adds only the first 9.
		String filepath = getIntent().getStringExtra("filepath");
		ArrayList<String> list = getIntent().getStringArrayListExtra("filepaths");
		if(!TextUtils.isEmpty(filepath)){
			addImageFile(filepath);
			tempPath = filepath;
			
		}
		else if(!list.isEmpty()){
			for(String string : list.subList(0, Math.min(list.size(), getAppSet().getWorkPhotoMaxNum())))
				addImageFile(string);
		}
	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mTopBar.setRightBackground(R.drawable.btn_style_top_sure);
		mTopBar.setTitle(R.string.add_photo);

		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				ArrayList<String> value = new ArrayList<String>();
				for (PhotoItem photoItem : mDatas) {
					if (photoItem.getBigAvatar() != null
							&& !photoItem.getBigAvatar().contains(
									"drawable://"))
						value.add(photoItem.getBigAvatar());
				}
				WorkItem2 item = new WorkItem2();
				String title = etTitle.getText().toString().trim();
				title = Helper.formatSendMessage(title);

				// At least one photo is required; otherwise a toast shows and the screen stays
				// open.
				if (value.isEmpty())
					Helper.toast(AddPhotoActivity.this, R.string.min_work_alert);
				else {
					// addWorkGroup fills item and sets its database id before it is serialized
					// into the result, so the caller receives the stored id.
					addWorkGroup(value, item, title);
					Intent data = new Intent();
					Bundle extras = new Bundle();
					extras.putSerializable("work_group", item);
					data.putExtras(extras);
					setResult(RESULT_OK, data);
					AddPhotoActivity.this.finish();
				}
			}

			@Override
			public void leftBtnClick() {
				showBackDialog();
			}
		});
	}

	private void showBackDialog() {
		if (TextUtils.isEmpty(etTitle.getText()) && mDatas.isEmpty())
			finish();
		else {
			AlertDialog dialog = new AlertDialog.Builder(AddPhotoActivity.this)
			.setMessage(R.string.sure_exit_edit)
			.setPositiveButton(R.string.sure_str,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							AddPhotoActivity.this.finish();
						}
					})
			.setNegativeButton(R.string.clear_str,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
						}
					}).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * The first photo path serves as both the cover URL and the source path, and the photo count
	 * covers all paths. The id returned by LocalWorkTable.insert is the key for the rows
	 * WorkGroupTable.insert writes, so the work row must be inserted first.
	 */
	private void addWorkGroup(ArrayList<String> value, WorkItem2 item,String title) {
		item.setTitle(title);
		item.setImgUrl(value.get(0));
		item.setSrcPath(value.get(0));
		item.setDate(DateFormat.date(System.currentTimeMillis()));
		item.setUploadState(false);
		item.setMatch(false);
		item.setFileType(2);
		item.setPhotoCount(value.size());
		int id = localWorkTable.insert(item);
		item.setId(id);
		workGroupTable.insert(id, value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position size-1 is the placeholder, and size-1 is also the photo count; with a max of 9
		// and 9 photos the list holds 10, so the toast shows instead of the dialog.
		if (mDatas.size() - 1 == position) {
			if (mDatas.size() - 1 == getAppSet().getWorkPhotoMaxNum()) {
				Helper.toast(
						this,
						getString(R.string.max_wrok_alert_before)
								+ getAppSet().getWorkPhotoMaxNum()
								+ getString(R.string.max_wrok_alert_after));
				return;
			} else {
				showDialogAdd();
			}
		} else {
			// A real photo opens the preview with the whole list, placeholder included, and the
			// tapped index.
			Bundle bundle = new Bundle();
			bundle.putSerializable("filePath", mDatas);
			bundle.putInt("index", position);
			IntentUtil.start_activity(this, LocalImgPreviewActivity.class,
					REQUEST_CODE_DEL, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case REQUEST_CODE_PHOTO:
			if (resultCode == RESULT_OK) {
				// The camera writes into the file named by getTempUri; an absent or empty file
				// means nothing is added.
				File mFile = new File(tempPath);
				if (mFile.exists() && mFile.length() > 0) {
					addImageFile(tempPath);
				}
			}
			break;
		case REQUEST_CODE_LOCAL:
			// A gallery result without a Uri returns before resultCode is checked.
			if (data == null || data.getData() == null)
				return;
			if (resultCode == RESULT_OK) {
				// Resolves the content Uri to a file path; a file that is not an image is only
				// logged.
				tempPath = MediaUtil.getLocalMediaPath(data.getData(),this);
				if (MediaUtil.isImageFile(tempPath)) {
					addImageFile(tempPath);
					return;
				}
				Helper.log("===>photoPath: " + tempPath);
			}
			break;
		case REQUEST_CODE_DEL:
			// Rebuilds the list from the preview result with the placeholder first, then inserts
			// each kept item before it, which keeps their order.
			ArrayList<PhotoItem> indexs = (ArrayList<PhotoItem>) data
					.getSerializableExtra("indexs");
			mDatas.clear();
			PhotoItem additem = new PhotoItem();
			additem.setBigAvatar("drawable://2130837505");
			mDatas.add(additem);
			for (PhotoItem item : indexs) {
				mDatas.add(mDatas.size() - 1, item);
			}
			adapter.notifyDataSetChanged();
			break;
		case REQUEST_CODE_FILTER:
			// A non-empty "resultPath" extra replaces tempPath; otherwise the earlier tempPath is
			// added.
			if (resultCode == RESULT_OK) {
				if(data != null){
					String resultPathString = data.getStringExtra("resultPath");
					if(!TextUtils.isEmpty(resultPathString))
						tempPath = resultPathString;
				}
				addImageFile(tempPath);
			} else {
				if (mDatas.size() == 0) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the image through ImageManager.saveBigPhoto to BasePath.cache_path under its own file
	 * name, e.g. "/sdcard/DCIM/a.jpg" becomes cache_path + "a.jpg". A failing save is caught, so
	 * whether the target file exists afterwards decides if the item is listed. Two sources with
	 * the same file name map to one cache path.
	 */
	public void addImageFile(String tempPath) {
		filePath = BasePath.cache_path
				+ tempPath.substring(tempPath.lastIndexOf("/")+1);
		try {
			ImageManager.saveBigPhoto(tempPath, filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (filePath != null) {
			File file = new File(filePath);
			Helper.log("===>照片:" + filePath);
			if (file.exists()) {
				PhotoItem date = new PhotoItem();
				date.setBigAvatar(filePath);
				// Inserting before the placeholder keeps it last; the grid then scrolls to the
				// end.
				mDatas.add(mDatas.size() - 1, date);
				adapter.notifyDataSetChanged();
				gridView.setSelection(mDatas.size() - 1);
			} else {
				Helper.log("===>照片不存在:");
			}
		}
	}

	/**
	 * Item 0 starts the camera and item 1 the gallery, so the cases must follow the order of
	 * R.array.photo_select.
	 */
	private void showDialogAdd() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.picture_select)
				.setItems(R.array.photo_select,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent mIntent = new Intent();
								switch (which) {
								case 0: // 拍照
									try {
										mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
										// getTempUri also sets tempPath, which the
										// REQUEST_CODE_PHOTO branch checks later.
										mIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
										startActivityForResult(Intent.createChooser(mIntent, "拍照"),REQUEST_CODE_PHOTO);
									} catch (IOException e) {
										e.printStackTrace();
									}
									break;
								case 1: // 从相册中选择
									mIntent.setAction(Intent.ACTION_GET_CONTENT);
									mIntent.setType("image/*");
									startActivityForResult(Intent.createChooser(mIntent, "本地相册"),REQUEST_CODE_LOCAL);
									break;
								}
							}
						}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same confirm path as the top-bar back button and is
		// consumed.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Names the capture file by the current time down to the second under
	 * BasePath.photo_temp_path, so two captures in the same second get the same name.
	 */
	private Uri getTempUri() throws IOException {
		tempPath = BasePath.photo_temp_path
				+ new SimpleDateFormat("yyyyMMdd_hhmmss")
						.format(new Date(System.currentTimeMillis())) + ".jpg";
		Helper.log(tempPath);
		File tempFile = new File(tempPath);
		return Uri.fromFile(tempFile);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempPath", tempPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera target path so a photo taken while the activity was recreated can
		// still be found.
		tempPath = savedInstanceState.getString("tempPath");
	}
}
