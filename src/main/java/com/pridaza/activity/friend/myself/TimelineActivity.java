/*
 * Shows the user's own timeline as a paged, pull-to-refresh list whose entries are works or posts
 * carrying a video, audio or image set. init binds the views, main builds the list and adapter and
 * starts loading, and getTimeline posts the page request whose handler replaces or appends rows
 * into lists, recomputes month and day header flags and redraws. Taps open a work, play video or
 * audio through the shared SongPlayer, or preview images. A long press stores the row in
 * updateItem for editing, whose result returns through onActivityResult, or for deleting. The
 * player is stopped when the screen finishes or is destroyed.
 */
package com.pridaza.activity.friend.myself;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.custom.TimelineTopView;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.BaseModel;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.TimelineItem;
import com.pridaza.data.friend.myself.TimelineItemAudioView;
import com.pridaza.data.friend.myself.TimelineItemImageView;
import com.pridaza.data.friend.myself.TimelineItemVideoView;
import com.pridaza.data.friend.myself.TimelineItemView2;
import com.pridaza.data.friend.myself.TimelineModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/*
 * 时间轴
 */
public class TimelineActivity extends BaseActivity implements XListView.CustomListViewListener,
        TopBarClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the edit screen; onActivityResult matches on it to apply the edited title.
     */
    public static final int REQUEST_CODE_EDIT = 1;

    private TopBar topBar;

    private TimelineTopView topView;

    private XListView lvWorks;

    /**
     * Reads the activity's lists field directly, so every change to lists must be followed by
     * notifyDataSetChanged.
     */
    private TimelineAdapter mAdapter;

    /**
     * 当前页
     */
    private int page;

    /**
     * 存放列表数据
     */
    private ArrayList<TimelineItem> lists;

    /**
     * Singleton player shared with the SongPlayer.getInstance calls in finish and onDestroy; its
     * stored id, path and playing state decide whether a tap starts or stops audio.
     */
    private SongPlayer songPlayer;

    /**
     * Row picked by the most recent long press; operateItem, deleteItem and onActivityResult all
     * act on it, so it must be set before any of them runs.
     */
    private TimelineItem updateItem;

    @Override
    protected void init() {
        // main uses lvWorks, which is assigned here, so this setup has to run before main.
        setContentView(R.layout.friend_timeline);
        topBar = (TopBar) findViewById(R.id.timeline_topbar);
        topBar.setTitle(R.string.myself_timeline);
        topBar.setTopBarClickListener(this);

        topView = (TimelineTopView) findViewById(R.id.timeline_top);

        lvWorks = (XListView) findViewById(R.id.timeline_listview);
        lvWorks.setXListViewListener(this);
        // Image loading continues during a normal scroll and pauses only while the list is
        // flinging.
        lvWorks.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,
                true));
        lvWorks.setFooterBackGround(0);
    }

    @Override
    protected void onResume() {
        // Redraws rows when the screen comes back so play-state indicators match the player;
        // skipped until main has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void main() {
        // Starts at the first page; the response handler clears lists only while page is 1.
        page = 1;
        lists = new ArrayList<TimelineItem>();
        mAdapter = new TimelineAdapter();
        songPlayer = SongPlayer.getInstance();
        lvWorks.setAdapter(mAdapter);
        lvWorks.setOnItemClickListener(this);

        // 长按某条信息进行编辑或删除
        lvWorks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one relative to lists (position 1 maps to index
                // 0), so one is subtracted.
                updateItem = lists.get(position - 1);
                AlertDialog dialog = new AlertDialog.Builder(TimelineActivity.this)
                        .setItems(R.array.timeline_edit, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped entry in the
                                // R.array.timeline_edit menu, interpreted by operateItem.
                                operateItem(which);
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        });

        lvWorks.startRefresh();
    }

    /**
     * Menu index 0 opens the editor with updateItem as the "origin" extra, and its result comes
     * back under REQUEST_CODE_EDIT; index 1 asks for confirmation before deleting; any other index
     * does nothing.
     */
    private void operateItem(int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(this, EditWorkActivity.class);
                intent.putExtra("origin", updateItem);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case 1:
                showDeleteConfirmDialog();
                break;
        }
    }

    /**
     * Only the positive button deletes; the negative button and a touch outside just close the
     * dialog.
     */
    private void showDeleteConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.sure_delete_timeline)
                .setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem();
                    }
                }).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 删除条目
     */
    private void deleteItem() {
        // Sends the key and the row id; the row is removed locally only after the server reply
        // passes validation.
        RequestParams params = new RequestParams();
        params.put("Key", getKey());
        params.put("Id", String.valueOf(updateItem.getId()));
        System.out.println(BaseURL.TIMELINE_DELETE);
        Helper.getHttpClient().post(BaseURL.TIMELINE_DELETE, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject result) {
                        BaseModel model = ParseJSON.baseValidate(result);
                        if (ParseJSON.baseModel(TimelineActivity.this, model)) {
                            Toast.makeText(TimelineActivity.this, "删除成功", Toast.LENGTH_SHORT)
                                    .show();
                            // Removing a row can change which neighbours need headers: if the
                            // deleted row was the first of its day, the next row on that same day
                            // must now show the day, so the flags are recomputed.
                            lists.remove(updateItem);
                            // setMonthOrDayVisible reads the first element, so it is skipped when
                            // the list is now empty.
                            if (!lists.isEmpty()) {
                                setMonthOrDayVisible(lists);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed request only shows a message; lists and the view stay
                        // unchanged.
                        Toast.makeText(TimelineActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the handler replace the list instead of appending.
        page = 1;
        getTimeline();
    }

    @Override
    public void onLoadMore() {
        // Uses the page value that the previous response computed from the number of loaded rows.
        getTimeline();
    }

    private void getTimeline() {
        RequestParams params = new RequestParams();
        params.put("Key", getKey());
        params.put("CurrentPage", String.valueOf(page));
        // The page size of 30 must match the 30 used in the handler's load-more check and
        // next-page formula.
        params.put("PageSize", String.valueOf(30));

        String url = BaseURL.GET_TIMELINE;

        // 提交请求获取数据
        Helper.getHttpClient().post(url, params, getResponseHandler());
    }

    /**
     * Shared by first load, refresh and load-more; whether rows are replaced or appended depends
     * only on the current page value.
     */
    protected AsyncHttpResponseHandler getResponseHandler() {
        return new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);

                // The refresh indicator is stopped on both the success and failure paths.
                lvWorks.stopRefresh();
                TimelineModel timeModel = (TimelineModel) ParseJSON.getTimelineModel(response);

                if (ParseJSON.baseModel(TimelineActivity.this, timeModel)) {
                    // 清除时间轴未读消息数
                    MessageManager.getInstance().setMessageCount(13, 0);
                    // 更新消息
                    MessageManager.getInstance().updateMessage();
                    // Uses the same message category number as the setMessageCount call above.
                    NoticeBarManager.instance().removeNotifacation(TimelineActivity.this, 13);

                    topView.setInfo(timeModel);

                    ArrayList<TimelineItem> list = timeModel.getList();
                    // A short page is treated as the last one; for example, 12 returned rows
                    // disables load-more, while 30 keeps it enabled.
                    lvWorks.setPullLoadEnable(list.size() >= 30 ? true : false);

                    if (page == 1) {
                        lists.clear();
                    }

                    // Headers are recomputed over the whole list, not just the new page, because
                    // the first new row must be compared with the last old one.
                    lists.addAll(list);
                    if (!lists.isEmpty()) {
                        setMonthOrDayVisible(lists);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Next page is ceil(size / 30) + 1: with 30 rows this is (30 + 29) / 30 + 1 = 2,
                // with 45 rows 74 / 30 + 1 = 3, and with 0 rows 1. It runs even when validation
                // fails.
                page = (lists.size() + 30 - 1) / 30 + 1;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                lvWorks.stopRefresh();
                // 请求失败时提示用户并退出时间轴
                Helper.toast(TimelineActivity.this, R.string.network_data_no);
                finish();
            };
        };
    }
    
    /**
     * 计算月分显示情况和日期显示情况
     */
    private void setMonthOrDayVisible(ArrayList<TimelineItem> list) {
        // The first row always shows both month and day. Each later row is compared with the row
        // before it: a different month shows both, the same month hides the month and shows the
        // day only if the day differs. For example, 3 Jan, 3 Jan, 28 Dec gives month and day, then
        // nothing, then month and day. Rows with equal dates must therefore be adjacent.
        list.get(0).setDay(DateFormat.getDay(list.get(0).getAddTime()));
        list.get(0).setMonth(DateFormat.getMonth(list.get(0).getAddTime()));
        list.get(0).setShowMonth(true);
        list.get(0).setShowDay(true);

        // Starts at index 1 because each row is judged against its predecessor.
        for (int i = 1; i < list.size(); i++) {
            TimelineItem item = list.get(i);
            if (DateFormat.getMonth(item.getAddTime()) != DateFormat.getMonth(list.get(i - 1)
                    .getAddTime())) {
                item.setDay(DateFormat.getDay(item.getAddTime()));
                item.setMonth(DateFormat.getMonth(item.getAddTime()));
                item.setShowMonth(true);
                item.setShowDay(true);
            } else {
                item.setDay(DateFormat.getDay(item.getAddTime()));
                item.setShowMonth(false);
                if (DateFormat.getDay(item.getAddTime()) == DateFormat.getDay(list.get(i - 1)
                        .getAddTime())) {
                    item.setDay(DateFormat.getDay(item.getAddTime()));
                    item.setMonth(DateFormat.getMonth(item.getAddTime()));
                    item.setShowDay(false);
                } else {
                    item.setDay(DateFormat.getDay(item.getAddTime()));
                    item.setMonth(DateFormat.getMonth(item.getAddTime()));
                    item.setShowDay(true);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 opens the work screen after stopping any audio. Type 0 dispatches on the file
        // flag: 0 is video, 1 is audio, 2 is images, and any other flag or type does nothing.
        TimelineItem item = lists.get(position - 1);
        if (item.getType() == 1) {// 作品
            Intent mIntent = new Intent();
            mIntent.setClass(TimelineActivity.this, WorkActivity.class);
            mIntent.putExtra("WorkId", String.valueOf(item.getWorkId()));
            mIntent.putExtra("FileType", item.getFileFlag());
            songPlayer.stop();
            startActivity(mIntent);
        } else if (item.getType() == 0) {// 动态
            switch (item.getFileFlag()) {
                case 0:
                    songPlayer.stop();
                    playVideo(item.getFileUrl());
                    break;

                case 1:
                    // The callback redraws all rows so the tapped row and any previously playing
                    // row show the new play state.
                    playAudio(item, new TimelineItemView2.NotifyCallBack() {

                        @Override
                        public void notifyDataChange() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 2:
                    seeImages(item.getFileUrl());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(TimelineItem item, TimelineItemView2.NotifyCallBack callBack) {
        // Acts as a toggle: if this same item id and path are already playing, it stops. Otherwise
        // it stops whatever is playing, loads this path, plays it and records the item id for the
        // next comparison. Either way the callback then redraws the list.
        String srcPath = item.getFileUrl();
        String nowPath = songPlayer.getAudioPath();
        if (item.getId() == songPlayer.getId() && srcPath.equals(nowPath)
                && songPlayer.getPlayerState()) {
            songPlayer.stop();
        } else {
            songPlayer.stop();
            songPlayer.setAudioPath(srcPath);
            songPlayer.play();
            songPlayer.setId(item.getId());
        }
        callBack.notifyDataChange();
    }

    /**
     * 查看多张图片
     */
    private void seeImages(String srcPath) {
        // The file URL holds several image addresses separated by commas; each becomes one
        // PhotoItem, and the preview opens on the first.
        String[] items = srcPath.split(",");
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        for (int i = 0; i < items.length; i++) {
            PhotoItem item = new PhotoItem();
            item.setBigAvatar(items[i]);
            photoItems.add(item);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("filePath", photoItems);
        extras.putInt("index", 0);
        extras.putInt("mode", 1);
        IntentUtil.start_activity(this, ImagePreviewActivity.class, extras);
    }

    /**
     * 播放视频
     */
    private void playVideo(String srcPath) {
        // An http or https address is handed to a viewer as an mp4 stream. A path containing the
        // external storage directory, or naming an existing file, is opened as a file URI.
        // Anything else, like an empty path, only shows an error message.
        if (TextUtils.isEmpty(srcPath)) {
            Helper.toast(this, "播放地址错误");
        } else {
            if (srcPath.contains("http://") || srcPath.contains("https://")) {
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
                Helper.toast(this, "播放地址错误");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the title is copied from the returned "new" item. updateItem is the same object
        // held in lists, so the redraw shows the change.
        switch (requestCode) {
            case REQUEST_CODE_EDIT:
                if (resultCode == RESULT_OK) {
                    updateItem.setTitle(((TimelineItem) data.getSerializableExtra("new"))
                            .getTitle());
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped in both onDestroy and finish, so audio also stops when the
        // activity is destroyed without finish being called.
        SongPlayer.getInstance().stop();
    }

    @Override
    public void finish() {
        SongPlayer.getInstance().stop();
        super.finish();
    }

    @Override
    public void leftBtnClick() {
        finish();
    }

    /**
     * The right top-bar button has no action on this screen.
     */
    @Override
    public void rightBtnClick() {

    }

    /**
     * Uses the file flag as the view type, so a recycled row view is only reused for items of the
     * same media kind (0 video, 1 audio, 2 image).
     */
    private class TimelineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return lists.get(position).getFileFlag();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position, not the item's server id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TimelineItem item = lists.get(position);
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        convertView = new TimelineItemVideoView(parent.getContext());
                        break;
                    case 1:
                        convertView = new TimelineItemAudioView(parent.getContext());
                        break;
                    case 2:
                        convertView = new TimelineItemImageView(parent.getContext());
                        break;
                }
            }
            // Every row class is treated as a TimelineItemView2; its callback redraws the whole
            // list, letting a row's own controls refresh the other rows.
            TimelineItemView2 itemView = (TimelineItemView2) convertView;
            itemView.setInfo(item, new TimelineItemView2.NotifyCallBack() {

                @Override
                public void notifyDataChange() {
                    mAdapter.notifyDataSetChanged();
                }
            });
            return itemView;
        }
    }
}
