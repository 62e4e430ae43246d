/*
 * Timeline row for an image entry: a single square thumbnail sits in a right column that is
 * centred vertically at the parent's right edge. setInfo loads the item's image URL into the
 * thumbnail through CustomImageLoader. A tap splits the item's file URL on commas into PhotoItem
 * objects and opens ImagePreviewActivity with that list, starting at index 0.
 */
package com.pridaza.data.friend.myself;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.ScreenTools;

import java.util.ArrayList;

public class TimelineItemImageView extends TimelineItemView2 {



	public TimelineItemImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimelineItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimelineItemImageView(Context context) {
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
		// Besides the right-edge rule, this column is also centred vertically, because it holds
		// only the image.
		mParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rightLayout.setOrientation(LinearLayout.VERTICAL);

		mLayout.addView(rightLayout, mParams);
		initWorkImage(rightLayout);
	}

	private void initWorkImage(LinearLayout rightLayout) {
		workImageView = new ImageView(getContext());
		workImageView.setId(IMG_ID);
		// Uses the same square icon size and quarter-gapHeight margins as the audio row.
		int width = ScreenTools.getIconSize(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		params.setMargins(gapHeight / 4, gapHeight / 4, gapHeight / 4,
				gapHeight / 4);
		workImageView.setScaleType(ScaleType.FIT_CENTER);
		rightLayout.addView(workImageView, params);
	}

	
	public void setInfo(final TimelineItem item, final NotifyCallBack callBack) {
		super.setInfo(item, callBack);
		CustomImageLoader.getInstance().downLoad(CustomImageType.PICTURE, item.getImgUrl(), workImageView);
		workImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A file URL of "a.jpg,b.jpg" yields two PhotoItems with only bigAvatar set. Their
				// ids stay null, so by PhotoItem.equals all of them are equal to one another.
				String[] items = item.getFileUrl().split(",") ;
				ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>() ;
				for (int i = 0; i < items.length; i++) {
					PhotoItem item1 = new PhotoItem();
					item1.setBigAvatar(items[i]);
					photoItems.add(item1);
				}
				Bundle extras = new Bundle();
				// The list is passed under the key "filePath", together with a start index of 0
				// and a mode of 1.
				extras.putSerializable("filePath", photoItems);
				extras.putInt("index",0);
				extras.putInt("mode",1);
				// The cast requires this view's context to be an Activity; any other context
				// throws ClassCastException when the image is tapped.
				IntentUtil.start_activity((Activity)getContext(), ImagePreviewActivity.class,
						extras);
			}
		});
	}

	public static interface PlayCallBack {
		public void play(String path);
	}

}
