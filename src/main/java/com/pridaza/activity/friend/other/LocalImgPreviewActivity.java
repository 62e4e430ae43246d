/*
 * Shows the caller's photos in a swipeable pager, with a page indicator and a one-based "n/total"
 * title, and lets the user delete the photo on screen after confirming. init reads the list and
 * start index from the intent, main builds the adapter over that same list and wires page changes,
 * and the delete handler shrinks both together. Back, the back button and deleting the last photo
 * all leave through finishActivity, which returns the remaining list as an OK result.
 */
package com.pridaza.activity.friend.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.ImagePreviewAdapter;
import com.pridaza.custom.FlowIndicator;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.kingkids.R;

import java.util.ArrayList;

public class LocalImgPreviewActivity extends BaseActivity{
	private ViewPager mPager;
	private FlowIndicator indicator;
	private ImagePreviewAdapter mAdapter;
	
	private Button btnBack;
	private ImageButton btnDel;
	private TextView tvTitle;
	
	/**
	 * Photos shown and later returned; the delete handler removes from it by pager position.
	 */
	private ArrayList<PhotoItem> datas;
	private int index;

	@Override
	protected void init() {
		setContentView(R.layout.del_preview_layout);

		initTop();

		indicator = (FlowIndicator) findViewById(R.id.pager_indicator);
		mPager = (ViewPager) findViewById(R.id.image_preview_pager);
		
		datas = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("filePath");
		index = getIntent().getIntExtra("index", 0);
		// The last element of the passed list is dropped before display, so the list must hold at
		// least one item or remove throws; e.g. 4 items passed give 3 pages.
		datas.remove(datas.size()-1);
	}

	private void initTop(){
		tvTitle = (TextView)findViewById(R.id.del_label);
		btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		btnDel = (ImageButton)findViewById(R.id.btn_del);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelConfirmDialog();
			}
		});
	}
	
	private void showDelConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dialog_title)
		.setMessage(R.string.sure_delete_photo).setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The data list and the adapter are cut at the same pager position so their
				// indexes stay aligned.
				datas.remove(mPager.getCurrentItem());
				mAdapter.removeView(mPager.getCurrentItem());
				mAdapter.notifyDataSetChanged();
				if (datas.size()==1) {
					indicator.setVisibility(View.GONE);
				}else{
					indicator.setCount(datas.size());
				}
				// Deleting the last photo closes the screen with an empty list as its result.
				if (datas.isEmpty()) {
					finishActivity();
				}
				tvTitle.setText((mPager.getCurrentItem()+1)+"/"+datas.size());
			}
		}).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private void finishActivity(){
		Intent data = new Intent();
		// The remaining list, possibly empty, goes back under "indexs".
		data.putExtra("indexs", datas);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void main() {
		// The delete handler relies on this adapter sharing datas.
		mAdapter = new ImagePreviewAdapter(this, datas, null, true);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(index);
		// Index 0 with 3 photos reads "1/3".
		tvTitle.setText((index+1)+"/"+datas.size());

		if (datas.size() == 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setCount(datas.size());
		}
		
		indicator.setSeletion(index);

		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				indicator.setSeletion(position);
				tvTitle.setText((position+1)+"/"+datas.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true and so is consumed; only Back acts, returning the current list
		// instead of doing a plain finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return true;
	}

}
