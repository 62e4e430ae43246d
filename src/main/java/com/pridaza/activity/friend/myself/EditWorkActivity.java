/*
 * Renames either a WorkItem2 or a TimelineItem passed as the "origin" extra and returns the
 * renamed object under "new" with RESULT_OK. A work that is not uploaded is renamed only in
 * LocalWorkTable. An uploaded work is posted to UPDATE_WORK first, and its local title changes
 * only after the server accepts the change. A timeline item is renamed only through
 * TIMELINE_UPDATE. An unchanged title finishes with RESULT_CANCELED.
 */
package com.pridaza.activity.friend.myself;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.BaseModel;
import com.pridaza.data.friend.myself.TimelineItem;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.json.JSONObject;

public class EditWorkActivity extends BaseActivity {

	private EditText etName;
	private String newTitleString;
	private String originTitle;
	private WorkItem2 updateItem;
	private LocalWorkTable localWorkTable;
	private TimelineItem timelineItem;

	@Override
	protected void init() {
		setContentView(R.layout.layout_edit_work);
		// At most one of updateItem or timelineItem is set, and rightBtnClick picks the rename
		// path by which one is non-null.
		Serializable object = getIntent().getSerializableExtra("origin");
		if (object instanceof WorkItem2) {
			updateItem = (WorkItem2) object;
			originTitle = updateItem.getTitle();
		} else if (object instanceof TimelineItem) {
			timelineItem = (TimelineItem) object;
			originTitle = timelineItem.getTitle();
		}
		localWorkTable = new LocalWorkTable(this);
		initTopBar();
		initEditText();

	}

	@Override
	protected void main() {

	}

	private void initEditText() {
		etName = (EditText) findViewById(R.id.et_rename);
		etName.setText(originTitle);
		// Places the cursor at the end of the prefilled title.
		etName.setSelection(originTitle.length());
	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				newTitleString = etName.getText().toString().trim();
				// The cleaned title is compared with originTitle, so a title that differs only by
				// surrounding spaces counts as unchanged.
				newTitleString = Helper.formatSendMessage(newTitleString);

				// Work titles have no empty check here, unlike timeline titles; both reject titles
				// containing "." or "/".
				if (updateItem != null) {
					if (newTitleString.equals(originTitle)) {
						setResult(RESULT_CANCELED);
						finish();
					}
					else if(newTitleString.contains(".") || newTitleString.contains("/")){
						etName.setError("文件名不能有.或者/");	
					}
					else if (updateItem.isUploadState()) {// 已上传则先改网络
						editWork();
					} else {
						// Local-only work: the row is updated by its local id with no network
						// call.
						localWorkTable.updateLocalTitle(originTitle, newTitleString, updateItem.getId()+"");
						updateItem.setTitle(newTitleString);
						Intent data = new Intent();
						data.putExtra("new",updateItem);
						setResult(RESULT_OK,data);
						finish();
					}
				} else if (timelineItem != null) {
					if (TextUtils.isEmpty(newTitleString))
						etName.setError("不能为空");
					else if (newTitleString.equals(originTitle)) {
						setResult(RESULT_CANCELED);
						finish();
					}
					else if(newTitleString.contains(".") || newTitleString.contains("/")){
						etName.setError("文件名不能有.或者/");	
					}
					else {
						editTimeLine(newTitleString);
					}
				}

			}

			@Override
			public void leftBtnClick() {
				if (originTitle.equals(etName.getText().toString())) {
					setResult(RESULT_CANCELED);
					finish();
				} else {
					showBackDialog();
				}
			}
		});

	}

	/**
	 * Posts the timeline id and the title, run through Helper.utf_8, as Content. The item is
	 * updated and returned only when ParseJSON.baseModel accepts the response; otherwise the
	 * screen stays open. A failed request shows a toast and also leaves the screen open, so the
	 * user can retry.
	 */
	private void editTimeLine(final String updateTitle) {
		RequestParams params = new RequestParams();
		params.put("Key",getKey());
		params.put("Id", timelineItem.getId() +"");
		params.put("Content", Helper.utf_8(updateTitle));
		System.out.println(BaseURL.TIMELINE_UPDATE);
		Helper.showDialog(this, "修改中");
		Helper.getHttpClient().post(BaseURL.TIMELINE_UPDATE, params,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						Helper.removeDialog();
						BaseModel model = ParseJSON.baseValidate(result);
						if (ParseJSON.baseModel(EditWorkActivity.this, model)) {
							timelineItem.setTitle(updateTitle);
							Toast.makeText(EditWorkActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
							Intent data = new Intent();
							data.putExtra("new", timelineItem);
							setResult(RESULT_OK, data);
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Helper.removeDialog();
						Toast.makeText(EditWorkActivity.this, "修改失败",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sends the title unconverted, unlike editTimeLine, and is keyed by the server WorkId. After
	 * success the local row is also updated by WorkId, not by the local id.
	 */
	private void editWork() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("WorkId", updateItem.getWorkId());
		params.put("Title", newTitleString);
		
		Helper.showDialog(EditWorkActivity.this, "修改中");
		Helper.getHttpClient().post(BaseURL.UPDATE_WORK, params,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Helper.removeDialog();
						BaseModel model = ParseJSON.baseValidate(response);
						if (ParseJSON.baseModel(EditWorkActivity.this, model)) {
							Toast.makeText(EditWorkActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
							localWorkTable.updateTitle(originTitle,newTitleString, updateItem.getWorkId());
							updateItem.setTitle(newTitleString);
							Intent data = new Intent();
							data.putExtra("new",updateItem);
							setResult(RESULT_OK,data);
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Helper.removeDialog();
						Helper.toast(EditWorkActivity.this, "修改失败");
					}
				});
	}

	@Override
	public void onBackPressed() {
		if (originTitle.equals(etName.getText().toString())) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			showBackDialog();
		}
	}

	private void showBackDialog() {
		// An emptied field exits without asking and leaves the default result.
		if (TextUtils.isEmpty(etName.getText()))
			finish();
		else {
			AlertDialog dialog = new AlertDialog.Builder(EditWorkActivity.this)
			.setMessage(R.string.sure_exit_edit)
			.setPositiveButton(R.string.sure_str,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							setResult(RESULT_CANCELED);
							finish();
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

}
