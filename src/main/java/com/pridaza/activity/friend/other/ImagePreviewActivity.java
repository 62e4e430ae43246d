/*
 * Shows a swipeable full-screen pager of photos, with a bottom menu opened by long press for save,
 * delete, set as avatar and cancel. init reads the photo list, start index, mode and work id from
 * the intent and binds the views; main needs those fields to be set. In MODE_MY_WORK_REQUEST, main
 * first fetches the list from the server by work id; other modes show the intent list directly.
 * The mode also decides which menu buttons stay visible and how a delete is done: album photos are
 * deleted on the server and local work photos in WorkGroupTable. Each successful delete goes
 * through refreshPager, which keeps datas, the adapter's pages, the counter and the indicator in
 * step.
 */
package com.pridaza.activity.friend.other;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.ImagePreviewAdapter;
import com.pridaza.custom.FlowIndicator;
import com.pridaza.custom.PagerGestureView;
import com.pridaza.data.BaseModel;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.UploadImageModel;
import com.pridaza.db.WorkGroupTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ImagePreviewActivity extends BaseActivity {
	/**
	 * Photos shown by the pager, in page order; replaced by the server list in request mode and
	 * shrunk by refreshPager. Its size drives the "n/total" counter and the indicator.
	 */
	private ArrayList<PhotoItem> datas;

	/**
	 * Modes 1, 2 and 5 leave only save and cancel in the menu, mode 3 hides set-as-avatar, and
	 * mode 4 keeps every button.
	 */
	public static final int MODE_ONLY_SAVE = 1;
	public static final int MODE_MY_WORK_OL = 2;
	public static final int MODE_MY_WORK_LOCAL = 3;
	public static final int MODE_MY_ALBUM = 4;
	public static final int MODE_MY_WORK_REQUEST = 5;

	/**
	 * Any message it receives dismisses the current menu; updateAdapter uses it to close the menu
	 * automatically 8 s after a long press.
	 */
	private Handler handler;

	private int mode;

	/**
	 * Holds only the most recently built menu; the handler, the button listeners and the network
	 * callbacks all dismiss through this field.
	 */
	private Dialog dialog;

	private ImagePreviewAdapter mAdapter;

	private ViewPager mPager;

	private FlowIndicator indicator;

	private TextView tvNum;

	private String workId;

	/**
	 * Page shown first, from the "index" extra, defaulting to 0.
	 */
	private int index;

	private WorkGroupTable workGroupTable;
    @Override
    protected void init() {
        // The "filePath" extra is expected to be a serialized ArrayList of PhotoItem; the cast is
        // unchecked.
        datas = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("filePath");
        index = getIntent().getIntExtra(
                "index", 0);
        // Without a "mode" extra, the activity behaves as the local-work preview.
        mode = getIntent().getIntExtra("mode",
                MODE_MY_WORK_LOCAL);
        workId = getIntent().getStringExtra("workId");// 设置工作id
        setContentView(R.layout.image_preview_layout);
        mPager = (ViewPager) findViewById(R.id.image_preview_pager);
        indicator = (FlowIndicator) findViewById(R.id.pager_indicator);
        tvNum = (TextView) findViewById(R.id.tv_photo_num);
        indicator.setVisibility(View.GONE);
        // Created on the UI thread here, so handleMessage runs on that thread and may touch the
        // dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
            }
        };
        workGroupTable = new WorkGroupTable(this);
    }

    @Override
    protected void main() {
        // Request mode builds the pager only after the fetch succeeds; every other mode builds it
        // at once from the intent list.
        if (mode == MODE_MY_WORK_REQUEST) {
            getDetailImages();
        } else {
            updateAdapter();
        }
    }

    /**
     * Sets the indicator count and selection and the counter, e.g. start index 2 of 5 photos shows
     * "3/5". It creates the adapter with a long-press callback, moves to the start page, and keeps
     * the indicator and counter in step on each page change.
     */
    private void updateAdapter() {
        if (datas.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setCount(datas.size());
        }
        indicator.setSeletion(index);
        tvNum.setText((index + 1) + "/" + datas.size());
        mAdapter = new ImagePreviewAdapter(this, datas,
                new LongClickCallback() {
                    @Override
                    public void callback() {
                        // The auto-dismiss message is queued before the menu is built, but it is
                        // delivered 8000 ms later, so the dialog field is set by then.
                        handler.sendEmptyMessageDelayed(0, 8000);
                        showOpertionDialog(mPager.getCurrentItem());
                    }
                }, true);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(index);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                indicator.setSeletion(arg0);
                tvNum.setText((arg0 + 1) + "/" + datas.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Posts the key, the work id and Type 1 to the work image list. A valid, non-empty list builds
     * the pager. An empty list, a model that fails validation, or a network failure shows the
     * no-data toast and closes the activity.
     */
    private void getDetailImages() {
        RequestParams params = new RequestParams();
        params.put("key", getKey());
        params.put("Id", workId);
        params.put("Type", Integer.valueOf(1));
        Helper.getHttpClient().post(BaseURL.WORK_IMAGE_LIST, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        BaseList<PhotoItem> model = ParseJSON
                                .getImageList(response);
                        if (ParseJSON.baseModel(ImagePreviewActivity.this,
                                model)) {
                            // The server list replaces the intent list; the intent's start index
                            // is still used as the first page.
                            datas = model.getList();
                            if (datas.size() > 0) {
                                updateAdapter();
                            } else {
                                Toast.makeText(ImagePreviewActivity.this,
                                        R.string.network_data_no,
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(ImagePreviewActivity.this,
                                    R.string.network_data_no, Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(ImagePreviewActivity.this,
                                R.string.network_data_no, Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                });
    }

    /** "保存，删除，设为头像，取消" 按钮处理 */
    private void showOpertionDialog(final int index) {
        // A new dialog is built on every long press and kept in a field so other callbacks can
        // dismiss it. Every button listener uses the page index captured at long-press time.
        dialog = new Dialog(this, R.style.myDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(
                R.layout.alert_dialog_menu_layout, null);
        view.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the bitmap from the page view at the captured index, which requires that
                // view to be a PagerGestureView.
                Bitmap bmp = ((PagerGestureView) mAdapter.getmListViews().get(
                        index)).getBitmap();
                // Saving fails with a toast when there is no album directory or the page has no
                // bitmap yet.
                if (Helper.getAblumFilePath(ImagePreviewActivity.this) == null
                        || bmp == null) {
                    Toast.makeText(ImagePreviewActivity.this,
                            R.string.save_fail,
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    // The file name is the album path, the current time in milliseconds and
                    // ".jpg", e.g. the album path followed by "12345.jpg".
                    StringBuilder builder = new StringBuilder();
                    builder.append(Helper
                            .getAblumFilePath(ImagePreviewActivity.this));
                    builder.append(System.currentTimeMillis());
                    builder.append(".jpg");
                    Helper.savePic(bmp, builder.toString());
                    bmp.recycle();
                    Toast.makeText(
                            ImagePreviewActivity.this,
                            String.format(
                                    getString(R.string.save_success),
                                    Helper.getAblumFilePath(ImagePreviewActivity.this)),
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            }
        });
        view.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album photos are deleted asynchronously on the server, and delPhoto's onFinish
                // dismisses the menu. Local work photos are deleted from WorkGroupTable by the
                // photo id, which must parse as an int. The delete button is hidden in every other
                // mode.
                if (mode == MODE_MY_ALBUM) {
                    delPhoto(datas.get(index));
                } else if (mode == MODE_MY_WORK_LOCAL) {
                    // A local work must keep at least one image, so deleting the last one is
                    // refused with a toast.
                    if (datas.size() > 1) {
                        if (workGroupTable.delete(Integer.valueOf(datas.get(index).getId()))) {
                            Helper.toast(ImagePreviewActivity.this,
                                    R.string.delete_success);
                            tvNum.setText((mPager.getCurrentItem() + 1) + "/"
                                    + datas.size());
                            refreshPager();
                        } else {
                            Helper.toast(ImagePreviewActivity.this,
                                    R.string.delete_fail);
                        }
                    } else {
                        Helper.toast(ImagePreviewActivity.this, "请至少保留1张图片！");
                    }
                    // Only the local path dismisses here; the album path dismisses in delPhoto's
                    // onFinish.
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.button_setavatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens in setAvatar's onFinish, after the request ends either way.
                setAvatar(index);
            }
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        // Places the menu at the bottom with the bottomShow animation, copies the activity
        // window's width setting, and lets the height wrap the buttons.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置Widow
        // 显示的位置
        window.setWindowAnimations(R.style.bottomShow);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindow().getAttributes().width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);// 设置dialog的宽高
        dialog.show();

        // Buttons are hidden after show(), looked up through the dialog; the visibility per mode
        // is listed at the mode constants.
        switch (mode) {
            case MODE_MY_ALBUM:
                break;
            case MODE_MY_WORK_LOCAL:
                dialog.findViewById(R.id.button_setavatar).setVisibility(
                        View.GONE);
                break;
            case MODE_MY_WORK_OL:
                dialog.findViewById(R.id.button_delete)
                        .setVisibility(View.GONE);
                dialog.findViewById(R.id.button_setavatar).setVisibility(
                        View.GONE);
                break;
            case MODE_ONLY_SAVE:
                dialog.findViewById(R.id.button_delete)
                        .setVisibility(View.GONE);
                dialog.findViewById(R.id.button_setavatar).setVisibility(
                        View.GONE);
                break;
            case MODE_MY_WORK_REQUEST:
                dialog.findViewById(R.id.button_delete)
                        .setVisibility(View.GONE);
                dialog.findViewById(R.id.button_setavatar).setVisibility(
                        View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Posts the photo id and key to set the head image. On a valid response it copies the small,
     * big and middle avatar URLs into the application's person. It then broadcasts AvatarChange so
     * listeners can refresh. Network failures toast the same failure message as an invalid
     * response.
     */
    private void setAvatar(final int i) {
        RequestParams params = new RequestParams();
        params.put("PhotoId", datas.get(i).getId());
        params.put("Key", application.getKey());
        Helper.getHttpClient().post(BaseURL.SET_HEAD_IMG, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject result) {
                        super.onSuccess(statusCode, result);
                        UploadImageModel model = ParseJSON
                                .parseSetAvatar(result);
                        if (ParseJSON.baseModel(ImagePreviewActivity.this,
                                model)) {
                            application
                                    .getPerson()
                                    .setSamllImg(model.getSmallAvatar());
                            application.getPerson().setBigImg(
                                    model.getBigAvatar());
                            application.getPerson().setMiddleImg(
                                    model.getMiddleAvatar());
                            ActionManager.getInstance().sendBroadcast(
                                    ActionManager.AvatarChange, null);
                            Helper.toast(ImagePreviewActivity.this,
                                    R.string.image_opt_setavatar_success);
                        } else {
                            Helper.toast(ImagePreviewActivity.this,
                                    R.string.image_opt_setavatar_fail);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows both success and failure, so the menu always closes
                        // once the request ends.
                        super.onFinish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Helper.toast(ImagePreviewActivity.this,
                                R.string.image_opt_setavatar_fail);
                    }
                });
    }

    /**
     * Posts the photo id and key to delete it on the server. On a valid response it toasts success
     * and broadcasts ALBUM_DELETE with the photo id under "Id" so album screens can drop it. It
     * then removes the current page through refreshPager; the menu closes in onFinish.
     */
    private void delPhoto(final PhotoItem item) {
        RequestParams params = new RequestParams();
        params.put("PhotoId", item.getId());
        params.put("Key", getKey());
        Helper.getHttpClient().post(BaseURL.DELETE_PHOTO, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject result) {
                        super.onSuccess(statusCode, result);
                        BaseModel model = ParseJSON.baseValidate(result);
                        if (ParseJSON.baseModel(ImagePreviewActivity.this,
                                model)) {
                            Helper.toast(ImagePreviewActivity.this,
                                    R.string.delete_success);
                            Bundle bundle = new Bundle();
                            bundle.putString("Id", item.getId());
                            ActionManager.getInstance().sendBroadcast(
                                    ActionManager.ALBUM_DELETE, bundle);
                            refreshPager();
                        } else {
                            Helper.toast(ImagePreviewActivity.this,
                                    R.string.delete_fail);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Helper.toast(ImagePreviewActivity.this,
                                R.string.delete_fail);
                    }
                });
    }

    /**
     * Removes the current page from both datas and the adapter at the same position, keeping list
     * index and page aligned, then notifies the pager. E.g. with 4 photos on the second page, 3
     * remain and, if the pager stays at that position, the counter reads "2/3".
     */
    private void refreshPager() {
        datas.remove(mPager.getCurrentItem());
        mAdapter.removeView(mPager.getCurrentItem());
        mAdapter.notifyDataSetChanged();
        // Removing the last photo closes the activity.
        if (datas.isEmpty()) {
            finish();
        }
        tvNum.setText((mPager.getCurrentItem() + 1) + "/" + datas.size());
        // A single remaining photo hides the indicator; otherwise it is resized to the new count.
        if (datas.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setCount(datas.size());
        }
    }

	/**
	 * Handed to ImagePreviewAdapter; the implementation in updateAdapter schedules the
	 * auto-dismiss and opens the menu for the current page.
	 */
	public interface LongClickCallback {
		public void callback();
	}

}
