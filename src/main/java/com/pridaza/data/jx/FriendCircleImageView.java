/*
 * Picture variant of FriendCircleView: its work slot is a bottom-aligned horizontal row holding a
 * thumbnail and a picture-count label. Binding loads the item's image through CustomImageLoader,
 * shows the count or hides the label, and sends thumbnail taps to the callback's seeImage.
 */
package com.pridaza.data.jx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.custom.work.WorkItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;

public class FriendCircleImageView extends FriendCircleView
{
	public static final int WORK_IMG_ID = 4;
	private ImageView ivWorkImg;
	private TextView tvNum;
	
	public FriendCircleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FriendCircleImageView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void initWorkImg(LinearLayout mLayout)
	{
		LinearLayout work = new LinearLayout(getContext());
		work.setOrientation(LinearLayout.HORIZONTAL);
		work.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.addView(work, params);
		initWorkImage(work);
		initDescText(work);
	}
	
	private void initDescText(LinearLayout work)
	{
		tvNum = new TextView(getContext());
		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Side margins are width/32, for example 1080/32 = 33 px on a 1080 px wide screen.
		int margin = screenWidth/32;
		tvparams.setMargins(margin, 0, margin, 0);
		work.addView(tvNum, tvparams);
		tvNum.setGravity(Gravity.CENTER);
		tvNum.setTextSize(13f);
		tvNum.setTextColor(getResources().getColor(R.color.grey));
	}
	
	private void initWorkImage(LinearLayout work)
	{
		ivWorkImg = new ImageView(getContext());
		ivWorkImg.setId(WORK_IMG_ID);
		LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Caps the thumbnail at a quarter of the screen width in both directions, for example 270
		// px on a 1080 px screen.
		ivWorkImg.setMaxWidth(screenWidth/4);
		ivWorkImg.setMaxHeight(screenWidth/4);
		ivWorkImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		work.addView(ivWorkImg, ivparams);
	}

	@Override
	public void setInfo(final WorkItem item , final OperationCallback callback)
	{
		super.setInfo(item, callback);
		CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.PICTURE,
				item.getImgUrl(), ivWorkImg);
		tvNum.setIncludeFontPadding(false);
		// A positive count shows as a space, the number and 张, so 3 gives " 3张"; zero or a
		// negative count hides the label.
		if (item.getPicCount() > 0) {
			tvNum.setText(" "+item.getPicCount() +"张");
		}else {
			tvNum.setVisibility(View.GONE);
		}
		
		// item and callback are final so the listener can capture them; each bind replaces the
		// previous listener.
		ivWorkImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				callback.seeImage(item);
			}
		});
	}
}
