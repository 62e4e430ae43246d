/*
 * Shows the about screen. init loads the layout, gives the top bar a back drawable and a title,
 * and makes its left button close the activity. It then fills the version label from a string
 * resource.
 */
package com.pridaza.activity.more;

import android.view.View;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;

/**
 * 关于我们
 * 
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void init() {
		setContentView(R.layout.more_about_layout);
		TopBar mTopBar = (TopBar) findViewById(R.id.more_about_topbar);
		mTopBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mTopBar.setTitle(R.string.more_about_str);
		// Only the left button acts, and it closes the screen; the right button has no action
		// here.
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});

		findViewById(R.id.more_about_call_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
					}
				});

		TextView version = (TextView) findViewById(R.id.version_txt);
		version.setText(R.string.version);
	}

	@Override
	protected void main() {

	}
}
