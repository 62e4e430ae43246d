/*
 * Shows a full-screen, swipeable run of three images and, on the last page, reveals a start button
 * that opens MainActivity and closes this screen. BaseActivity.onCreate calls init, which reads
 * the launch "Type" extra, sets up the window, inflates the layout and builds the pager. A
 * page-change listener keeps the FlowIndicator and the button's visibility in step with the
 * selected page.
 */
package com.pridaza.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.MyPagerAdapter;
import com.pridaza.custom.FlowIndicator;
import com.pridaza.kingkids.R;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

	public static final int SIZE = 3;
	private ViewPager mPager;
	private Button startBtn;
	private FlowIndicator point;
	private int type;

	@Override
	protected void init() {
		// The value defaults to -1 when the launcher sent no "Type" extra; it is kept so
		// startLogin can pass it on unchanged.
		type = getIntent().getIntExtra("Type", -1);

		// Window features must be requested before setContentView, otherwise Android throws, so
		// these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.welcome);
		startBtn = (Button) findViewById(R.id.welcome_start);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();

			}
		});

		point = (FlowIndicator) findViewById(R.id.welcome_point);

		initViewPager();
	}

	private void startLogin() {
		Intent mIntent = new Intent(this, MainActivity.class);
		mIntent.putExtra("Type", type);
		startActivity(mIntent);
		// Finishing takes the welcome screen off the back stack, so pressing back in MainActivity
		// does not return here.
		finish();
	}

	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.welcome_vPager);

		ArrayList<View> mViews = new ArrayList<View>();

		// Each page is a plain ImageView that fills the pager and centre-crops its picture.
		for (int i = 0; i < SIZE; i++) {
			ImageView icon = new ImageView(this);
			ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			icon.setLayoutParams(mParams);
			// getImage maps index 0 and 1 to the first two drawables and any other index to the
			// third.
			icon.setImageResource(getImage(i));
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mViews.add(icon);
		}

		mPager.setAdapter(new MyPagerAdapter(mViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				point.setSeletion(arg0);
				// The button shows only for index 2, the last page while SIZE is 3, so changing
				// SIZE also needs this check changed.
				startBtn.setVisibility(arg0 == 2 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		point.setCount(mViews.size());
	}

	private int getImage(int index) {
		int imageRes;

		switch (index) {
		case 0:
			imageRes = R.drawable.welcome_1;
			break;
		case 1:
			imageRes = R.drawable.welcome_2;
			break;
		default:
			imageRes = R.drawable.welcome_3;
		}

		return imageRes;
	}

	/**
	 * All setup happens in init, so the one-time main hook has nothing to do.
	 */
	@Override
	protected void main() {

	}
}
