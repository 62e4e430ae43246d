/*
 * Shows the signed-in user's photo album as a pull-to-refresh grid whose last cell, once loaded,
 * is an "add" tile; tapping a photo opens a preview of the real photos, and tapping the tile
 * offers camera or gallery. A chosen image goes through the system crop action into a 640x640
 * JPEG, which is uploaded and then inserted just before the add tile. Deletions announced through
 * ActionManager either remove the matching item or reload the list. On leaving, a result tells the
 * caller whether to show a new cover or that the album is empty. Click handling, cover choice and
 * upload insertion all assume the add tile sits last in the shared list.
 */
package com.pridaza.activity.friend.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.adapter.AlbumGridAdapter;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.UploadPhoto;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class MyAlbumActivity extends BaseActivity {
	private PullToRefreshGridView mGridView;
	private AlbumGridAdapter mAdaptar;
	private ArrayList<PhotoItem> datas;
	/**
	 * Set after a delete or a successful upload; only then does returnAlbumCover report a new
	 * cover.
	 */
	private boolean isChange;
	private static final int REQUEST_CODE_PHOTO = 0x00;
	private static final int REQUEST_CODE_LOCAL = 0x01;
	private static final int REQUEST_CODE_RESULT = 0x09;// 结果
	/**
	 * Both paths are generated just before the camera or crop activity starts and are read back in
	 * onActivityResult; only tempPath is kept in the saved instance state.
	 */
	private String tempPath, resultPath;

	private ActionManager.ActionReceiver actionReceiver = new ActionManager.ActionReceiver() {

		@Override
		public void receive(int key, Bundle bundle) {
			if (key == ActionManager.ALBUM_DELETE) {
				isChange = true;
				if (bundle != null) {
					// Only the first item whose id matches is removed; a null bundle instead
					// reloads the whole list from the server.
					String id = bundle.getString("Id");
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).getId().equals(id)) {
							datas.remove(i);
							mAdaptar.notifyDataSetChanged();
							break;
						}
					}
				} else {
					getAlbumList();
				}
			}
		}

	};

	@Override
	protected void init() {
		setContentView(R.layout.my_ablum_frame);
		initTopBar();
		initGridView();
	}

	private void initTopBar() {
		TopBar mBar = (TopBar) findViewById(R.id.my_ablum_frame_topbar);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				returnAlbumCover();
				finish();
			}
		});
	}

	private void returnAlbumCover() {
		// More than one entry means at least one real photo sits before the add tile.
		if (isChange && datas.size() > 1) {
			Random rand = new Random();
			// nextInt(size - 1) gives 0..size-2, so the trailing add tile is never chosen; with 4
			// entries the index is 0, 1 or 2.
			int index = rand.nextInt(datas.size() - 1);
			Intent data = new Intent();
			data.putExtra("coverUrl", datas.get(index).getMiddleAvatar());
			setResult(Activity.RESULT_OK, data);
		} else if (datas.size() == 1) {
			setResult(0x01);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}

	private void initGridView() {
		mGridView = (PullToRefreshGridView) findViewById(R.id.my_ablum_frame_gv);
		mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getAlbumList();
			}

		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the add tile, so it opens the picker instead of the
				// preview.
				if (position + 1 == datas.size()) {
					showDialog();
				} else {
					Bundle extras = new Bundle();
					// The sublist drops the add tile; because photos come first, position maps
					// straight onto it.
					extras.putSerializable("filePath", new ArrayList<PhotoItem>(datas.subList(0,
							datas.size() - 1)));
					extras.putInt("index", position);
					extras.putInt("mode", 4);
					IntentUtil.start_activity(MyAlbumActivity.this, ImagePreviewActivity.class,
							extras);
				}
			}
		});
	}

	@Override
	protected void main() {
		ActionManager.getInstance().registerReceiver(ActionManager.ALBUM_DELETE, actionReceiver);
		
		// The adapter holds this same list, so later changes need only notifyDataSetChanged.
		datas = new ArrayList<PhotoItem>();
		mAdaptar = new AlbumGridAdapter(datas);
		mGridView.setAdapter(mAdaptar);
		// The refresh indicator and the progress dialog are both cleared in getAlbumList's
		// onFinish.
		mGridView.setRefreshing();
		Helper.showDialog(this);
		getAlbumList();
	}

	private void uploadAvatar() {
		RequestParams params;
		try {
			params = new RequestParams();
			params.put("key", getKey());
			// Adding a File can throw FileNotFoundException, handled by the catch below.
			params.put("file1", new File(resultPath));
			Helper.showDialog(this, getString(R.string.upload_image_now));
			Helper.getHttpClient().post(BaseURL.UPLOAD_PHOTO, params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							isChange = true;
							Helper.toast(MyAlbumActivity.this,
									getString(R.string.upload_image_success));
							Helper.removeDialog();
							// The server-assigned id is kept so a later ALBUM_DELETE can find this
							// item.
							UploadPhoto model = ParseJSON.parseUploadPhoto(response);
							PhotoItem item = new PhotoItem();
							item.setId(model.getId());
							// The local crop file serves as both image paths, so the tile shows
							// without reloading.
							item.setBigAvatar(resultPath);
							item.setMiddleAvatar(resultPath);
							// Inserting at size - 1 keeps the add tile last; with 3 photos plus
							// the tile, the new photo goes to index 3.
							datas.add(datas.size() - 1, item);
							mAdaptar.notifyDataSetChanged();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Helper.removeDialog();
							Helper.toast(MyAlbumActivity.this,
									getString(R.string.upload_image_fail));
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Helper.toast(this, getString(R.string.upload_image_fail));
			Helper.removeDialog();
		}
	}

	private void getAlbumList() {
		RequestParams params = new RequestParams();
		params.put("UserId", application.getPerson().getId());
		params.put("key", application.getKey());
		Helper.getHttpClient().post(BaseURL.ALBUM_LIST, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, JSONObject result) {
						super.onSuccess(arg0, result);
						BaseList<PhotoItem> model = ParseJSON.getAlbum(result);
						if (ParseJSON.baseModel(MyAlbumActivity.this, model)) {
							// Only a response accepted by ParseJSON.baseModel replaces the list;
							// otherwise the current grid stays.
							datas.clear();
							PhotoItem item = new PhotoItem();
							// The add tile is a PhotoItem with no id whose image is a drawable
							// reference.
							item.setMiddleAvatar("drawable://2130837505");
							datas.add(item);
							// Inserting at 0 puts server photos ahead of the tile: 3 photos give
							// indices 0 to 2, then the tile at 3.
							datas.addAll(0, model.getList());
							// The person's cached album mirrors the server list without the add
							// tile.
							getPerson().albumDatas.clear();
							getPerson().albumDatas.addAll(model.getList());
							mAdaptar.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						// onFinish runs after both success and failure, so the dialog and the pull
						// indicator are always cleared.
						super.onFinish();
						Helper.removeDialog();
						mGridView.onRefreshComplete();
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Helper.toast(MyAlbumActivity.this, getString(R.string.network_data_no));
					}
				});
	}

	private void showDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.picture_select)
				.setItems(R.array.photo_select, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent();
						// which is the tapped row of R.array.photo_select: 0 starts the camera, 1
						// the gallery.
						switch (which) {
						case 0:
							try {
								mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								// getTempUri creates an empty file and sets tempPath; if that
								// throws, the camera is not started.
								mIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
								startActivityForResult(mIntent, REQUEST_CODE_PHOTO);
							} catch (IOException e) {
								e.printStackTrace();
							}

							break;
						case 1:
							mIntent.setAction(Intent.ACTION_GET_CONTENT);
							mIntent.setType("image/*");
							startActivityForResult(mIntent, REQUEST_CODE_LOCAL);
							break;
						}
					}
				}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(tempPath);
				// The file was pre-created empty, so a zero length means the camera wrote nothing
				// despite RESULT_OK.
				if (file.exists() && file.length() > 0) {
					startPhotoZoom(Uri.fromFile(file));
				}
			}
			break;
		case REQUEST_CODE_LOCAL:
			// The gallery returns a content URI in the result intent rather than a file path.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case REQUEST_CODE_RESULT:
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(resultPath);
				// Same empty-file check for the crop output before uploading.
				if (file.exists() && file.length() > 0) {
					uploadAvatar();
				}
			}
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		try {
			// The crop asks for a 1:1 area scaled to 640x640, written to a fresh file through
			// EXTRA_OUTPUT instead of returned as data.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
			intent.putExtra("return-data", false);
			intent.putExtra("onFaceDetection", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getResultUri());
			// getResultUri runs first and sets resultPath, which the REQUEST_CODE_RESULT branch
			// and uploadAvatar later read.
			startActivityForResult(intent, REQUEST_CODE_RESULT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Uri getTempUri() throws IOException {
		// A millisecond timestamp in the name keeps each capture in its own file.
		tempPath = BasePath.photo_temp_path + System.currentTimeMillis() + ".jpg";
		File tempFile = new File(tempPath);
		tempFile.createNewFile();
		return Uri.fromFile(tempFile);
	}

	private Uri getResultUri() throws IOException {
		// Crop output goes under photo_path, not the temp directory used for camera captures.
		resultPath = BasePath.photo_path + System.currentTimeMillis() + ".jpg";
		File tempFile = new File(resultPath);
		tempFile.createNewFile();
		return Uri.fromFile(tempFile);
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity, as in the top bar's left
		// button.
		returnAlbumCover();
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempPath", tempPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera target so REQUEST_CODE_PHOTO can find the capture after recreation.
		tempPath = savedInstanceState.getString("tempPath");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in main so the receiver stops getting events.
		ActionManager.getInstance().unRegisterReceiver(ActionManager.ALBUM_DELETE,
				actionReceiver);
	}

}
