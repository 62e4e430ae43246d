/*
 * Base for FragmentActivity hosts that share the session values held in BaseApplication. onCreate
 * binds the application and restores those values from a saved bundle, onSaveInstanceState writes
 * them back, and each lifecycle step is logged through Helper. Unlike BaseActivity it neither
 * registers in the application's activity list nor defines init or main hooks, so subclasses do
 * their setup in their own onCreate after calling super.
 */
package com.pridaza.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pridaza.base.AppState;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.AppSet;
import com.pridaza.utils.Helper;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Set in onCreate, so the getters below only work after super.onCreate has run.
	 */
	protected BaseApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.log(getClass().getName() + "-->onCreate()");
		application = (BaseApplication) getApplication();
		// On a fresh launch the bundle is null and the application keeps its current values.
		application.onRestoreInstanceState(savedInstanceState);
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
		// Stores the shared values in this activity's bundle so that onCreate can restore them if
		// the process is recreated.
		application.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Helper.log(getClass().getName() + "-->onStart()");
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Helper.log(getClass().getName() + "onActivityResult");
	}

	/**
	 * Each getter reads the application afresh, so values set elsewhere show up at once; each
	 * returns null until set or restored.
	 */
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
}
