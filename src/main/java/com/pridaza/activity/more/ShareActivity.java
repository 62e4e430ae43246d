/*
 * Shows one row per sharing account and lets the user bind or unbind each one. init finds the rows
 * and their status labels, then initData builds the service clients on first use and paints each
 * label from its isBound result. initData runs again after a successful authorize and after a
 * token is cleared, so the labels follow the stored binding. Taps go through onClick: a bound
 * account opens a confirm dialog whose positive button calls clearWeiboToken, and an unbound one
 * starts authorize with an OAuthResult callback. The qq and qzone rows share tengxunoAuth, and the
 * wx row only checks whether the app is installed.
 */
package com.pridaza.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;
import com.pridaza.share.QQWeibo;
import com.pridaza.share.RenRenWeibo;
import com.pridaza.share.SinaWeibo;
import com.pridaza.share.WXShareAPI;
import com.pridaza.share.oauth.OAuthResultInterface;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout sinaLayout;
	private RelativeLayout wxLayout;
	private RelativeLayout qqLayout;
	private RelativeLayout qzoneLayout;
	private RelativeLayout renrenLayout;
	
	private TextView sinaTxt;
	private TextView qqTxt;
	private TextView wxTxt;
	private TextView qzoneTxt;
	private TextView renrenTxt;
	
	/**
	 * The clients are created only when null in initData, so each later refresh reuses the same
	 * instances; onActivityResult null-checks tengxunoAuth before forwarding to it.
	 */
	private SinaWeibo sinaAuth = null;
	private QQWeibo tengxunoAuth = null;
	private RenRenWeibo rrOauth = null;
	private IWXAPI api = null;

	@Override
	protected void init() {
		setContentView(R.layout.more_share_layout);

		TopBar mTopBar = (TopBar) findViewById(R.id.more_share_topbar);
		// Only the left button has an action, which closes the screen; the right button does
		// nothing.
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			
			public void rightBtnClick() {
				
			}
			
			public void leftBtnClick() {
				ShareActivity.this.finish();
			}
		});
		
		sinaLayout = (RelativeLayout) findViewById(R.id.share_sina_layout);
		sinaLayout.setOnClickListener(this);
		
		wxLayout = (RelativeLayout) findViewById(R.id.share_wx_layout);
		wxLayout.setOnClickListener(this);
		
		qqLayout = (RelativeLayout) findViewById(R.id.share_qq_layout);
		qqLayout.setOnClickListener(this);
		
		qzoneLayout = (RelativeLayout) findViewById(R.id.share_qzone_layout);
		qzoneLayout.setOnClickListener(this);
		
		renrenLayout = (RelativeLayout) findViewById(R.id.share_renren_layout);
		renrenLayout.setOnClickListener(this);
		
		sinaTxt = (TextView) findViewById(R.id.more_share_sina_txt);
		qqTxt = (TextView) findViewById(R.id.more_share_qq_txt);
		wxTxt = (TextView) findViewById(R.id.more_share_wx_txt);
		qzoneTxt = (TextView) findViewById(R.id.more_share_qzone_txt);
		renrenTxt = (TextView) findViewById(R.id.more_share_renren_txt);
		
		// Must come after the findViewById calls above, because initData writes into every status
		// TextView.
		initData();
	}
	
	private void initData() {
		if (sinaAuth == null) {
			sinaAuth = new SinaWeibo(ShareActivity.this);
		}
		if(api == null){
			api = WXAPIFactory.createWXAPI(this, WXShareAPI.getAppID(this), false);
		}
		if (tengxunoAuth == null) {
			tengxunoAuth = new QQWeibo(ShareActivity.this, 2);
		}
		if (rrOauth == null) {
			rrOauth = new RenRenWeibo(ShareActivity.this);
		}
		
		// Each binding is read once here; qqResult feeds both the qq and the qzone label, so the
		// two always show the same state.
		boolean sinaResult = sinaAuth.isBound();
		boolean qqResult = tengxunoAuth.isBound();
		boolean renrenResult = rrOauth.isBound();
		
		setWidgetState(sinaResult, sinaTxt);
		// The wx label reflects whether the app is installed, not any stored binding.
		setWXWidgetState();
		setWidgetState(qqResult, qqTxt);
		setWidgetState(qqResult, qzoneTxt);
		setWidgetState(renrenResult, renrenTxt);
	}

	@Override
	protected void main() {

	}

	@Override
	public void onClick(View v) {
		
		// Views whose id matches no case fall through the switch with no action.
		final int id = v.getId();
		boolean result;
		switch (id) {
		case R.id.share_sina_layout:
			result = sinaAuth.isBound();
			if (result) {
				unBoundDialog(getString(R.string.sina_str));
			} else {
				sinaAuth.authorize(new OAuthResult());
			}
			break;
			
		case R.id.share_wx_layout:
			// When the app is installed a tap does nothing here; when it is missing, the
			// no-argument dialog offers a download.
			if(!api.isWXAppInstalled()){
				unBoundDialog();
			}
			break;
			
		case R.id.share_qq_layout:
		// Both rows drive the same client, so unbinding from either one clears both labels on the
		// next initData.
		case R.id.share_qzone_layout:
			result = tengxunoAuth.isBound();
			if (result) {
				unBoundDialog(getString(R.string.qq_str));
			} else {
				tengxunoAuth.authorize(new OAuthResult());
			}
			break;
			
		case R.id.share_renren_layout:
			result = rrOauth.isBound();
			if (result) {
				unBoundDialog(getString(R.string.renren_str));
			} else {
				rrOauth.authorize(new OAuthResult());
			}
			break;
		}
	}

	/**
	 * Only oauthSuccess refreshes the labels; oauthError and oauthClear just show a toast, and the
	 * msg argument is not used by any of them.
	 */
	class OAuthResult implements OAuthResultInterface {
		
		public void oauthSuccess(String msg) {
			Toast.makeText(ShareActivity.this,
					ShareActivity.this.getResources().getString(R.string.oauth_success_str),
					Toast.LENGTH_SHORT).show();
			initData();
		}

		public void oauthError(String msg) {
			Toast.makeText(ShareActivity.this,
					ShareActivity.this.getResources().getString(R.string.oauth_fail_str),
					Toast.LENGTH_SHORT).show();
		}

		public void oauthClear(String msg) {
			Toast.makeText(ShareActivity.this,
					ShareActivity.this.getResources().getString(R.string.oauth_clear_str),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The message reads str1 + name + str2 + name, and the same name goes to clearWeiboToken, so
	 * it must be exactly one of the three getString values compared there.
	 */
	private void unBoundDialog(final String weiboName) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.clear_bound_str1)).append(weiboName)
		.append(getString(R.string.clear_bound_str2)).append(weiboName);
		AlertDialog builder = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_title))
		.setMessage(sb.toString())
		.setPositiveButton(getString(R.string.sure_str),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				clearWeiboToken(weiboName);
			}
		}).setNegativeButton(getString(R.string.clear_str),
				new DialogInterface.OnClickListener() {
			// Left empty, so this button only dismisses the dialog without touching any binding.
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		}).create();
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}
	
	/**
	 * Overload used only for the wx row: instead of unbinding, its positive button opens a web
	 * page through an ACTION_VIEW intent.
	 */
	private void unBoundDialog() {
		AlertDialog builder = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_title))
		.setMessage(getString(R.string.wx_not_install))
		.setPositiveButton(getString(R.string.download_wx),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				Uri uri = Uri.parse("http://weixin.qq.com");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}).setNegativeButton(getString(R.string.clear_str),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		}).create();
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}

	private void clearWeiboToken(String weiboName) {
		// The service is matched by its display string; a name that matches none clears nothing,
		// but the labels are still refreshed.
		if (weiboName.equals(getString(R.string.sina_str))) {
			sinaAuth.clearBound();
		} else if (weiboName.equals(getString(R.string.qq_str))) {
			tengxunoAuth.clearBound();
		}else if (weiboName.equals(getString(R.string.renren_str))) {
			rrOauth.clearBound();
		}
		initData();
	}
	
	/**
	 * Same styling as setWidgetState, but driven by the install check on api rather than by a
	 * passed flag.
	 */
	private void setWXWidgetState(){
		boolean result = api.isWXAppInstalled();
		if (!result) {
			wxTxt.setText(R.string.once_bound_str);
			wxTxt.setTextColor(getResources().getColor(R.color.grey));
			wxTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					R.drawable.course_right, 0);
		} else {
			wxTxt.setText(R.string.bound_str);
			wxTxt.setTextColor(getResources().getColor(R.color.dark_green));
			wxTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					R.drawable.share_success_bg, 0);
		}
		wxTxt.setGravity(Gravity.CENTER);
	}

	/**
	 * For example, flag false gives grey once_bound_str text with the course_right arrow, while
	 * true gives dark_green bound_str text with the share_success_bg icon.
	 */
	private void setWidgetState(boolean flag, TextView text) {
		if (!flag) {
			text.setText(R.string.once_bound_str);
			text.setTextColor(getResources().getColor(R.color.grey));
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					R.drawable.course_right, 0);
		} else {
			text.setText(R.string.bound_str);
			text.setTextColor(getResources().getColor(R.color.dark_green));
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					R.drawable.share_success_bg, 0);
		}
		text.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (tengxunoAuth != null) {
			tengxunoAuth.onActivityResult(requestCode, resultCode, data);
		}
	}

}
