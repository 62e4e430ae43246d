/*
 * Builds a dialog anchored to the bottom of the screen, entirely in code, on a white vertical
 * layout. Top to bottom it holds a centred title with a grey divider, a three-column grid filled
 * from an adapter the caller supplies, and a second divider above a full-width cancel button that
 * dismisses the dialog. The constructors run the whole build, so the grid and window already exist
 * when callers use setAdapter, setOnItemClick or setDialogAnim, which only forward to them.
 */
package com.pridaza.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pridaza.kingkids.R;

public class CustomBottomDialog extends Dialog {
	private GridView gridView;
	private LinearLayout layout;
	private Window window;

	public CustomBottomDialog(Context context) {
		super(context);
		init();
	}

	public CustomBottomDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * The window is pinned to the bottom and its height set to wrap content, so the dialog is only
	 * as tall as its title, grid and button.
	 */
	private void init() {
		window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = window.getAttributes().width;// 对话框宽度
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);// 设置生效
		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// The layout must exist before the three builders below run, because each one appends to
		// it; their call order is the top-to-bottom order on screen.
		setContentView(layout);

		initTitle();
		initGridView();
		initBottomBtn();
	}

	private void initTitle() {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins and sizes in this class are raw pixels, not density-scaled.
		paramTitle.setMargins(10, 20, 10, 20);
		tv.setText("发送");
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		layout.addView(tv, paramTitle);

		TextView line = new TextView(getContext());
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A grey view 2 pixels high acts as the horizontal divider under the title.
		line.setHeight(2);
		line.setBackgroundColor(Color.GRAY);
		layout.addView(line, line_params);

	}

	private void initGridView() {
		gridView = new GridView(getContext());

		gridView.setPadding(10, 5, 10, 5);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		LinearLayout.LayoutParams paramBody = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the grid take any leftover vertical space in the layout.
		paramBody.weight = 1;

		gridView.setNumColumns(3);
		gridView.setColumnWidth(width);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing(2);
		gridView.setHorizontalSpacing(2);
		// A cache colour hint of 0 is transparent, so the white background shows through while the
		// grid scrolls.
		gridView.setCacheColorHint(0);
		layout.addView(gridView, paramBody);

	}

	private void initBottomBtn() {
		TextView line = new TextView(getContext());
		LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		line.setHeight(2);
		line.setBackgroundColor(Color.GRAY);
		layout.addView(line, btnLayoutParam);

		Button btn = new Button(getContext());
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btn.setBackgroundResource(R.drawable.clear_button_bg);
		btnParam.setMargins(15, 15, 15, 15);
		btn.setText("取消");
		btn.setTextSize(18);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(Color.BLACK);
		layout.addView(btn, btnParam);
		
		// Cancel only dismisses; it does not tell any listener whether an item was chosen.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	
	/**
	 * The listener receives positions in whatever adapter was passed to setAdapter.
	 */
	public void setOnItemClick(AdapterView.OnItemClickListener itemClick) {
		gridView.setOnItemClickListener(itemClick);
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	/**
	 * styleId is a style resource that holds the window's enter and exit animations.
	 */
	public void setDialogAnim(int styleId) {
		window.setWindowAnimations(styleId);
	}

}
