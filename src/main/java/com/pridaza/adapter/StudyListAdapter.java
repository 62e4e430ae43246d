/*
 * Binds study items into list rows, each with an item view and up to four action buttons:
 * favourite, offline cache, study status and detail. getView fills a recycled row, then wires the
 * buttons. The favourite toggle updates both the item and the static
 * StudyMainFragment.loveListens. The cache button starts, cancels or clears a download, through
 * DownLoadManager for plain files or H5DownLoadManager for H5 packages, chosen by file type.
 * addDownInstance and addH5DownInstance build the callbacks that feed progress into setProgress
 * and, on success, record the item in LocalStudyItemTable; the two web buttons open WebActivity
 * with one of the item's addresses.
 */
package com.pridaza.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaza.activity.WebActivity;
import com.pridaza.activity.study.StudyMainFragment;
import com.pridaza.custom.StudyItemView;
import com.pridaza.data.study.StudyItem;
import com.pridaza.db.LocalStudyItemTable;
import com.pridaza.kingkids.R;
import com.pridaza.utils.FileManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.down.DownLoad;
import com.pridaza.utils.down.DownLoadManager;
import com.pridaza.utils.down.H5DownLoad;
import com.pridaza.utils.down.H5DownLoadManager;

import java.util.ArrayList;

/**
 * Reads the caller's list as is, so the caller must call notifyDataSetChanged after changing it;
 * the favourite and cache handlers also end with that call so labels and icons are recomputed from
 * item state.
 */
public class StudyListAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; indexes here are the row positions getView receives.
     */
    private ArrayList<StudyItem> datas;
    private StudyMainFragment mainFragment;
    /**
     * Local record of downloaded items, keyed by the item id parsed to an Integer; a row is
     * inserted after a finished download and deleted when the user confirms clearing the cache.
     */
    private LocalStudyItemTable localStudyItemTable;
    /**
     * Called only when a favourite is removed, with no null check, so it must be non-null whenever
     * that path can run.
     */
    private CollapseCallback callback;
    /**
     * Display width in pixels, read once at construction; button widths are this divided by three
     * or four, so a 1080 pixel screen gives 360 or 270 per button.
     */
    private int width;

    /**
     * Lets the owner close whichever row it last expanded; the adapter keeps no expansion state
     * itself.
     */
    public interface CollapseCallback {
        public void collapseLastOpen();
    }

    /**
     * Leaves mainFragment null, so favouriting from this adapter skips the sendLove call.
     */
    public StudyListAdapter(ArrayList<StudyItem> list, Context context,CollapseCallback callback) {
        this.datas = list;
        localStudyItemTable = new LocalStudyItemTable(context);
        this.callback = callback;
        this.width= Helper.getDisplayWidth(context);
    }

    /**
     * Keeps the fragment so that adding a favourite can report the button's screen rectangle to
     * it.
     */
    public StudyListAdapter(ArrayList<StudyItem> list, StudyMainFragment studyMainFragment, boolean isLoveType, Context context, CollapseCallback callback) {
        this.datas = list;
        this.mainFragment = studyMainFragment;
        this.callback = callback;
        localStudyItemTable = new LocalStudyItemTable(context);
        this.width= Helper.getDisplayWidth(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_list_item, null);
            holder.itemView = (StudyItemView) convertView.findViewById(R.id.item);
            holder.btnLove = (TextView) convertView.findViewById(R.id.buttonA);
            holder.btnCache = (TextView) convertView.findViewById(R.id.buttonB);
            holder.btnState = (TextView) convertView.findViewById(R.id.buttonC);
            holder.btnDetail = (TextView) convertView.findViewById(R.id.buttonD);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StudyItem item = datas.get(position);
        holder.itemView.setInfo(item);

        String text;
        int loveIcon;
        // Label and icon are derived from item.isLove() on every bind, so after a toggle
        // notifyDataSetChanged redraws both consistently.
        if (item.isLove()) {
            text = "取消收藏";
            loveIcon = R.drawable.tools_love;
        } else {
            text = "收藏";
            loveIcon = R.drawable.tools_not_love;
        }
        holder.btnLove.setText(text);
        holder.btnLove.setCompoundDrawablesWithIntrinsicBounds(0, loveIcon, 0, 0);
        holder.btnLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list again at click time rather than using the captured item, so the
                // click acts on whatever sits at this position when tapped.
                StudyItem clickItem = datas.get(position);
                // Only adding a favourite reports the button's screen rectangle, and only when the
                // adapter was built with a fragment.
                if (mainFragment != null && !clickItem.isLove()) {
                    mainFragment.sendLove(getLoveLocal(view));
                }
                boolean love = clickItem.isLove();
                // Adds only when the item is not loved and not yet in the shared static list; an
                // item that is unloved but already listed falls to the else branch and is removed,
                // so flag and list end up agreeing.
                if (!love && !StudyMainFragment.loveListens.contains(clickItem)) {
                    clickItem.setLove(true);
                    StudyMainFragment.loveListens.add(clickItem);
                } else {
                    clickItem.setLove(false);
                    StudyMainFragment.loveListens.remove(clickItem);
                    // Each removal asks the owner to collapse its last open row.
                    callback.collapseLastOpen();
                }
                // Sets the icon on the clicked view at once; notifyDataSetChanged then rebinds the
                // text too.
                int loveImg = clickItem.isLove() ? R.drawable.tools_love : R.drawable.tools_not_love;
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, loveImg, 0, 0);
                notifyDataSetChanged();
            }
        });

        if (item.getFileType()==2) { //h5课程，隐藏展开区域
            convertView.findViewById(R.id.expandable).setVisibility(View.GONE);

        }else if (item.getFileType()==3) { //不显示下载按钮
            holder.btnCache.setVisibility(View.GONE);
            // With the cache button gone, the three remaining buttons share the width equally.
            holder.btnDetail.getLayoutParams().width = width/3;
            holder.btnLove.getLayoutParams().width = width/3;
            holder.btnState.getLayoutParams().width = width/3;

        }else if (item.getFileType()==4){//h5下载
            // A recycled row may come from a type 3 item whose cache button was hidden, so it is
            // made visible again here and in the final branch.
            holder.btnCache.setVisibility(View.VISIBLE);
            holder.btnCache.getLayoutParams().width = width/4;
            holder.btnDetail.getLayoutParams().width = width/4;
            holder.btnLove.getLayoutParams().width = width/4;
            holder.btnState.getLayoutParams().width = width/4;

            // H5 packages are tracked in H5DownLoadManager by getDownLoadUrl and removed from disk
            // with deleteFile rather than deleteSingleFile.
            holder.btnCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items that disallow caching ignore the click entirely, including the closing
                    // notifyDataSetChanged.
                    if (item.isAllowCache()) {
                        final TextView viewButton = (TextView) view;
                        // downType is true from the start of a download until its callback reports
                        // success or failure, so a tap now cancels: the task is stopped, dropped
                        // from the manager, the item's path deleted and the label reset with
                        // progress -1.
                        if (item.isDownType()) {
                            if (H5DownLoadManager.getInstance().isExsit(item.getDownLoadUrl())) {
                                H5DownLoadManager.getInstance().getDown(item.getDownLoadUrl()).stop();
                                H5DownLoadManager.getInstance().remove(item.getDownLoadUrl());
                                // 清除本地缓存
                                FileManager.getInstance().deleteFile(item.getFilePath());
                                item.setExist(false);
                                setProgress(viewButton, -1);
                            }

                        } else {
                            // A cached copy is removed only after confirmation; the negative
                            // button just closes the dialog, as does touching outside it.
                            if (item.isExist()) {
                                AlertDialog dialog = new AlertDialog.Builder(parent.getContext())
                                        .setTitle(R.string.frame_delete)
                                        .setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 清除本地缓存
                                                FileManager.getInstance().deleteFile(item.getFilePath());
                                                item.setExist(false);
                                                // Deleting the record as well keeps
                                                // LocalStudyItemTable in step with the deleted
                                                // files.
                                                localStudyItemTable.delete(Integer.valueOf(item.getId()));
                                                setProgress(viewButton, -1);
                                                notifyDataSetChanged();
                                            }
                                        }).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else {
                                // Progress 0 shows the cancel label before the first callback
                                // arrives; setting downType makes the next tap take the cancel
                                // path.
                                setProgress(viewButton, 0);
                                item.setDownType(true);
                                addH5DownInstance(viewButton, item);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // The idle label is chosen in order: a cached copy wins, then a task still held by the
            // manager, then the plain offline download label.
            if (item.isExist()) {
                holder.btnCache.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_del, 0, 0);
                holder.btnCache.setText("清除缓存");

            } else {
                if (H5DownLoadManager.getInstance().isExsit(item.getDownLoadUrl())) {
                    holder.btnCache.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_cache, 0, 0);
                    setProgress(holder.btnCache, H5DownLoadManager.getInstance().getDown(item.getDownLoadUrl()).getProgress());
                    // Calls addH5DownInstance again with this row's button, so a callback for the
                    // running task holds the view that now shows this item.
                    addH5DownInstance(holder.btnCache, item);
                } else {

                    holder.btnCache.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_cache, 0, 0);
                    holder.btnCache.setText("离线下载");
                }
            }

        } else {
            // Same flow as the H5 branch, but through DownLoadManager, with the copy removed by
            // deleteSingleFile.
            holder.btnCache.setVisibility(View.VISIBLE);
            holder.btnCache.getLayoutParams().width = width/4;
            holder.btnDetail.getLayoutParams().width = width/4;
            holder.btnLove.getLayoutParams().width = width/4;
            holder.btnState.getLayoutParams().width = width/4;
            holder.btnCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isAllowCache()) {
                        final TextView viewButton = (TextView) view;
                        if (item.isDownType()) {
                            // Plain downloads are keyed by urlPath, the remote URL; the manager
                            // drops the task when it ends, so this key only matches while the
                            // download is still in progress.
                            if (DownLoadManager.getInstance().isExsit(item.getUrlPath())) {
                                DownLoadManager.getInstance().getDown(item.getUrlPath()).stop();
                                DownLoadManager.getInstance().remove(item.getUrlPath());
                                // 清除本地缓存
                                FileManager.getInstance().deleteSingleFile(item.getFilePath());
                                item.setExist(false);
                                setProgress(viewButton, -1);
                            }

                        } else {
                            if (item.isExist()) {
                                AlertDialog dialog = new AlertDialog.Builder(parent.getContext())
                                        .setTitle(R.string.frame_delete)
                                        .setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 清除本地缓存
                                                FileManager.getInstance().deleteSingleFile(item.getFilePath());
                                                item.setExist(false);
                                                localStudyItemTable.delete(Integer.valueOf(item.getId()));
                                                setProgress(viewButton, -1);
                                                notifyDataSetChanged();
                                            }
                                        }).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else {
                                setProgress(viewButton, 0);
                                item.setDownType(true);
                                addDownInstance(viewButton, item);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            if (item.isExist()) {
                holder.btnCache.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_del, 0, 0);
                holder.btnCache.setText("清除缓存");

            } else {
                // Same rebinding as the H5 branch: a running task's current progress is shown and
                // a callback holding this button is added.
                if (DownLoadManager.getInstance().isExsit(item.getUrlPath())) {
                    holder.btnCache.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_cache, 0, 0);
                    setProgress(holder.btnCache, DownLoadManager.getInstance().getDown(item.getUrlPath()).getProgress());
                    addDownInstance(holder.btnCache, item);
                } else {

                    holder.btnCache.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_cache, 0, 0);
                    holder.btnCache.setText("离线下载");
                }
            }

        }

        // Both web buttons open WebActivity with the same extras and differ only in the address:
        // the study status page here, the detail page below.
        holder.btnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), WebActivity.class);
                intent.putExtra("UrlPath", item.getStudyStat());
                intent.putExtra("function", true);
                intent.putExtra("Title", item.getTitle());
                parent.getContext().startActivity(intent);
            }
        });
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), WebActivity.class);
                intent.putExtra("UrlPath", item.getDetail());
                intent.putExtra("function", true);
                intent.putExtra("Title", item.getTitle());
                parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Views of one row, looked up once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        StudyItemView itemView;
        TextView btnLove;
        TextView btnCache;
        TextView btnState;
        TextView btnDetail;
    }

    /**
     * Maps progress to label and icon: -1 is idle, any other value under 100 shows the cancel
     * label with the percent, so 42 reads 取消下载(42%), and 100 or more shows the clear cache label
     * with the delete icon. Values below -1 also land in the percent branch.
     */
    public void setProgress(TextView btn, int progress) {
        if (progress == -1) {
            btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_cache, 0, 0);
            btn.setText("离线下载");
        } else if (progress < 100) {
            btn.setText("取消下载(" + progress + "%)");
            btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_cache, 0, 0);
        } else {
            btn.setText("清除缓存");
            btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tools_del, 0, 0);
        }
    }

    /**
     * Builds the callback for a plain download and registers it under the remote urlPath, saving
     * to filePath.
     */
    private void addDownInstance(final TextView btn, final StudyItem item) {
        DownLoad.DownLoadCallBack downLoadCallBack = new DownLoad.DownLoadCallBack() {
            @Override
            public void success(String urlSrc) {
                item.setDownType(false);
                // The callback is matched against the remote URL. urlPath is the local file only
                // while the local record is written, then the remote URL again, so the item can be
                // downloaded anew after its copy is cleared.
                if (urlSrc.equals(item.getUrlPath())) {
                    item.setUrlPath(item.getFilePath());
                    // Inserts only when query returns an empty result for this id, so a repeated
                    // success adds no duplicate row.
                    if (TextUtils.isEmpty(localStudyItemTable.query(Integer.valueOf(item.getId())))) {
                        localStudyItemTable.insert(item);
                    }
                    item.setUrlPath(urlSrc);
                    item.setExist(true);
                    // Progress 100 switches the button to the clear cache label and delete icon.
                    setProgress(btn, 100);
                }
            }

            @Override
            public void progress(String urlSrc, int progress) {
                // Callbacks for other addresses leave this button alone.
                if (urlSrc.equals(item.getUrlPath())) {
                    setProgress(btn, progress);
                }
            }

            @Override
            public void fail(String urlSrc) {
                item.setDownType(false);
                if (urlSrc.equals(item.getUrlPath())) {
                    // A failure returns the button to the idle label; exist stays false, so the
                    // next tap starts a new download.
                    setProgress(btn, -1);
                }
            }

        };
        DownLoadManager.getInstance().addTask(item.getUrlPath(), item.getFilePath(), downLoadCallBack);
    }

    /**
     * Same flow as addDownInstance, but the task goes to H5DownLoadManager, keyed by
     * getDownLoadUrl and saved under filePath.
     */
    private void addH5DownInstance(final TextView btn, final StudyItem item) {
        H5DownLoad.H5DownLoadCallBack downLoadCallBack = new H5DownLoad.H5DownLoadCallBack() {
            @Override
            public void success(String urlSrc) {
                item.setDownType(false);
                if (urlSrc.equals(item.getDownLoadUrl())) {
                    // An H5 package is a directory, so the local record points at its index.html;
                    // the item keeps its online address, so it opens online again once its copy
                    // is cleared. Matching uses getDownLoadUrl, which stays unchanged.
                    String online = item.getUrlPath();
                    item.setUrlPath(item.getFilePath()+"/index.html");
                    if (TextUtils.isEmpty(localStudyItemTable.query(Integer.valueOf(item.getId())))) {
                        localStudyItemTable.insert(item);
                    }
                    item.setUrlPath(online);
                    item.setExist(true);
                    setProgress(btn, 100);
                }
            }

            @Override
            public void progress(String urlSrc, int progress) {
                if (urlSrc.equals(item.getDownLoadUrl())) {
                    setProgress(btn, progress);
                }
            }

            @Override
            public void fail(String urlSrc) {
                item.setDownType(false);
                if (urlSrc.equals(item.getDownLoadUrl())) {
                    setProgress(btn, -1);
                }
            }

        };
        H5DownLoadManager.getInstance().addTask(item.getDownLoadUrl(), item.getFilePath(), downLoadCallBack);
    }

    /**
     * Returns the view's screen rectangle as x, y, width, height; a 270 by 150 button at screen
     * position 100, 1500 gives {100, 1500, 270, 150}.
     */
    public int[] getLoveLocal(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int [] result = new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
        return result;
    }

}
