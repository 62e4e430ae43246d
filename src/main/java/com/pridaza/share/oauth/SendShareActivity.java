/*
 * Screen where the user edits one post and sends it to the platform chosen by the ShareType extra
 * (1 to 4). initParam reads the intent extras and builds the matching WeiboShareInterface. main
 * shows a placeholder icon and swaps in the shared image when ShareTools.getBitmap delivers it.
 * The top bar's right button authorizes when needed and then calls startShare. Results arrive
 * through ShareResult, which closes the progress dialog; on success it broadcasts the platform
 * type and finishes the screen.
 */
package com.pridaza.share.oauth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.share.QQWeibo;
import com.pridaza.share.RenRenWeibo;
import com.pridaza.share.SinaWeibo;
import com.pridaza.utils.Helper;

import java.io.File;

public class SendShareActivity extends BaseActivity{

	/**
	 * Null until initParam matches a ShareType; types 2 and 4 both hold a QQWeibo, which the cast
	 * in onActivityResult relies on.
	 */
	private WeiboShareInterface weiboShare;
	
	private EditText shareEdit;
	private ImageView shareImage;
	
	/**
	 * picPath is the cache location derived from the image URL's file name; shareName is the file
	 * written from the placeholder bitmap when picPath is missing.
	 */
	private String picPath,shareName="share_default_icon.png",shareUrl,shareText,shareImageURL;
	private int mShareType;
	private TopBar mTopBar;
	
	/**
	 * Placeholder decoded in main and recycled in onDestroy.
	 */
	private Bitmap bitmap;
	@Override
	protected void init() {
		setContentView(R.layout.more_weiboshare);
		shareEdit=(EditText)findViewById(R.id.shareContext);
		shareImage=(ImageView)findViewById(R.id.share_img);
		initTopBar();
		initParam();
	}
	
	private void initTopBar(){
		mTopBar = (TopBar) findViewById(R.id.share_topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				// Empty text stops here, before any authorization or progress dialog.
				if(TextUtils.isEmpty(shareEdit.getText().toString())){
					Helper.toast(SendShareActivity.this,R.string.feedback_content_str);
					return;
				}
				// If already bound, the post is shared at once. Otherwise authorization runs first
				// and sharing starts only from its success callback, so the progress dialog
				// appears on that path too.
				if(weiboShare.isBound()){			
					Helper.showDialog(SendShareActivity.this,getResources().getString(R.string.shareing));
					startShare();
				}else{
					weiboShare.authorize(new OAuthResultInterface() {
						
						@Override
						public void oauthSuccess(String succeMsg) {
							Helper.showDialog(SendShareActivity.this,getResources().getString(R.string.shareing));
							startShare();
						}
						
						@Override
						public void oauthError(String errorMsg) {
							Toast.makeText(SendShareActivity.this, getResources().getString(R.string.oauth_fail_str), Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void oauthClear(String clearMsg) {
							Toast.makeText(SendShareActivity.this, getResources().getString(R.string.oauth_clear_str), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void main() {
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon);
		shareImage.setImageBitmap(bitmap);
		// Relies on initParam having set shareImageURL; the cached file takes the URL's last path
		// segment, so "img/x.jpg" becomes cache_path + "x.jpg".
		picPath = BasePath.cache_path + ShareTools.getFileName(shareImageURL);
		ShareTools.getBitmap(shareImageURL, picPath,
				new DownLoadImage.DownLoadImageInterface() {

					@Override
					public void success(Bitmap b) {
						shareImage.setImageBitmap(b);
					}

					@Override
					public void error() {

					}
				});
	}
	private void initParam(){
		shareUrl=getIntent().getStringExtra("ShareUrl");
		shareText=getIntent().getStringExtra("ShareText");
		shareImageURL=getIntent().getStringExtra("ShareImageUrl");
		// Defaults to -1 when the extra is absent; -1 matches no case and leaves weiboShare null.
		mShareType=getIntent().getIntExtra("ShareType", -1);
		String shareTo = getString(R.string.share_to_str);
		switch (mShareType) {
		case 1:
			weiboShare=new SinaWeibo(SendShareActivity.this);
			mTopBar.setTitle(shareTo + getString(R.string.sina_str));
			break;
		
		case 2:
			weiboShare=new QQWeibo(SendShareActivity.this,2);
			mTopBar.setTitle(shareTo + getString(R.string.qq_str));
			break;
		
		case 3:
			weiboShare=new RenRenWeibo(SendShareActivity.this);
			mTopBar.setTitle(shareTo + getString(R.string.renren_str));
			break;
		
		case 4:
			weiboShare=new QQWeibo(SendShareActivity.this,4);
			mTopBar.setTitle(shareTo + getString(R.string.qzone_str));
			break;
		}
		// finish() does not return from this method, so the text below is still set.
		if(weiboShare==null){

			Helper.showDialog(SendShareActivity.this, "ShareType only SinaWeibo,QQWeibo/Kongjian,RenRen");
			finish();
		}
		shareEdit.setText(shareText);
	}
	
	private void startShare(){
	
		StringBuffer sb=new StringBuffer();
		// The post text is the edited text followed directly by shareUrl, with no separator.
		sb.append(shareEdit.getText().toString()).append(shareUrl);
			// QQ空间(4)和人人(3)直接使用网络图片地址
			if(mShareType==4||mShareType==3){
				// The image URL is also appended to the post text, but only when it equals the
				// current person's QR code URL.
				if(shareImageURL.equals(getPerson().getQrCodeURL()))sb.append(shareImageURL);
				
				weiboShare.share(shareImageURL,sb.toString(), new ShareResult());
			}else{
				// The other types need a local file, so the cached copy at picPath is used if it
				// exists.
				File currentPic = new File(picPath);
				if (currentPic.exists()) {
					weiboShare.share(picPath, sb.toString(),new ShareResult());
				} else {
					// No downloaded file yet, so the placeholder bitmap is saved and sent; it stays
					// shown, and is recycled only when the screen is destroyed.
					String tempPath = BasePath.cache_path + shareName;

					Helper.savePic(bitmap, tempPath);
					weiboShare.share(tempPath, sb.toString(),new ShareResult());
				}
			}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) bitmap.recycle();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only types 2 and 4 forward the result, since only they hold a QQWeibo.
		if(mShareType==2||mShareType==4){
			((QQWeibo)weiboShare).onActivityResult(requestCode, resultCode, data);
		}
	}
	class ShareResult implements ShareResultInterface{

		@Override
		public void shareSuccess(String succeMsg) {
			Helper.removeDialog();
			Toast.makeText(SendShareActivity.this, getResources().getString(R.string.share_success_str), Toast.LENGTH_SHORT).show();
			ActionManager manager = ActionManager.getInstance();
			Bundle bundle = new Bundle();
			bundle.putInt("weiboType", mShareType);
			// Tells other screens which platform was used.
			manager.sendBroadcast(ActionManager.ShareSuccess, bundle);
			finish();
		}

		@Override
		public void shareError(String errorMsg) {
			// Unlike success, an error keeps the screen open and shows the platform's message as
			// given.
			Helper.removeDialog();
			Toast.makeText(SendShareActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
		
	}
}
