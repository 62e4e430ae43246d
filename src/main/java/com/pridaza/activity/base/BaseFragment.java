/*
 * Base for support-library fragments that share the application's session values. onCreate binds
 * the application and restores the shared values; onCreateView inflates the view once through
 * initView and, on later calls, reuses the cached mView after detaching it from its old parent and
 * calling refreshView. The first onStart of each instance runs main. The nextFragment helpers
 * replace the contents of a container with another fragment, adding the change to the back stack
 * when asked.
 */
package com.pridaza.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridaza.base.AppState;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.AppSet;
import com.pridaza.utils.Helper;

public abstract class BaseFragment extends Fragment {
	protected BaseApplication application;
	/**
	 * Per-instance guard so main runs only on the first onStart.
	 */
	private boolean init = true;

	/**
	 * initView must assign this; if it stays null, onCreateView returns null and the next call
	 * runs initView again.
	 */
	protected View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Helper.log(getClass().getName() + "-->onCreate()");
		// The fragment is already attached during onCreate, so getActivity is available here.
		application = (BaseApplication) getActivity().getApplication();
		application.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Helper.log(getClass().getName() + "-->onCreateView()");

		if (mView == null) {
			initView(inflater, container, savedInstanceState);

		} else {
			// The cached view may still sit in the container it was last shown in, and Android
			// throws when a view with a parent is added again, so it is removed first.
			ViewGroup mGroup = (ViewGroup) mView.getParent();
			if (mGroup != null) {
				mGroup.removeView(mView);
			}

			refreshView();
		}

		return mView;
	}

	/**
	 * 当再次显示时需要重新刷新
	 */
	protected void refreshView() {

	}

	/**
	 * 初始化视图，只调用一次
	 */
	protected abstract void initView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Helper.log(getClass().getName() + "-->onActivityCreated()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Helper.log(getClass().getName() + "-->onStart()");

		if (init) {
			main();
			init = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.log(getClass().getName() + "-->onResume()");
	}

	@Override
	public void onPause() {
		super.onPause();
		Helper.log(getClass().getName() + "-->onPause()");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The shared session values go into the fragment's own bundle, so the next onCreate can
		// restore them.
		application.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		Helper.log(getClass().getName() + "-->onStop()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Helper.log(getClass().getName() + "-->onDestroyView()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Helper.log(getClass().getName() + "-->onDetach()");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Helper.log(getClass().getName() + "-->onDestroy()");
	}

	protected final MyPerson getPerson() {
		return application.getPerson();
	}

	protected final String getKey() {
		return application.getKey();
	}

	protected final AppState getAppState() {
		return application.getAppState();
	}

	protected final AppSet getAppSet() {
		return application.getAppSet();
	}

	/**
	 * 开启fragment
	 * 
	 * @param fragment
	 * @param addBack 是否可返回
	 */
	protected final void nextFragment(Fragment fragment, boolean addBack) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The hosting layout must contain a view with android.R.id.tabcontent, or the replace has
		// no container.
		ft.replace(android.R.id.tabcontent, fragment);
		if (addBack) {
			// A back-stack entry with no name lets the back key undo this replacement.
			ft.addToBackStack(null);
		}

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commit schedules the change to run later; calling it after the host has saved its state
		// throws IllegalStateException.
		ft.commit();
	}

	/**
	 * 打开fragment
	 * 
	 * @param fragment
	 * @param addBack
	 * @param id
	 */
	protected final void nextFragment(Fragment fragment, boolean addBack, int id) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(id, fragment);
		if (addBack) {
			ft.addToBackStack(null);
		}

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	protected final void nextFragment(Fragment fragment, boolean addBack,
			boolean visible) {
		// Delegates to the two-argument form, which uses the tabcontent container.
		nextFragment(fragment, addBack);
	}

	/**
	 * 主函数
	 */
	protected abstract void main();
}
