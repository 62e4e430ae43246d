/*
 * Shows one row of the accompaniment list: a title, a duration and an action button whose text
 * follows the bound item's state. setInfo binds an item and a callback and reads any running
 * download's progress from DownLoadManager. Tapping the button starts recording for a downloaded
 * item, or starts a download. Download callbacks update the item object itself, and they change
 * the button only while this view is still bound to that item.
 */
package com.pridaza.custom.accompany;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.db.LocalAccompanyTable;
import com.pridaza.utils.Helper;
import com.pridaza.utils.down.DownLoad;
import com.pridaza.utils.down.DownLoadManager;

/**
 * 伴奏列表的一行: 标题、时长和右侧按钮. 按钮未下载时为"下载", 下载中显示进度, 下载完成
 * (type 1) 后为"录制", 点击回调 RecordStartCallBack. 下载完成的伴奏写入 LocalAccompanyTable.
 */
public class AccompanyItemView extends LinearLayout {
	private TextView tvTitle;
	private TextView tvDuration;
	private TextView btnAction;
	private AccompanyItem item;
	private RecordStartCallBack callBack;

	/** 开始录音回调 */
	public interface RecordStartCallBack {
		public void start(AccompanyItem item);
	}

	public AccompanyItemView(Context context) {
		super(context);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(pad, pad, pad, pad);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(VERTICAL);
		tvTitle = new TextView(context);
		tvTitle.setTextSize(16);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setSingleLine(true);
		layout.addView(tvTitle);
		tvDuration = new TextView(context);
		tvDuration.setTextSize(12);
		tvDuration.setTextColor(Color.GRAY);
		layout.addView(tvDuration);
		addView(layout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		btnAction = new TextView(context);
		btnAction.setTextColor(Color.WHITE);
		btnAction.setGravity(Gravity.CENTER);
		btnAction.setMinWidth(pad * 6);
		btnAction.setPadding(pad, pad / 2, pad, pad / 2);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xffff8c00);
		bg.setCornerRadius(pad / 2);
		btnAction.setBackgroundDrawable(bg);
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setInfo must have run before any click, since both item and callBack come from
				// it. A tap during a download does nothing, so one item is never queued twice.
				if (item.getType() == 1) {
					callBack.start(item);
				} else if (!item.isDownType()) {
					download(item);
				}
			}
		});
		addView(btnAction);
	}

	public void setInfo(AccompanyItem item, RecordStartCallBack callBack) {
		this.item = item;
		this.callBack = callBack;
		tvTitle.setText(item.getTitle());
		tvDuration.setText(item.getDuration());
		DownLoad down = DownLoadManager.getInstance().getDown(item.getUrlPath());
		// A view rebound to an item in mid-download shows that task's current percent; with no
		// task it starts from 0.
		showState(down == null ? 0 : down.getProgress());
	}

	private void showState(int progress) {
		// type 1 is checked first, so a finished item shows 录制 whatever progress is passed in.
		if (item.getType() == 1) {
			btnAction.setText("录制");
		} else if (item.isDownType()) {
			btnAction.setText(progress + "%");
		} else {
			btnAction.setText("下载");
		}
	}

	/** 下载伴奏, 完成后记入本地伴奏表 */
	private void download(final AccompanyItem downItem) {
		// The item is marked as downloading before showState, so the button shows "0%" at once and
		// further taps are ignored.
		downItem.setDownType(true);
		showState(0);
		DownLoadManager.getInstance().addTask(downItem.getUrlPath(), downItem.getFilePath(),
				new DownLoad.DownLoadCallBack() {
					@Override
					public void success(String urlPath) {
						downItem.setDownType(false);
						downItem.setType(1);
						new LocalAccompanyTable(getContext()).insert(downItem);
						// A row can be rebound to another item while this download runs; comparing
						// references stops a late callback from overwriting the newer item's
						// button.
						if (item == downItem) {
							showState(100);
						}
					}

					@Override
					public void fail(String urlPath) {
						downItem.setDownType(false);
						if (item == downItem) {
							showState(0);
						}
						Helper.toast(getContext(), "下载失败");
					}

					@Override
					public void progress(String urlPath, int progress) {
						if (item == downItem) {
							showState(progress);
						}
					}
				});
	}
}
