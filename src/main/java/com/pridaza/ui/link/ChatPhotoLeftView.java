/*
 * Shows a received picture: the avatar, then the photo in a chatfrom_bg bubble, then the spinner
 * and failure icon. The image load also drives the spinner. It is shown when loading starts and
 * hidden when loading completes or fails, which overrides what setInfo set from the send type.
 * Tapping the photo opens its details, and a long press goes to editItem.
 */
package com.pridaza.ui.link;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ChatPhotoLeftView extends ChatItemView{
	private FrameLayout photoLayout;
	private ImageView photoImg;
	public ChatPhotoLeftView(Context context) {
		super(context);
	}
	public ChatPhotoLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	void initBelowLayout() {
		initPhotoLayout();
		layout.addView(avatar);
		layout.addView(photoLayout);
		layout.addView(progressBar);
		layout.addView(stateImg);
	}
	private void initPhotoLayout() {
		photoLayout=new FrameLayout(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		photoLayout.setBackgroundResource(R.drawable.chatfrom_bg);
		photoLayout.setLayoutParams(params);
		initPhotoImg();
	}
	private void initPhotoImg(){
		photoImg=new ImageView(getContext());
		// The thumbnail box is a fifth of the screen wide and 1.2 times as tall, so 1080 px gives
		// 216 by 259. CENTER_CROP fills the box without distortion by trimming the overflow.
		int mWidth=getResources().getDisplayMetrics().widthPixels/5;
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(mWidth, (int) (mWidth*1.2), Gravity.CENTER);
		photoImg.setScaleType(ScaleType.CENTER_CROP);
		photoLayout.addView(photoImg, params);
	}

	void setDetailsInfo(final ChatItem chatItem,final ChatCallBack chatCallBack) {
		CustomImageLoader.getInstance().downLoad(CustomImageType.SMALL_AVATAR, chatItem.getReceiverAvatar(), avatar);
		// The picture comes from the item's path as a PICTURE-type load, separate from the small
		// avatar load above.
		CustomImageLoader.getInstance().downLoad(CustomImageType.PICTURE, chatItem.getPath(), photoImg,new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Once the picture has loaded, the item is passed to deletePhoto before the
				// spinner is hidden.
				chatCallBack.deletePhoto(chatItem);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				progressBar.setVisibility(View.GONE);
			}
		});
		photoLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				chatCallBack.editItem(chatItem);
				// Returning true consumes the long press, so the tap listener below does not also
				// fire for it.
				return true;
			}
		});
		photoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatCallBack.photoDetails(chatItem);
			}
		});
	}

}
