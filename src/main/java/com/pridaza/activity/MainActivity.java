/*
 * Hosts four tab fragments (school, study, jx and friend) through a TabManager, with a separate
 * set of radio buttons acting as the tab bar. The Type value from the launching or new intent
 * picks the first tab, and a logged-out state always forces the school tab. A MessageManager
 * callback keeps the unread badges in step with the message counts, and an ActionManager EXIT
 * action closes the page. Tabs other than school redirect to LoginActivity when the user is not
 * logged in. Pressing back twice within two seconds logs out, clears messages, and makes onDestroy
 * end the process.
 */
package com.pridaza.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseFragmentActivity;
import com.pridaza.activity.jx.JxMainFragment;
import com.pridaza.activity.more.MyFragment;
import com.pridaza.activity.school.SchoolFragment;
import com.pridaza.activity.study.StudyMainFragment;
import com.pridaza.base.AppState;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.MessageManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.utils.NotificationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendano.kingkids.display.BannerOverlay;
import com.zendano.kingkids.display.PopupOverlay;
import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.CacheDb;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Tab tags that TabManager and setCurrentTabByTag use; FRIEND hosts MyFragment.
	 */
	public static final String STUDY = "study";
	public static final String SCHOOL = "school";
	public static final String JX = "jx";
	public static final String FRIEND = "friend";
	/**
	 * Id of the radio button that is currently checked; onCheckedChanged unchecks that button
	 * itself before moving on.
	 */
	private int index;
	private TabHost mTabHost;
	private TabManager mTabManager;
	private RadioButton rbMain, rbStudy, rbJX, rbSettings;
	private TextView tvPageNew, tvStudyNew, tvJXNew, tvSettingsNew;
	/**
	 * Notification type that selects the starting tab; -1 means none was given.
	 */
	private int type = -1;
	/**
	 * Set only on a confirmed double back press, so that onDestroy ends the process.
	 */
	private boolean isDoubleBack;
	/**消息更新callback*/
	private MessageManager.UpdateCallBack updateCallBack;
	/**接收行为操作*/
	private ActionManager.ActionReceiver actionReceiver = new ActionManager.ActionReceiver() {
		
		@Override
		public void receive(int action, Bundle data) {
			switch (action) {
			case ActionManager.EXIT:
					finish();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		
		type = getIntent().getIntExtra("Type", -1);
		Helper.log("MainActivity:Type=" + type);
		// The buttons and badges must exist before main() checks a button, and main() runs only
		// after all tabs are added.
		initTabView();
		initNew();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabManager = new TabManager(this, mTabHost, android.R.id.tabcontent);
		mTabManager.addTab(mTabHost.newTabSpec(SCHOOL).setIndicator("School"),
				SchoolFragment.class, null);
		mTabManager.addTab(mTabHost.newTabSpec(STUDY).setIndicator("Study"),
				StudyMainFragment.class, null);
		mTabManager.addTab(mTabHost.newTabSpec(JX).setIndicator("Jx"),
				JxMainFragment.class, null);
		mTabManager.addTab(mTabHost.newTabSpec(FRIEND).setIndicator("Friend"),
				MyFragment.class, null);

		// Restores the saved tab, but main() below then selects a tab from the type again.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		main();
		initMessageBubble();
		new BannerOverlay(this).show();// 浮动广告
	}
	/**初始化选项卡staff*/
	private void initTabView() {
		index = R.id.main_tab_main_page;
		rbMain = (RadioButton) findViewById(R.id.main_tab_main_page);
		rbMain.setOnCheckedChangeListener(this);
		rbStudy = (RadioButton) findViewById(R.id.main_tab_study);
		rbStudy.setOnCheckedChangeListener(this);
		rbJX = (RadioButton) findViewById(R.id.main_tab_find_jx);
		rbJX.setOnCheckedChangeListener(this);
		rbSettings = (RadioButton) findViewById(R.id.main_tab_settings);
		rbSettings.setOnCheckedChangeListener(this);
	}

	private void initNew() {
		tvPageNew = (TextView) findViewById(R.id.main_tab_unread_tv);
		tvStudyNew = (TextView) findViewById(R.id.main_tab_study_unread_tv);
		tvJXNew = (TextView) findViewById(R.id.main_tab_jx_new_tv);
		tvSettingsNew = (TextView) findViewById(R.id.main_tab_setting_new_tv);

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent brings a fresh type and routes again, as onCreate does.
		type = intent.getIntExtra("Type", -1);
		Helper.log("MainActivity--onNewIntent:Type=" + type);
		application.clearActivity();
		main();
		
	}

	/**
	 * Maps the type to a tab. For example, 6, 10, 11, 12, 101 or 103 opens JX, and 2, 3, 4, 5 or
	 * 13 opens FRIEND. Any other value, including -1, opens STUDY, and a logged-out user is forced
	 * to 15, which opens SCHOOL.
	 */
	private void main() {
		if(!application.getAppState().isLogin()){
			type = 15;//未登录
		}
		switch (type) {
		case 1:
		case 8:
		case 15:
			// Checking a button also fires onCheckedChanged, which switches the tab too.
			rbMain.setChecked(true);
			mTabHost.setCurrentTabByTag(SCHOOL);
			// Counts 15 and 1 feed the school badge, so both are cleared when that tab opens.
			MessageManager.getInstance().setMessageCount(15, 0);
			MessageManager.getInstance().setMessageCount(1, 0);
			setNewCount(tvPageNew, 0);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 13:
			
			rbSettings.setChecked(true);
			mTabHost.setCurrentTabByTag(FRIEND);
			break;
		case 6:
		case 10:
		case 11:
		case 12:
		case 101:
		case 103:
			rbJX.setChecked(true);
			mTabHost.setCurrentTabByTag(JX);
			break;
		default:
			rbStudy.setChecked(true);
			mTabHost.setCurrentTabByTag(STUDY);
			break;
		}
		ActionManager.getInstance().registerReceiver(ActionManager.EXIT, actionReceiver);
	}

	/**
	 * Shows counts 1 to 99 as digits and 100 or more as "99+", for example 150 shows "99+". Zero
	 * or negative hides the badge but keeps its space.
	 */
	private void setNewCount(TextView tv, int count) {
		if (count > 0) {
			if (count < 100) {
				tv.setText(String.valueOf(count));
			} else {
				tv.setText("99+");
			}
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 网络状态发生改变
	 */
	protected void connectionChange() {
		// When the "2G_3G" preference is true, which is the default, images always download. When
		// it is false, downloads are allowed only while wifi is connected.
		AppState appState = application.getAppState();
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);// wifi
		SharedPreferences share = this.getSharedPreferences("HappyStudy",
				MODE_PRIVATE);
		boolean image = share.getBoolean("2G_3G", true);
		if (image) {
			appState.setImageDown(true);
			ImageLoader.getInstance().denyNetworkDownloads(false);
		} else {
			if (wifiInfo != null && wifiInfo.isConnected()) {
				appState.setImageDown(true);
				ImageLoader.getInstance().denyNetworkDownloads(false);
			} else {
				appState.setImageDown(false);
				ImageLoader.getInstance().denyNetworkDownloads(true);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can restore the tab after the activity is recreated.
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	/**
	 * 
	 * @param tab_name
	 *            tab名字
	 * @return true:可以直接进入。 false:需要登录。
	 */
	private boolean loginValidate(String tab_name) {
		boolean canEnter = true;
		if(getAppState().isLogin()){
			//如果已经登录 直接可以进入
		}else{
			//未登录则跳转到登录页面
			rbMain.setChecked(true);
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			canEnter = false;
		}
		return canEnter;
	}
	/**初始化消息提示 */
	private void initMessageBubble() {
		updateCallBack = new MessageManager.UpdateCallBack() {
			@Override
			public void updateMessage(Bundle data) {
				MessageManager mManager = MessageManager.getInstance();
				if (mTabHost.getCurrentTabTag().equals(SCHOOL) == false) {
					setNewCount(tvPageNew,
							mManager.getMessageCount(15)
									+ mManager
											.getMessageCount(1));
				}
				setNewCount(tvStudyNew,
						mManager.getMessageCount(9));
				setNewCount(
						tvJXNew,
						mManager.getMessageCount(6)
								+ mManager
										.getMessageCount(101)
								+ mManager
										.getMessageCount(10)
								+ mManager
										.getMessageCount(11)
								+ mManager
										.getMessageCount(12));
				setNewCount(
						tvSettingsNew,
						mManager.getMessageCount(5)
								+ mManager
										.getMessageCount(2)
								+ mManager
										.getMessageCount(3)
								+ mManager.getMessageCount(13)
								+ mManager.getMessageCount(14));
			}
		};
		MessageManager.getInstance().addUpdateCallBack(updateCallBack);// 记录消息
		updateCallBack.updateMessage(null); // 读取记录消息
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Helper.removeDialog();
		ImageLoader.getInstance().clearMemoryCache();
		stopService(new Intent("com.pridaza.MusicService.stop").setPackage(getPackageName()));
		NotificationUtils.dismiss(this,100);
		MessageManager.getInstance().removeCallBack(updateCallBack);
		ActionManager.getInstance().unRegisterReceiver(ActionManager.EXIT, actionReceiver);
		if(isDoubleBack){
			System.exit(0);//退出程序
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Window for the second back press; touchTime starting at 0 makes the first press always show
	 * the toast.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	/**
	 * Example: a press at t=10000 shows the toast; a press at 11500 is 1500 ms later, under 2000,
	 * so the app exits. A press at 12500 instead would only show the toast again. The exit ad is
	 * shown on each toasting press.
	 */
	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		if ((currentTime - touchTime) >= waitTime) {
			Toast.makeText(this, R.string.back_again_exit, Toast.LENGTH_SHORT)
					.show();
			touchTime = currentTime;
			AdInfo ad = CacheDb.getInstance(this).getAd("exit");// 退出广告
			if (ad != null) new PopupOverlay(this, ad).show();
		} else {
			// 销毁所有的activity
			isDoubleBack = true;
			getAppState().setLogin(false);
			MessageManager.getInstance().resetAllMessage();//清空消息
			finish();
		}
	}

	/**
	 * Ignores unchecks and taps on the current tab. Opening school with pending type-15 messages
	 * clears that count, its badge and its notification, and sets type to 15.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && buttonView.getId() != index) {
			RadioButton rb = (RadioButton) findViewById(index);
			rb.setChecked(false);
			index = buttonView.getId();
			switch (index) {
			case R.id.main_tab_main_page:
				tvPageNew.setVisibility(View.INVISIBLE);
				mTabHost.setCurrentTabByTag(SCHOOL);
				int count = MessageManager.getInstance().getMessageCount(15);
				if(count > 0){
					type = 15;
					MessageManager.getInstance().setMessageCount(15, 0);
					setNewCount(tvPageNew, 0);
					NoticeBarManager.instance().removeNotifacation(this,15);
				}
				break;
			case R.id.main_tab_study:
				// Any tab name passed here gives the same result, since only login state is
				// checked.
				if (loginValidate(JX)) {
					mTabHost.setCurrentTabByTag(STUDY);
				}
				break;
			case R.id.main_tab_find_jx:
				if (loginValidate(FRIEND)) {
					mTabHost.setCurrentTabByTag(JX);
				}
				break;
			case R.id.main_tab_settings:
				if (loginValidate(FRIEND)) {
					mTabHost.setCurrentTabByTag(FRIEND);
				}
				break;
			}
		}
	}
}
