/*
 * Shows the signed-in person's profile card and a QR code built from their name and id, and lets
 * the top bar's right button share that code. init first tries a cached image at a per-user path
 * under the cache directory. Only when that yields nothing does it encode a new bitmap sized to
 * the screen and save it to the same path. The bitmap field is then displayed, used as a guard for
 * sharing, and recycled in onDestroy, while main fills in the name, constellation, user name and
 * avatar.
 */
package com.pridaza.activity.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.CreateTwoDimension;
import com.google.zxing.WriterException;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;
import com.pridaza.share.SystemShare;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;

public class TwoCodeActivity extends BaseActivity {

	private ImageView twoCodeImg;
	private ImageView avatarImg;
	private TextView nameTxt;
	private TextView conTxt;
	private TextView idTxt;
	private String QR_CODE_PATH;
	
	private Bitmap bitmap = null;
	private int desiredWidth;

	@Override
	protected void init() {

		setContentView(R.layout.more_two_code);
		
		initTopBar();

		nameTxt = (TextView) findViewById(R.id.two_code_txt_name);
		conTxt = (TextView) findViewById(R.id.two_code_txt_con);
		idTxt = (TextView) findViewById(R.id.two_code_txt_id);
		avatarImg = (ImageView) findViewById(R.id.two_code_img_avatar);
		twoCodeImg = (ImageView) findViewById(R.id.two_code_img);
		
		QR_CODE_PATH = createQRPath();
		
		int displayWidth = Helper.getDisplayWidth(this);
		// Integer division truncates first: a 720 px width gives 720/100=7, 7*10-10=60; a 480 px
		// width gives 4*10-10=30; the result is capped at 60.
		int padding = displayWidth / 100 *10 - 10;
		if(padding > 60){
			padding = 60;
		}
		findViewById(R.id.content_pad).setPadding(padding, padding, padding, padding);
		
		// Below 320 px none of these branches runs, so desiredWidth stays 0; a cached image is
		// shown at whatever size it was saved with.
		if(displayWidth >= 720){
			desiredWidth = 440;
		}else if(displayWidth >= 480){
			desiredWidth = 330;
		}else if(displayWidth >= 320){
			desiredWidth = 220;
		}
		// If decoding runs out of memory, the error is swallowed and bitmap stays null, so the
		// code below regenerates the image.
		try {
			bitmap = BitmapFactory.decodeFile(QR_CODE_PATH);
		} catch (OutOfMemoryError e) {
		}
		if (bitmap == null) {
			try {
				bitmap = CreateTwoDimension.encodeAsBitmap(createQRStr(), desiredWidth,
						desiredWidth);
				// Saving means the next visit decodes this file instead of encoding again.
				Helper.savePic(bitmap, QR_CODE_PATH);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		
		if (bitmap != null) {
			twoCodeImg.setImageBitmap(bitmap);
		}
	}

	private void initTopBar() {
		TopBar top = (TopBar) findViewById(R.id.topbar_widget);
		top.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				// Sharing needs both the generated bitmap and a person, because the share passes
				// that person's QR URL together with the saved file path.
				if (bitmap != null && getPerson() != null) {
					SystemShare.getSystemShare().showShareDialog(TwoCodeActivity.this,
							"", getString(R.string.scan_qr_code_add_friend), "",
							getPerson().getQrCodeURL(), QR_CODE_PATH);
				}
			}

			@Override
			public void leftBtnClick() {
				TwoCodeActivity.this.finish();
			}
		});
	}

	@Override
	protected void main() {

		nameTxt.setText(getPerson().getName());
		conTxt.setText(getPerson().getConstellation());
		idTxt.setText(new StringBuilder(getString(R.string.people_haimi)).append(getPerson()
				.getUserName()));

		CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.MIDDLE_AVATAR,
				application.getPerson().getMiddleImg(), avatarImg);

	}
	// 二维码的内容
	private String createQRStr() {
		// Fills the three placeholders of CREATE_QR_CODE_STR in order: the oid string, the
		// person's name, then the person's id.
		return String.format(BaseURL.CREATE_QR_CODE_STR,
				getString(R.string.oid), getPerson().getName(), getPerson().getId());
	}
	
	// 二维码图片的保存路径
	private String createQRPath() {
		// The file name is qr_code + userName + .jpg, so each user name gets its own cached image.
		StringBuffer sb = new StringBuffer(BasePath.cache_path);
		sb.append("qr_code").append(getPerson().getUserName()).append(".jpg");
		return sb.toString();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled after super.onDestroy and then set to null, so no later check can see a
		// recycled bitmap.
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
}
