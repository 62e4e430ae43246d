/*
 * Base for plain activities that share one session held in BaseApplication. onCreate binds the
 * application, restores its shared values from a saved bundle, registers the activity in the
 * application's list and then calls the subclass's init. The first onStart calls main once,
 * onSaveInstanceState writes the shared values back into the outgoing bundle, and onDestroy
 * unregisters the activity. Each lifecycle step is logged through Helper.
 */
package com.pridaza.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pridaza.base.AppState;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.AppSet;
import com.pridaza.utils.Helper;

public abstract class BaseActivity extends Activity {
	/**
	 * Makes main run only on this instance's first onStart and not on later restarts after onStop.
	 */
	private boolean init = true;
	protected BaseApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.log(getClass().getName() + "-->onCreate()");
		application = (BaseApplication) getApplication();
		// On a fresh launch the bundle is null and the application keeps its current values; only
		// a recreated activity overwrites them.
		application.onRestoreInstanceState(savedInstanceState);
		application.addActivity(this);

		// init runs after application is set, so subclasses can already use getPerson, getKey and
		// the other getters.
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Helper.log(getClass().getName() + "-->onNewIntent()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Helper.log(getClass().getName() + "-->onRestoreInstanceState()");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Helper.log(getClass().getName() + "-->onSaveInstanceState()");
		// Puts the shared key, state, settings and person into this activity's bundle, so onCreate
		// can restore them if the process is recreated.
		application.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (init) {
			main();
			init = false;
		}
		Helper.log(getClass().getName() + "-->onStart()");
	}

	protected final MyPerson getPerson() {
		return application.getPerson();
	}

	protected final String getKey() {
		return application.getKey();
	}

	protected final AppSet getAppSet() {
		return application.getAppSet();
	}

	protected final AppState getAppState() {
		return application.getAppState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Helper.log(getClass().getName() + "-->onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Helper.log(getClass().getName() + "-->onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Helper.log(getClass().getName() + "-->onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Helper.log(getClass().getName() + "-->onDestroy()");

		// Unregistering keeps the application's list from holding destroyed activities.
		application.removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.log(getClass().getName() + "onActivityResult");
	}

	/**
	 * 初始化
	 */
	protected abstract void init();

	/**
	 * 主函数
	 */
	protected abstract void main();
}
