/*
 * Shows a two-page screen of accompaniment tracks. The left page lists tracks fetched from the
 * server in pages of 30. The right page lists tracks stored in LocalAccompanyTable. Picking a
 * track in either list runs the shared callBack, which opens AudioRecordActivity; a successful
 * recording is passed back to this activity's caller and the screen closes. A long press on a
 * right-page row can delete the file and its table row, and resets the matching left-page items so
 * they no longer show as stored locally.
 */
package com.pridaza.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.record.AudioRecordActivity;
import com.pridaza.adapter.AccompanyAdapter;
import com.pridaza.adapter.MyPagerAdapter;
import com.pridaza.custom.MyOnClickListener;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.XListView;
import com.pridaza.custom.accompany.AccompanyItem;
import com.pridaza.custom.accompany.AccompanyItemView;
import com.pridaza.db.LocalAccompanyTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 音频
 * 
 */
public class AccompanyActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,AdapterView.OnItemLongClickListener{
	/**
	 * Page indices of the pager, also handed to the tab listeners and compared in onPageSelected.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private ViewPager mVPager;

	// 伴奏列表
	private XListView leftLv, rightLv;
	private RadioButton leftRdb, rightRdb;
	/**
	 * leftList grows by one server page per successful request, while rightList is rebuilt from
	 * the local table on each refresh.
	 */
	private ArrayList<AccompanyItem> leftList;
	private ArrayList<AccompanyItem> rightList;
	
	private AccompanyAdapter leftAdapter;
	private AccompanyAdapter rightAdapter;
	
	/**当前页面*/
	private int leftPage = 1;
	/**
	 * Request code for AudioRecordActivity, matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_AUDIO = 1;
	/**
	 * Created in main, so it can only be used after main has run.
	 */
	private LocalAccompanyTable localAccompanyTable;
	@Override
	protected void init() {
		setContentView(R.layout.top_radio_viewpager);
		// initViewPager must run before initTab, because initTab hands mVPager to the tab click
		// listeners and would otherwise pass null.
		initTop();
		initViewPager();
		initTab();
	}

	/**
	 * 初始化top
	 */
	private void initTop() {
		TopBar mBar = (TopBar) findViewById(R.id.top_radio_viewpager_topbar);
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		mBar.setTitle(R.string.record_audio);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * 初始化tab
	 */
	private void initTab() {
		leftRdb = (RadioButton) findViewById(R.id.top_radio_viewpager_left);
		rightRdb = (RadioButton) findViewById(R.id.top_radio_viewpager_right);
		
		leftRdb.setBackgroundResource(R.drawable.tab_accompany_left_btn);
		rightRdb.setBackgroundResource(R.drawable.tab_accompany_right_btn);

		// Each radio button moves the pager to its own page index.
		leftRdb.setOnClickListener(new MyOnClickListener(mVPager, LEFT));
		rightRdb.setOnClickListener(new MyOnClickListener(mVPager, RIGHT));
	}

	/**
	 * 初始化pager
	 */
	private void initViewPager() {
		mVPager = (ViewPager) findViewById(R.id.top_radio_vPager);
		ArrayList<View> mViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Both pages come from the same list layout; view 0 becomes the left page and view 1 the
		// right page.
		for (int i = 0; i < 2; i++) {
			mViews.add(mInflater.inflate(R.layout.custom_listview, null));
		}

		leftLv = (XListView) mViews.get(0);
		// The left list keeps load-more, which fetches the next server page through requestData,
		// but has no pull-to-refresh.
		leftLv.setPullRefreshEnable(false);
		leftLv.setXListViewListener(new XListView.CustomListViewListener() {
			@Override
			public void onRefresh() {
				
			}
			@Override
			public void onLoadMore() {
				requestData();
			}
		});
		rightLv = (XListView) mViews.get(1);
		//可以删除录制的音频
		rightLv.setOnItemLongClickListener(this);
		//禁止自动加载
		rightLv.setPullLoadEnable(false);
		//禁用下拉刷新
		rightLv.setPullRefreshEnable(false);

		// Page 0 is selected first, so the server list is the first thing shown.
		mVPager.setAdapter(new MyPagerAdapter(mViews));
		mVPager.setCurrentItem(0);

		mVPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void main() {
		// Relies on leftLv and rightLv having already been set by init.
		leftList= new ArrayList<AccompanyItem>();
		leftAdapter = new AccompanyAdapter(leftList,callBack);
		leftLv.setAdapter(leftAdapter);
		//本地表操作
		localAccompanyTable = new LocalAccompanyTable(this);
		
		rightList = new ArrayList<AccompanyItem>();
		rightAdapter = new AccompanyAdapter(rightList,callBack);
		rightLv.setAdapter(rightAdapter);
		
		// Local items are loaded before the first server request so that filter can compare server
		// results against rightList.
		getLocalAccompanys();
		
		requestData();
	}
	
	/**
	 * 开始录音回调
	 * 
	 */
	private AccompanyItemView.RecordStartCallBack callBack= new AccompanyItemView.RecordStartCallBack() {
		@Override
		public void start(AccompanyItem item) {
			// 录音
			Bundle extras = new Bundle();
			// The track title and file path go under the keys Name and SrcPath, and the result
			// comes back with REQUEST_CODE_AUDIO.
			extras.putString("Name", item.getTitle());
			extras.putString("SrcPath", item.getFilePath());
			IntentUtil.start_activity(AccompanyActivity.this,AudioRecordActivity.class, REQUEST_CODE_AUDIO, extras);
		}
	};
	/**
	 * 请求伴奏数据
	 */
	private void requestData() {
		// The progress dialog is removed in both onSuccess and onFailure.
		Helper.showDialog(this);
		RequestParams params = new RequestParams();
		// Sends the next page to fetch, with a fixed page size of 30.
		params.put("CurrentPage", String.valueOf(leftPage));
		params.put("PageSize", String.valueOf(30));
		Helper.getHttpClient().post(BaseURL.GET_ACCOMPANY_LIST, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				Helper.removeDialog();
				leftLv.stopRefresh();
				BaseList<AccompanyItem> model = ParseJSON.accompany(json);
				if (ParseJSON.baseModel(AccompanyActivity.this, model)) {
					ArrayList<AccompanyItem> list = model.getList();
					// A short page is taken as the last one. For example, 12 items on page 3 turn
					// load-more off; a final page of exactly 30 leaves it on until a later request
					// returns fewer.
					if(list.size()<30){
						leftLv.setPullLoadEnable(false);
					}
					// If leftList is null, a new list and adapter are built; otherwise the
					// filtered page is appended and the existing adapter is refreshed.
					if (AccompanyActivity.this.leftList == null) {
						AccompanyActivity.this.leftList = filter(list, rightList);
						AccompanyActivity.this.leftAdapter = new AccompanyAdapter(AccompanyActivity.this.leftList,callBack);
						AccompanyActivity.this.leftLv.setAdapter(AccompanyActivity.this.leftAdapter);
					} else {
					    AccompanyActivity.this.leftList.addAll(filter(list, rightList));
						AccompanyActivity.this.leftAdapter.notifyDataSetChanged();
					}
					// The page number only advances after a successful parse, so a failed request
					// asks for the same page again.
					leftPage++;
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Helper.removeDialog();
				leftLv.stopRefresh();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Switching back to the left page refreshes its rows, picking up type changes made by
		// deletions on the right page.
		if(arg0 == LEFT){
			leftRdb.setChecked(true);
			//刷新列表状态
			leftAdapter.notifyDataSetChanged();
			
			// main always creates leftList, so this request only runs if the list is still null.
			if(leftList == null){
				//加载网络请求
				requestData();
			}
		}else if(arg0 == RIGHT){
			//加载本地文件
			rightList.clear();
			// The right page is re-queried on every visit, so recordings and deletions since the
			// last visit appear.
			rightList.addAll(localAccompanyTable.queryAll());
			rightAdapter.notifyDataSetChanged();
			rightRdb.setChecked(true);
		}
	}
	
	/**
	 * 获取本地的伴奏文件
	 */
	private void getLocalAccompanys(){
		rightList.clear();
		rightList.addAll(localAccompanyTable.queryAll());
		rightAdapter.notifyDataSetChanged();
	}
	/**
	 * Sets type 1 on each server item whose id matches any local item, checking every pair. The
	 * same list is changed and returned, not a copy.
	 */
	private ArrayList<AccompanyItem> filter(ArrayList<AccompanyItem> filterList , ArrayList<AccompanyItem> localList){
		for(int i=0 ;i < filterList.size() ; i++){
			AccompanyItem  filterItem = filterList.get(i);
			for(int j=0 ; j<localList.size() ;j++){
				AccompanyItem localItem= localList.get(j);
				if(filterItem.getId() == localItem.getId()){
					filterItem.setType(1);
				}
			}
		}
		return filterList;
	}

	/**长按事件*/
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.delete)
		.setNeutralButton(R.string.clear_str, new DialogInterface.OnClickListener() {
			// The neutral button has no action and only closes the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row position is shifted down by one before indexing rightList, so position 1
				// maps to rightList index 0.
				int tempPosition = position - 1;
				AccompanyItem item = rightList.get(tempPosition);
				File mFile = new File(item.getFilePath());
				mFile.delete();
				rightList.remove(tempPosition);
				rightAdapter.notifyDataSetChanged();
				//删除本地表中的数据
				localAccompanyTable.delete(item.getId());
				//如果左侧的数据存在这个item，需要改变下状态
				for(AccompanyItem item2 : leftList){
					// Left items with the same id go back to type 0 with downType false. They are
					// redrawn when the left page is next selected.
					if(item2.getId() == item.getId()){
					    item2.setDownType(false);
						item2.setType(0);
					}
				}
			}
		});
		AlertDialog create = dialog.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
		// Returns false, so the long press is not reported as consumed.
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_AUDIO:// 录制完成，返回结果
			if (resultCode == RESULT_OK) {
				// Passes the recording result and its data back to this activity's caller, then
				// closes.
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the downType flag on every server item as the screen is destroyed.
		if(leftList!=null && leftList.size()>0){
			for(AccompanyItem item: leftList){
				item.setDownType(false);
			}
		}
	}
	
}
