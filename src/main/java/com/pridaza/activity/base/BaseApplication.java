/*
 * Holds process-wide session values (key, person, AppSet, AppState) and a list of live activities
 * for the base activity classes. At startup it creates the AppState, initialises the image loader
 * and starts JPush with one tag. Base activities and fragments copy the session values into their
 * saved bundles and bring them back through onRestoreInstanceState.
 */
package com.pridaza.activity.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pridaza.base.AppState;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.AppSet;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BaseApplication extends Application {

	private String key;
	private MyPerson person;
	private AppSet appSet;
	private AppState appState;
	/**
	 * Changed only through addActivity and removeActivity, which the base activity classes call
	 * from onCreate and onDestroy.
	 */
	private ArrayList<Activity> activities;

	@Override
	public void onCreate() {
		super.onCreate();
		Helper.log(getClass().getName() + "onCreate");
		activities = new ArrayList<Activity>();

		// Only appState gets a value here; key, person and appSet stay null until set or restored.
		appState = new AppState();
		CustomImageLoader.getInstance().initImageLoader(
				getApplicationContext());

		JPushInterface.setDebugMode(true); // 设置开启日志, 发布时请关闭日志
		JPushInterface.init(getApplicationContext()); // 初始化 JPush
		// Push may have been stopped earlier; it is resumed at each process start.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext()); // 恢复推送功能
		}
		Set<String> tags = new HashSet<String>();
		tags.add(getApplicationContext().getString(R.string.oid));
		// Registers the tag read from R.string.oid with an empty alias; the callback only prints a
		// line.
		JPushInterface.setAliasAndTags(getApplicationContext(), "", tags,
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						System.out.println("注册成功");
					}
				});
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public MyPerson getPerson() {
		return person;
	}

	public void setPerson(MyPerson person) {
		this.person = person;
	}

	public AppSet getAppSet() {
		return appSet;
	}

	public void setAppSet(AppSet appSet) {
		this.appSet = appSet;
	}

	public AppState getAppState() {
		return appState;
	}

	public void setAppState(AppState appState) {
		this.appState = appState;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void clearActivity() {
		// finish() only requests the close, and onDestroy with removeActivity runs later, so the
		// list is not changed while this loop walks it.
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * The key names here must match those read in onRestoreInstanceState; the three objects go in
	 * as Serializable.
	 */
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putString("Key", key);
		bundle.putSerializable("AppState", appState);
		bundle.putSerializable("AppSet", appSet);
		bundle.putSerializable("PersonInfo", person);
	}

	public void onRestoreInstanceState(Bundle bundle) {
		// A null bundle (fresh launch) leaves every field untouched.
		if (bundle != null) {
			key = bundle.getString("Key");
			appState = (AppState) bundle.getSerializable("AppState");
			appSet = (AppSet) bundle.getSerializable("AppSet");
			person = (MyPerson) bundle.getSerializable("PersonInfo");

			// After a restore, push registration is repeated with an alias made from the hash of
			// the person's id; if the id were the string "abc", the alias would be "96354".
			if (person != null) {
				Set<String> tags = new HashSet<String>();
				tags.add(getString(R.string.oid));
				JPushInterface.setAliasAndTags(getApplicationContext(), String
						.valueOf(person.getId().hashCode()), tags);
			}
		}
	}
}
