/*
 * Carries out app actions from a held Activity: opening a user's or a work's page when signed in,
 * opening the dialer, lowering a message count, and showing the share dialog. Signed-out users get
 * a short login toast instead of navigation.
 */
package com.pridaza.utils.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridaza.activity.base.BaseApplication;
import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.share.SystemShare;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;

public class JSBizMgr {

	private Activity activity;

	public JSBizMgr(Activity activity) {
		this.activity = activity;
	}

	public void ShowUser(String Uid) {
		Helper.log("JSBizMgr--userId" + Uid);
		if (((BaseApplication) activity.getApplication()).getAppState()
				.isLogin()) {
			// The signed-in user's own id opens their home screen; any other id opens the
			// other-user screen with the id as the ID extra.
			if (Uid.equals(((BaseApplication) activity.getApplication())
					.getPerson().getId()))
				IntentUtil.start_activity(activity, MyHomeActivity.class);
			else {
				Intent mIntent = new Intent(activity, OtherHomeActivity.class);
				mIntent.putExtra("ID", Uid);
				activity.startActivity(mIntent);
			}
		} else {
			Toast.makeText(activity, R.string.login_not, Toast.LENGTH_SHORT)
					.show();
		}
	}


	public void ShowProduct(String Pid, String Type) {
		// Sign-in is judged here by a non-empty key, not by the app state used in ShowUser.
		// Integer.valueOf throws NumberFormatException when Type is not a decimal integer.
		if (!TextUtils.isEmpty((((BaseApplication) activity.getApplication())
				.getKey()))) {
			Intent mIntent = new Intent(activity, WorkActivity.class);
			mIntent.putExtra("WorkId", Pid);
			mIntent.putExtra("FileType", Integer.valueOf(Type));
			activity.startActivity(mIntent);
		} else {
			Toast.makeText(activity, R.string.login_not, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void CallTel(String PhonenNum) {
		// ACTION_DIAL only fills in the dialer; the user places the call.
		Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ PhonenNum));
		activity.startActivity(intentCall);
	}

	public void SubBubble(int key, int num) {
		MessageManager.getInstance().subMessage(key, num);
		// The count drops at once, while updateMessage is posted to the main looper so it runs on
		// the main thread.
		new Handler(activity.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				MessageManager.getInstance().updateMessage();
			}
		});
	}

	public void Share(String flag, String Title, String Desc, String ImgUrl,
			String LinkUrl) {
		SystemShare.getSystemShare().showShareDialog(activity, Title, Desc,
				LinkUrl, ImgUrl);
	}
}
