/*
 * Builds a white dialog in code holding a title, a divider line and a three-column grid of share
 * targets. The grid's items come from the caller's adapter. A tap passes the item's position to
 * the OnShareItemClick listener, if one is set, and then dismisses the dialog.
 */
package com.pridaza.share.oauth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 分享菜单
 */
public class ShareMenuDialog extends Dialog {
	private LinearLayout layout;
	private GridView gridView;
	private OnShareItemClick mItemClick;
	
	public ShareMenuDialog(Context context) {
		super(context);
		init();
	}
	
	public ShareMenuDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	
	private void init(){
		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		setContentView(layout);
		initTitle();
		initGridView();
	}
	
	private void initTitle(){
		TextView titleView = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 10, 10, 10);
		titleView.setText("分享到");
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);
		layout.addView(titleView, params);
		
		TextView lineView = new TextView(getContext());
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		lineView.setHeight(3);
		try {
			// If parsing fails, the line falls back to plain gray.
			int color = Color.parseColor("#F0888888");
			lineView.setBackgroundColor(color);
		} catch (Exception e) {
			lineView.setBackgroundColor(Color.GRAY);
		}
		layout.addView(lineView, params);
	}
	
	private void initGridView(){
		gridView = new GridView(getContext());
		gridView.setPadding(10, 5, 10, 5);
		// Each column is a quarter of the screen width and the grid spans three of them; for
		// example, 1080 pixels gives 270-pixel columns and an 810-pixel-wide grid.
		int w = getContext().getResources().getDisplayMetrics().widthPixels;
		w /= 4;
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(
						w * 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setColumnWidth(w);
		gridView.setNumColumns(3);
		gridView.setVerticalSpacing(2);
		gridView.setHorizontalSpacing(2);
		gridView.setGravity(Gravity.CENTER);
		// 0 gives a transparent cache color hint.
		gridView.setCacheColorHint(0);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions index the adapter's items, so the caller has to map them back to its
				// own list, as ShareTools does.
				if(mItemClick != null)mItemClick.onItemClick(arg2);
				dismiss();
			}
		});
		layout.addView(gridView, params);
	}
	
	public void setOnItemClick(OnShareItemClick itemClick){
		mItemClick = itemClick;
	}
	
	public void setAdapter(ListAdapter adapter){
		// The grid is created in the constructor, so this can be called any time after
		// construction.
		gridView.setAdapter(adapter);
	}
	
	
	public interface OnShareItemClick{
		void onItemClick(int position);
	}
}
