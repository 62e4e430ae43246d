/*
 * Helpers behind sharing. showShareMenu fills a ShareMenuDialog with six fixed targets, and a tap
 * leads to startShareActivity. For codes 1 to 4 that method opens SendShareActivity with the text,
 * the URLs and the code; for codes 9 and 10 it shares directly through WXShareAPI. The remaining
 * helpers serve SendShareActivity's image: getFileName names the cache file, getBitmap loads it
 * from disk or hands off to DownLoadImage, decodeFile shrinks it, and savePic writes a bitmap to a
 * JPEG file.
 */
package com.pridaza.share.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pridaza.kingkids.R;
import com.pridaza.share.WXShareAPI;
import com.pridaza.utils.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareTools {
	/**
	 * 显示分享菜单
	 */
	public static void showShareMenu(final Context context, 
			final int shareFileType, 
			final String shareMsg, 
			final String imageURL,
			final String shareURL,
			final String wxUrl){
		ShareMenuDialog dialog = new ShareMenuDialog(context, R.style.myDialog);
		// The final list is shared with the click callback, which maps a grid position back to its
		// item's type code.
		final ArrayList<ShareMenuItemData> items = getArrayList();
		ShareAdapter adapter = new ShareAdapter(items);
		dialog.setAdapter(adapter);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnItemClick(new ShareMenuDialog.OnShareItemClick() {
			@Override
			public void onItemClick(int position) {
				ShareMenuItemData item = items.get(position);
				startShareActivity(context, item.getType(), 
						shareFileType, shareMsg, imageURL, shareURL, wxUrl);
			}
		});
		dialog.show();
	}
	
	/**
	 * context must be an Activity for codes 1 to 4, since it is cast to start the screen; codes
	 * other than 1 to 4, 9 and 10 do nothing.
	 */
	private static void startShareActivity(Context context, int shareType, 
			int shareFileType,String shareMsg,String imageURL,String shareURL,String wxUrl){
		Intent intent = new Intent(context,SendShareActivity.class);
		Helper.log("===>ShareInfo-->start");
		Helper.log("===>shareFileType: " + shareFileType);
		Helper.log("===>shareMsg: " + shareMsg);
		Helper.log("===>imageURL: " + imageURL);
		Helper.log("===>shareURL: " + shareURL);
		Helper.log("===>wxUrl: " + wxUrl);
		Helper.log("===>ShareInfo-->end");
		intent.putExtra("ShareText", shareMsg);
		intent.putExtra("ShareUrl", shareURL);
		intent.putExtra("ShareImageUrl", imageURL);
		switch (shareType) {
		
		case 1:
			intent.putExtra("ShareType", 1);
			((Activity)context).startActivity(intent);
			break;
		
		case 4:
			intent.putExtra("ShareType", 4);
			((Activity)context).startActivity(intent);
			break;
			
		case 2:
			intent.putExtra("ShareType", 2);
			((Activity)context).startActivity(intent);
			break;
			
		case 3:
			intent.putExtra("ShareType", 3);
			((Activity)context).startActivity(intent);
			break;
			
		// 9：微信好友，10：朋友圈
		case 9: 
		case 10:
			
			WXShareAPI api= new WXShareAPI(context);
			// If the app is not installed, or shareFileType is not 0, 1 or 2, nothing is shared
			// and nothing is reported.
			if (api.wxAppInstalled()){
				int sType = 0;
				
				if(shareType == 10) sType = 1;
				// File type 1 shares music and is the only call that uses wxUrl; 0 shares video,
				// and 2 shares only imageURL.
				if (shareFileType == 1) api.shareMusicWX(sType,shareMsg,"",shareURL,wxUrl);
				else if (shareFileType == 0) api.shareVideoWX(sType,shareMsg,"",shareURL);
				else if (shareFileType == 2) api.shareImage(sType,imageURL);
			}
		break;	
		
		}
	}
	
	
	/**
	 * List order sets the grid positions: positions 0 and 1 hold codes 9 and 10, and positions 2
	 * to 5 hold codes 1, 4, 2 and 3.
	 */
	private static ArrayList<ShareMenuItemData> getArrayList(){
		ArrayList<ShareMenuItemData> items = new ArrayList<ShareMenuItemData>();
		
		ShareMenuItemData item = new ShareMenuItemData();
		item.setIconId(R.drawable.sns_weixin_icon);
		item.setTitle("微信好友");
		item.setType(9);
		items.add(item);
		
		item = new ShareMenuItemData();
		item.setIconId(R.drawable.sns_weixin_timeline_icon);
		item.setTitle("朋友圈");
		item.setType(10);
		items.add(item);
		
		item = new ShareMenuItemData();
		item.setIconId(R.drawable.sns_sina_icon);
		item.setType(1);
		item.setTitle("新浪微博");
		items.add(item);
		
		item = new ShareMenuItemData();
		item.setIconId(R.drawable.sns_qzone_icon);
		item.setTitle("QQ空间");
		item.setType(4);
		items.add(item);
		
		item = new ShareMenuItemData();
		item.setIconId(R.drawable.sns_qq_icon);
		item.setType(2);
		item.setTitle("腾讯微博");
		items.add(item);
		
		item = new ShareMenuItemData();
		item.setIconId(R.drawable.sns_renren_icon);
		item.setTitle("人人网");
		item.setType(3);
		items.add(item);
		return items;
	}
		
	/**
	 * Returns the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
	 * string is returned, and a null filePath returns "". For example, "img/x.jpg" gives "x.jpg".
	 */
	public static String getFileName(String filePath) {
		String path = "";
		try {
			int lastIndex = filePath.lastIndexOf("/");
			path = filePath.substring(lastIndex + 1);
		} catch (Exception e) {
		}

		return path;
	}

	public static void getBitmap(String videoImgUrl, String path,
			DownLoadImage.DownLoadImageInterface downImage) {
		// A cached file that exists but fails to decode is treated like a missing one and handed
		// to DownLoadImage.
		File image = new File(path);
		Bitmap bg = null;
		if (image.exists()) {
			bg = ShareTools.decodeFile(image);
		}
		if (bg != null) {
			downImage.success(bg);
		} else {
			new DownLoadImage(videoImgUrl, path, downImage);
		}
	}

	/**
	 * 将本地图片按采样率缩小，边长不小于100像素
	 * 
	 * @param f
	 * @return
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 100;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the image size, so no pixels are allocated.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);

			// If the size cannot be read, outWidth and outHeight are -1, so the loop stops at once
			// and scale stays 1.
			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Keeps halving while both halved sides are at least 100. For 800x600 this gives scale
			// 2 (400x300), then scale 4 (200x150), and stops because 75 is below 100, so the
			// result is about 200x150.
			while (true) {
				if (width_tmp / 2 < IMAGE_MAX_SIZE
						|| height_tmp / 2 < IMAGE_MAX_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A fresh stream is opened because the first pass consumed the previous one.
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return b;
	}
	
	

	public static boolean savePic(Bitmap b, String filePath) {
		boolean flag = false;
		FileOutputStream fos = null;
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			fos = new FileOutputStream(file);
			if (null != fos) {
				// JPEG at quality 90; true is returned once flush and close complete without an
				// IOException.
				b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();

				flag = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
