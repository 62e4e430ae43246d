/*
 * Shows a bottom dialog of installed apps that accept an image send intent, and hands the chosen
 * content to one of them. getShareApps queries the package manager and shareAppsSort filters and
 * orders the results. The dialog's click handler passes the picked ResolveInfo to share, which
 * first broadcasts the chosen app's type. It then either calls WXShareAPI for WeChat or builds an
 * explicit ACTION_SEND intent. For other apps a local image file is preferred, a remote image is
 * downloaded to the cache first, and text-only sharing is the fallback.
 */
package com.pridaza.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pridaza.base.BasePath;
import com.pridaza.custom.CustomBottomDialog;
import com.pridaza.custom.InviteAdapter;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.share.oauth.DownLoadImage;
import com.pridaza.share.oauth.ShareTools;
import com.pridaza.utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemShare {
	private static SystemShare mSystemShare;

	public static SystemShare getSystemShare() {
		if (mSystemShare == null)
			mSystemShare = new SystemShare();
		return mSystemShare;
	}
	
	public void showShareDialog(Context context ,String titleStr ,String msg ,String linkUrl,String imageURL){
		showShareDialog(context, titleStr, msg, linkUrl, imageURL, "");
	}

	public void showShareDialog(final Context context ,final String titleStr ,final String msg ,final String linkUrl,
			final String imageURL,final String localPath) {
		final List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();

		List<ResolveInfo> infos = getShareApps(context);// 获取所有可供分享的角色
		resolveInfos.addAll(infos);
		// With no matching apps only a toast is shown; otherwise the dialog's list positions map
		// one to one onto resolveInfos.
		if (resolveInfos.size() < 1)
			Toast.makeText(context, "Not find share app!", Toast.LENGTH_SHORT)
					.show();
		else {
			final CustomBottomDialog dialog = new CustomBottomDialog(context,
					R.style.myDialog);
			InviteAdapter adapter = new InviteAdapter(context, resolveInfos);
			dialog.setAdapter(adapter);
			dialog.setCanceledOnTouchOutside(true);// 点击周边就退出
			dialog.setDialogAnim(R.style.BottomDialogAnim);// 动画
			dialog.setOnItemClick(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The dialog is dismissed first, so it is gone before any loading dialog or
					// external activity appears.
					dialog.dismiss();
					ResolveInfo item = resolveInfos.get(position);// 找到相关联的分享角色信息
					share(context,item,titleStr,msg,linkUrl,imageURL,localPath);
				}
			});
			dialog.show();
		}
	}
	
	private void share(final Context context ,final ResolveInfo item,String titleStr,final String mShareMsg,
			final String linkUrl,final String imageURL,final String localPath){
		Helper.log("titleStr:"+titleStr);
		Helper.log("shareMsg:"+mShareMsg);
		Helper.log("linkUrl:"+linkUrl);
		Helper.log("imageURL:"+imageURL);
		Helper.log("localPath:"+localPath);
		final String packageName = item.activityInfo.packageName;// 获取包名
		// The share type is broadcast as soon as an app is picked, before the share itself runs
		// and whether or not it goes through.
		addShareType(packageName, item.loadLabel(context.getPackageManager()).toString());
		if (packageName.equals(weixin)) {
			WXShareAPI api = new WXShareAPI(context);
			if (api.wxAppInstalled()) {
				// WeChat exposes more than one send activity: the one whose class ends in
				// .ShareImgUI uses mode 0, and every other WeChat activity uses mode 1. In both
				// modes an image with a link becomes an image message, an image alone is sent as a
				// picture, and no image sends text.
				if (item.activityInfo.name.endsWith(".ShareImgUI")) {
					if (!TextUtils.isEmpty(imageURL)) {
						if (TextUtils.isEmpty(linkUrl)) {
							api.shareImage(0,	imageURL);
						} else {
							String shareMessage = mShareMsg;
							api.shareImageMessage(0,	titleStr, shareMessage, linkUrl,imageURL);
						}
					} else
						api.shareMessage(0, titleStr,mShareMsg);
				} else {
					// Mode 1 falls back to the message as the title when none is given, and its
					// image message passes an empty description.
					if (TextUtils.isEmpty(titleStr))
						titleStr = mShareMsg;
					if (!TextUtils.isEmpty(imageURL))
						if (TextUtils.isEmpty(linkUrl))
							api.shareImage(1,
									imageURL);
						else
							api.shareImageMessage(1, titleStr, "",
									linkUrl, imageURL);
					else
						api.shareMessage(1,	titleStr, mShareMsg);
				}
			}
		} else {
			final File file =  new File(localPath);
			// QQ friends and RenRen go straight to text when no local file exists; other apps try
			// to fetch the image first.
			if ((packageName.equals(qqFriend)||packageName.equals(renren)) && !file.exists()) {// 图片不存在时，只分享文字
				shareTextActivity(context, packageName,item.activityInfo.name, mShareMsg);
			} else {
				if (file.exists()) {
					shareImageactivity(context, packageName,item.activityInfo.name, mShareMsg, localPath);
				} else {// 加载图片
					// The download is named after the URL's file name, or ShareImage.jpg in the
					// cache folder when none can be taken from it. The loading dialog is removed
					// in both callbacks before the image or text intent starts.
					String imageName = ShareTools.getFileName(imageURL);
					String savePath;
					if(TextUtils.isEmpty(imageName)){
						savePath = BasePath.cache_path + "ShareImage.jpg";
					}else {
						savePath = BasePath.cache_path + imageName;
					}
					Helper.showDialog(context, "正在加载");
					final String picPath = savePath;
					ShareTools.getBitmap(imageURL, savePath,new DownLoadImage.DownLoadImageInterface() {
						@Override
						public void success(Bitmap bitmap) {
							Helper.log("ImageDownSuccess:"+picPath);
							Helper.removeDialog();
							shareImageactivity(context,packageName,item.activityInfo.name,mShareMsg,picPath);
						}
						@Override
						public void error() {
							Helper.log("ImageDownError:"+picPath);
							Helper.removeDialog();
							shareTextActivity(context, packageName,item.activityInfo.name, mShareMsg);
						}
					});
				}
			}
		}
	}
	
	private void shareTextActivity(Context context,String pkg, String cls, String shareMsg) {
		String className = (pkg.equals(renren) ? renrenTextActivity : cls);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setComponent(new ComponentName(pkg, className));
		if (pkg.contains(sina))
			shareIntent.setType("image/*");
		else
			shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(shareIntent);
	}
	
	private void shareImageactivity(Context context,String pkg, String cls,
			String shareMsg, String picPath) {
		// A MediaStore content URI is preferred when the file is indexed, with a file URI as the
		// fallback; RenRen image shares go to its upload activity.
		Uri uri = changeURI(context, picPath);
		if (uri == null)
			uri = Uri.fromFile(new File(picPath));
		if (uri == null)
			shareTextActivity(context, pkg, cls, shareMsg);
		else {
			String className = (pkg.contains(renren) ? renrenImgActivity: cls);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setComponent(new ComponentName(pkg, className));
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(shareIntent);
		}
	}
	private void addShareType(String packageName,String shareAppName){
		// Unrecognised packages keep type -1; the broadcast carries the type together with the
		// app's visible label.
		int mShareType = -1;
		if (packageName.equals(weixin)) {// 微信图文
			mShareType = 5;
		} else if (packageName.equals(sina)){
			mShareType = 1;
		}else if (packageName.equals(qqWeibo) || packageName.equals(qqFriend)){
			mShareType = 2;
		} else if (packageName.equals(qzone)) {
			mShareType = 4;
		} else if (packageName.equals(renren)){
			mShareType = 3;
		}else if (packageName.equals(sms)){
			mShareType = 7;
		}else if (packageName.equals(qqFriend)){
			mShareType = 8;
		}
		ActionManager manager = ActionManager.getInstance();
		Bundle bundle = new Bundle();
		bundle.putInt("weiboType", mShareType);
		bundle.putString("shareAppName", shareAppName);
		manager.sendBroadcast(ActionManager.ShareSuccess, bundle);
	}

	/**
	 * Package and activity names used both to route shares and to order the app list.
	 */
	private String weixin = "com.tencent.mm";
	private String sina = "com.sina.weibo";
	private String qzone = "com.qzone";
	private String qqWeibo = "com.tencent.WBlog";
	private String qqFriend = "com.tencent.mobileqq";
	private String renren = "com.renren.mobile.android";
	private String renrenTextActivity ="com.renren.mobile.android.publisher.InputPublisherActivity";
	private String renrenImgActivity = "com.renren.mobile.android.publisher.UploadPhotoEffect";
	private String sms = "com.android.mms";
	private String yixin ="im.yixin";
	private String laiwang ="com.alibaba.android.babylon";
	
	
	private List<ResolveInfo> getShareApps(Context context) {
		List<ResolveInfo> mApps;
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		mApps = context.getPackageManager().queryIntentActivities(intent, 0);

		return shareAppsSort(mApps);
	}

	private List<ResolveInfo> shareAppsSort(List<ResolveInfo> mApps) {
		// Sets the order of the dialog. WeChat, Yixin and Laiwang appear twice so that up to two
		// activities from each of those packages can be listed.
		List<String> packageNames = new ArrayList<String>();
		packageNames.add(weixin);// 微信
		packageNames.add(weixin);// 微信朋友圈
		packageNames.add(sina);// 新浪微博
		packageNames.add(qqWeibo);// 腾讯微博
		packageNames.add(qzone);// QQ空间
		packageNames.add(renren);// 人人网
		packageNames.add(qqFriend);// QQ好友
		packageNames.add(sms);// 短信
		packageNames.add(yixin);// 易信好友
		packageNames.add(yixin);// 易信朋友圈
		packageNames.add(laiwang);//来往朋友
		packageNames.add(laiwang);//来往动态
		
		String bwqs ="com.pridaza.bwqs";
		String chs ="com.pridaza.chs";
		String candy ="com.candy.activity";
		String create = "com.pridaza.create";
		// Each prefix removes only the first matching activity from mApps, because delResolveInfo
		// stops at its first hit.
		List<String> delPackageNames = new ArrayList<String>();
		delPackageNames.add(bwqs);
		delPackageNames.add(chs);
		delPackageNames.add(candy);
		delPackageNames.add(create);
		for(int i=0;i<delPackageNames.size();i++){
			String packageName = delPackageNames.get(i);
			delResolveInfo(packageName,mApps);
		}

		List<ResolveInfo> items = new ArrayList<ResolveInfo>();
		// Each entry claims the first remaining activity of its package, and findResolveInfo
		// removes it, so a repeated name picks the next one. Example: WeChat with activities A and
		// B plus Sina gives [A, B, Sina]. Apps not named in packageNames are dropped.
		for (int i = 0; i < packageNames.size(); i++) {
			String packageName = packageNames.get(i);
			ResolveInfo info = findResolveInfo(packageName, mApps);
			if (info != null) {
				items.add(info);
			}
		}
		return items;
	}

	private ResolveInfo findResolveInfo(String packageName,
			List<ResolveInfo> items) {
		// Removing the match from items uses it up for later duplicate lookups and changes the
		// caller's list.
		for (int i = 0; i < items.size(); i++) {
			ResolveInfo info = items.get(i);
			if (info.activityInfo.packageName.equals(packageName)) {
				items.remove(i);
				return info;
			}
		}
		return null;
	}
	private void delResolveInfo(String packageName,
			List<ResolveInfo> items) {
		for (int i = 0; i < items.size(); i++) {
			ResolveInfo info = items.get(i);
			// startsWith matches any package that begins with the prefix, including ones with a
			// longer name.
			if (info.activityInfo.packageName.startsWith(packageName)) {
				items.remove(i);
				break;
			}
		}
	}

	private Uri changeURI(Context context, String path) {
		Uri uri = null;
		Uri mUri = Uri.parse("content://media/external/images/media");
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						null,
						null,
						null,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME);// 在sd卡中读取图片文件
		cursor.moveToFirst();
		// Scans every external image row, comparing its _data column to the exact path; the URI
		// stays null when nothing matches.
		while (!cursor.isAfterLast()) {// 直到将数据读完为止
			String data = cursor.getString(cursor.getColumnIndex("_data"));// 取得文件相对应的本地路径名
			if (path.equals(data)) {
				int ringtoneID = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));// 获得图片的ID
				uri = Uri.withAppendedPath(mUri, "" + ringtoneID);
				break;
			}
			cursor.moveToNext();
		}
		try {
			int version = Integer.parseInt(Build.VERSION.SDK);
			if (version < 14)
				if (cursor != null)
					cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uri;

	}
}
