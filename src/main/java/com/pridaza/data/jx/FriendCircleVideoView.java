/*
 * Video variant of FriendCircleView: its work slot is a square image a quarter of the screen width
 * on each side. Binding sets a fixed play drawable on it and sends taps to the callback's
 * playVideo with the bound item.
 */
package com.pridaza.data.jx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridaza.custom.work.WorkItem;
import com.pridaza.kingkids.R;

public class FriendCircleVideoView extends FriendCircleView
{
	public static final int WORK_IMG_ID = 4;
	private ImageView ivWorkImg;

	public FriendCircleVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FriendCircleVideoView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void initWorkImg(LinearLayout mLayout)
	{
		ivWorkImg = new ImageView(getContext());
		ivWorkImg.setId(WORK_IMG_ID);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth/4, screenWidth/4);
		ivWorkImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ivWorkImg.setDuplicateParentStateEnabled(false);
		mLayout.addView(ivWorkImg, params);
	}
	
	@Override
	public void setInfo(final WorkItem item , final OperationCallback callback)
	{
		super.setInfo(item, callback);
		ivWorkImg.setImageResource(R.drawable.btn_style_video_play);
		// A new listener replaces the old one on every bind, so a tap always plays the item bound
		// last.
		ivWorkImg.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				callback.playVideo(item);
			}
		});
	}

}
