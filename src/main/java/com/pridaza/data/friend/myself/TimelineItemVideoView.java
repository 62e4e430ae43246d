package com.pridaza.data.friend.myself;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

import java.io.File;

public class TimelineItemVideoView extends TimelineItemView2 {


	public TimelineItemVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimelineItemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimelineItemVideoView(Context context) {
		super(context);
	}

	@Override
	protected void initRight(RelativeLayout mLayout) {
		LinearLayout rightLayout = new LinearLayout(getContext());
		rightLayout.setId(RIGHT_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rightLayout.setOrientation(LinearLayout.VERTICAL);

		mLayout.addView(rightLayout, mParams);
		initWorkImage(rightLayout);
	}

	private void initWorkImage(LinearLayout rightLayout) {
		workImageView = new ImageView(getContext());
		workImageView.setId(IMG_ID);
		int width = ScreenTools.getIconSize(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		params.setMargins(gapHeight / 4, gapHeight / 4, gapHeight / 4,
				gapHeight / 4);
		workImageView.setScaleType(ScaleType.FIT_CENTER);
		rightLayout.addView(workImageView, params);
	}

	public void setInfo(TimelineItem item, NotifyCallBack callBack) {
		super.setInfo(item, callBack);
		workImageView.setImageResource(R.drawable.btn_style_video_play);
		// Captured once per bind, so the click listener uses this item's path even though the
		// method parameters are not final.
		final String srcPath = item.getFileUrl();
		workImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(srcPath)) {
					Helper.toast(getContext(), "播放地址错误");
				} else {
					// 1.播放网络视频
					if (srcPath.contains("http://") || srcPath.contains("https://")) {
						Intent videoIntent = new Intent(Intent.ACTION_VIEW);
						Uri mUri = Uri.parse(srcPath);
						videoIntent.setDataAndType(mUri, "video/mp4");
						getContext().startActivity(videoIntent);
						// 2.播放本地缓存视频
					} else if (srcPath.contains(Environment
							.getExternalStorageDirectory().toString())
							|| new File(srcPath).isFile()) {
						Intent videoIntent = new Intent(Intent.ACTION_VIEW);
						Uri mUri = Uri.fromFile(new File(srcPath));
						videoIntent.setDataAndType(mUri, "video/mp4");
						getContext().startActivity(videoIntent);
					} else {
						// Non-empty paths that are neither URLs nor local files get the same toast
						// as empty ones.
						Helper.toast(getContext(), "播放地址错误");
					}
				}

			}
		});
	}

	public static interface PlayCallBack {
		public void play(String path);
	}

}
