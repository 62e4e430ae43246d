/*
 * Builds a menu of feature entries from a list string kept in the app settings, with one
 * JxGroupView per group, and launches the screen behind each entry. Taps and a pending type handed
 * over by MainActivity both go through startActivity, which maps a numeric type to a native screen
 * or a web page. Web pages open through startWebActivity, with the user key formatted into the
 * URL. updateCallBack is registered in initView and removed in onDestroy; when MessageManager
 * reports new messages, it asks every group view to refresh its badges.
 */
package com.pridaza.activity.jx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseFragment;
import com.pridaza.activity.friend.match.MatchActivity;
import com.pridaza.data.jx.JxGroupView;
import com.pridaza.data.jx.JxItem;
import com.pridaza.data.jx.JxParse;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.base.BaseURL;

import java.util.ArrayList;

/**
 * 功能入口界面
 */
public class JxMainFragment extends BaseFragment {
	
	private LinearLayout layout;
	private ArrayList<ArrayList<JxItem>> items;
	private int type;

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.jx_main2, container,false);
		layout=(LinearLayout) mView.findViewById(R.id.jx_custom_made_conn);
		String jxStr=getAppSet().getJxListStr();
		items=new ArrayList<ArrayList<JxItem>>();
		// Each inner list from parseJxItem2 becomes one group view, in order.
		items.addAll(JxParse.parseJxItem2(jxStr));
		for (int i = 0; i < items.size(); i++) {
			
			JxGroupView groupView = new JxGroupView(getActivity());
			groupView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// margin holds the screen width in pixels; each group gets a top gap of a twentieth of
			// it, e.g. 54 px on a 1080 px wide screen.
			int margin = getResources().getDisplayMetrics().widthPixels;
			params.setMargins(0, margin / 20, 0, 0);
			
			ArrayList<JxItem> item = items.get(i);
			
			groupView.init(item);
			groupView.setItemOnClick(new JxGroupView.JxGroupItemClick() {

				@Override
				public void onItem(int type, String title) {
					startActivity(type, title);
				}
			});
			layout.addView(groupView, params);
		}
		MessageManager.getInstance().addUpdateCallBack(updateCallBack);
	}

	@Override
	protected void main() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		type=((MainActivity)getActivity()).getType();
		((MainActivity)getActivity()).setType(-1);//不用显示跳转了
		Helper.log("JxMainFragment: type="+type);
		if(type!=-1){
			// The first entry whose type matches is opened with its own title; a type with no
			// entry in the menu does nothing.
			for(ArrayList<JxItem> list:items){
				for(JxItem item:list){
					if(item.getType()==type){
						startActivity(type,item.getTitle());
						return;
					}
				}
			}
		}
	}
	
	private void startActivity(int type, String title) {
		Bundle bundle=new Bundle();
		bundle.putInt("Type", type);
		bundle.putString("Title", title);
		switch (type) {
		case 1://校园通知
			startWebActivity(title, BaseURL.JX_NOTICE_URL, type);
			break;

		case 6://互动
			// Type 6 opens the contact list, and its Title extra becomes that screen's top bar
			// title.
			IntentUtil.start_activity(getActivity(), JxLinkActivity2.class, bundle);
			break;
			
		
		case 10://比赛
			IntentUtil.start_activity(getActivity(), MatchActivity.class,bundle);
			// Only the match entry clears its message count on opening; the web entries instead
			// drop their notification in startWebActivity.
			MessageManager.getInstance().setMessageCount(type, 0);
			MessageManager.getInstance().updateMessage();
			break;
			
		case 11://课程
			startWebActivity(title, BaseURL.JX_LEAVE_URL, type);
			break;
		
		
		case 12://信箱
			startWebActivity(title, BaseURL.JX_EMAIL_URL, type);
			break;
		
		case 101://好友动态
			IntentUtil.start_activity(getActivity(), FriendCircleActivity.class,bundle);
			break;
			
		case 102:
			IntentUtil.start_activity(getActivity(), JxStarHomeActivity.class, bundle);
			break; 
			
		case 103://商城
			startWebActivity(title, BaseURL.JX_SHOP_URL, type);
			break; 
		case 104://学习统计
			startWebActivity(title, BaseURL.JX_STUDY_COUNT_URL, type);
			break;
			
		default:
			break;
		}
	}
	
	private void startWebActivity(String title,String URL,int mType){
		// The notification is removed under the entry's type, the same number that is used as its
		// message type.
		NoticeBarManager.instance().removeNotifacation(getActivity(), mType);
		Intent intent = new Intent(this.getActivity(), WebActivity.class);
		// URL is used as a format pattern and filled with the user key, then 0.
		String webUrl = String.format(URL, getKey(), 0);
		intent.putExtra("UrlPath", webUrl);
		intent.putExtra("Title", title);
		intent.putExtra("function", true);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageManager.getInstance().removeCallBack(updateCallBack);
	}
	
	private MessageManager.UpdateCallBack updateCallBack=new MessageManager.UpdateCallBack() {
		
		@Override
		public void updateMessage(Bundle bundle) {
			// Every child of layout is cast to JxGroupView, which holds as long as only group
			// views are added to it.
			for(int i=0;i<layout.getChildCount();i++){
				JxGroupView groupView=(JxGroupView) layout.getChildAt(i);
				groupView.updateBall();
			}
		}
	};
}
