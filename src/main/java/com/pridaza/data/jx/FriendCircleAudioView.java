/*
 * Audio variant of FriendCircleView: its work slot is a square image a quarter of the screen width
 * on each side. Binding fills it with the fixed music drawable after the base class has bound the
 * shared parts.
 */
package com.pridaza.data.jx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridaza.custom.work.WorkItem;
import com.pridaza.kingkids.R;

public class FriendCircleAudioView extends FriendCircleView
{
	public static final int WORK_IMG_ID = 4;
	private ImageView ivWorkImg;

	public FriendCircleAudioView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FriendCircleAudioView(Context context)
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
		// Keeps the image from taking on the parent's pressed or focused state.
		ivWorkImg.setDuplicateParentStateEnabled(false);
		mLayout.addView(ivWorkImg, params);
	}
	
	@Override
	public void setInfo(WorkItem item, OperationCallback callback)
	{
		super.setInfo(item, callback);
		ivWorkImg.setImageResource(R.drawable.btn_style_music);
	}

}
