/*
 * Shows the contacts of the interaction section as an expandable list of class groups, led by a
 * locally stored "群发" group, and opens a chat when a contact is tapped. init builds the views.
 * main then opens the two tables, attaches the adapter over the shared datas list and starts
 * requestData, whose reply is handled by requestSuccess. A rebuild happens after a load, after
 * returning from request code 1 and after a push for type 6, and each one ends in orderByDate and
 * a notify of the adapter. Unread counts under message type 6 are kept in step with
 * MessageManager, which also delivers push updates through callBack.
 */
package com.pridaza.activity.jx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.chat.ChatItem;
import com.pridaza.data.chat.JxClassItem;
import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.data.chat.JxLinkList2;
import com.pridaza.db.ChatTable;
import com.pridaza.db.LinkTable;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.JxJsonParse;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.NoticeBarManager;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表界面
 *
 */
public class JxLinkActivity2 extends BaseActivity{
	private PullToRefreshExpandableListView ptrListView;
	private ExpandableListView listView;
	private JXLinkListAdapter2 mAdapter;
	/**
	 * personList holds only the server's class groups. datas is what the adapter shows: personList
	 * plus an optional leading "群发" group, so it can be rebuilt without another request.
	 */
	private ArrayList<JxClassItem> datas,personList;
	private LinkTable table;
	private ChatTable chatTable;
	
	/**
	 * Turned off in main once the launch counter passes three; it gates the toast of the server's
	 * message in requestSuccess.
	 */
	private boolean showTeacherAlert=true;
	
	@Override
	protected void init() {
		setContentView(R.layout.linkman_layout2);
		initTopBar();
		initListView();
	}
	
	private void initTopBar(){
		TopBar mBar=(TopBar) findViewById(R.id.linkman_topbar);
		String title=getIntent().getStringExtra("Title");
		if(title==null)title=getString(R.string.jx_interaction);
		mBar.setTitle(title);
		mBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);
		// The group-message button only gets an image for user type 1, although the click listener
		// is attached for every user.
		if(getPerson().getUserType()==1){
			mBar.setRightBackground(R.drawable.btn_style_top_group_msg);
		}
		mBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				Intent intent =new Intent(JxLinkActivity2.this,GroupSelectActivity2.class);
				intent.putExtra("Type",2);
				// Request code 1 brings the result back to onActivityResult, which re-reads the
				// saved groups so that new ones show up.
				startActivityForResult(intent,1);
				
			}
			
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}
	
	private void initListView(){
		ptrListView=(PullToRefreshExpandableListView) findViewById(R.id.linkman_lv);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Pull-to-refresh runs the same request as the first load, and both paths end in
				// onRefreshComplete.
				requestData();
			}
		});
		
		listView=ptrListView.getRefreshableView();
		listView.setDividerHeight(1);
		listView.setChildDivider(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupPosition indexes datas directly, so datas must match what the adapter was
				// last notified with.
				JxLinkItem item=datas.get(groupPosition).getArrayChildren().get(childPosition);
				// Only type 0 children open a chat; other types fall through, and false is
				// returned so the click is not consumed.
				if (item.getType() == 0) {
					Bundle bundle=new Bundle();
					bundle.putString("friendID", item.getUserId());
					bundle.putString("friendName", item.getUserName());
					bundle.putString("friendAvatar", item.getAvatar());
					bundle.putInt("Type",2);
					bundle.putBoolean("Group", item.isGroup());
					bundle.putString("DescStr", item.getDesc());
					IntentUtil.start_activity(JxLinkActivity2.this, ChatActivity.class, 1,bundle);
					// Opening a chat takes this contact's unread count off the type 6 total and
					// zeroes it on the item, so a contact with 3 unread lowers the badge by 3.
					int unReadNumber=item.getUnRead();
					if(unReadNumber>0){
						MessageManager.getInstance().subMessage(6, unReadNumber);
						MessageManager.getInstance().updateMessage();
						item.setUnRead(0);
					}
				}
				return false;
			}
		});
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true));
	}


	@Override
	protected void main() {
		table=new LinkTable(this, 2);
		chatTable=new ChatTable(this, 2);
		datas=new ArrayList<JxClassItem>();
		personList=new ArrayList<JxClassItem>();
		// The adapter keeps a reference to datas, which is why later code clears and refills that
		// same list instead of replacing it.
		mAdapter=new JXLinkListAdapter2(this, datas,getPerson().getId(),chatTable);
		listView.setAdapter(mAdapter);
		listView.setGroupIndicator(null);
		// The dialog is dismissed in both requestSuccess and onFailure.
		Helper.showDialog(this);
		requestData();
		// Registered here and removed in onDestroy, so push updates reach callBack only while this
		// screen exists.
		MessageManager.getInstance().addUpdateCallBack(callBack);
		
		// The counter starts at 1 and is raised on each launch until it passes three. Launches
		// that read 1, 2 and 3 store 2, 3 and 4 and keep the alert on; from the fourth launch it
		// reads 4 and the alert stays off.
		SharedPreferences share=getSharedPreferences("HappyStudy", MODE_PRIVATE);
		int number=share.getInt("ShowTeacherAlert", 1);
		if(number>3){
			showTeacherAlert=false;
		}else{
			number++;
			SharedPreferences.Editor editor=share.edit();
			editor.putInt("ShowTeacherAlert", number);
			editor.commit();
		}
	}
	
	private void requestData(){
		RequestParams params=new RequestParams();
		params.put("Key", application.getKey());
		// Type 2 matches the 2 passed to LinkTable and ChatTable in main.
		params.put("Type", String.valueOf(2));
		Helper.getHttpClient().post(this, BaseURL.LINK_LIST2, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				requestSuccess(response);
			}
			@Override
			public void onFailure(Throwable throwable, String msg) {
				super.onFailure(throwable, msg);
				Helper.removeDialog();
				ptrListView.onRefreshComplete();
				Helper.toast(JxLinkActivity2.this, R.string.network_data_no);
			}
		});
	}
	
	protected void requestSuccess(JSONObject response){
		ptrListView.onRefreshComplete();
		Helper.removeDialog();
		// ParseJSON.baseModel decides whether the parsed reply is usable; when it returns false
		// nothing on screen changes.
		JxLinkList2 model=JxJsonParse.getJxTeacherListDivide(response);
		if(ParseJSON.baseModel(this, model)){
			String message=model.getMessage();
			if(!TextUtils.isEmpty(message)&&showTeacherAlert){
				Helper.toast(this, message);
			}
			personList.clear();
			personList.addAll(model.getList());
			// Runs before datas is rebuilt, so a single contact schedules the jump to the chat
			// while the list is still filled and shown.
			checkOnePerson();
			datas.clear();
			JxClassItem item=new JxClassItem();
			item.setClassName("群发");
			// The "群发" group comes from the local LinkTable, not the server. It is only added when
			// it has children, so when present it is always at index 0.
			item.setLinkItems(table.queryAllGroup());
			if(!item.getArrayChildren().isEmpty())datas.add(item);
			datas.addAll(personList);
			orderByDate(datas);
			mAdapter.notifyDataSetChanged();
			if(!datas.isEmpty()){
				listView.expandGroup(0);
				// When index 0 is the "群发" group, the first class group sits at index 1 and is
				// expanded as well.
				if(datas.get(0).getClassName().equals("群发"))
					listView.expandGroup(1);
			}
			// Only a non-empty list resets the type 6 message count to zero; the notification for
			// type 6 is removed either way.
			if(model.getList().size()>0){
				MessageManager.getInstance().setMessageCount(6, 0);
				MessageManager.getInstance().updateMessage();
			}
			NoticeBarManager.instance().removeNotifacation(this, 6);
		}
	}
	
	/**
	 * 检查当前集合是否只有一个聊天人物，并跳转到聊天界面
	 */
	protected void checkOnePerson(){
		// Triggers only for exactly one class group holding exactly one contact; two groups with
		// one contact each do not qualify.
		if(personList.size()==1&&personList.get(0).getArrayChildren().size()==1){
			// The 500 ms delay lets the list show briefly. finish then closes this screen, so
			// going back from the chat skips it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					
					JxLinkItem item=personList.get(0).getArrayChildren().get(0);
					Bundle bundle=new Bundle();
					bundle.putString("friendID", item.getUserId());
					bundle.putString("friendName", item.getUserName());
					bundle.putString("friendAvatar", item.getAvatar());
					bundle.putInt("Type",2);
					bundle.putBoolean("Group", item.isGroup());
					bundle.putString("DescStr", item.getDesc());
					IntentUtil.start_activity(JxLinkActivity2.this, ChatActivity.class, 1,bundle);
					finish();
				}
			}, 500);
			
		}
	}
	
	/**
	 * 对数据按最后一条聊天对象排序
	 * @param datas
	 */
	private void orderByDate(ArrayList<JxClassItem> datas){
		for(JxClassItem jxClassItem:datas){
			for(int i=0;i<jxClassItem.getArrayChildren().size();i++){
				JxLinkItem item=jxClassItem.getArrayChildren().get(i);
				// Contacts with unread messages keep the content and date from the server. The
				// others take both from the last stored chat record, when one exists.
				if(item.getUnRead()==0){
					ChatItem chatItem=chatTable.queryLastItem(getPerson().getId(), item.getUserId());
					if(chatItem!=null){
						item.setContent(chatItem.getContent());
						item.setDate(chatItem.getDate());
					}
				}
			}
			
			// Children are sorted newest first because rhs is compared with lhs. Each group is
			// sorted on its own, and the order of the groups stays as built.
			Collections.sort(jxClassItem.getArrayChildren(),new Comparator<JxLinkItem>() {

				@Override
				public int compare(JxLinkItem lhs, JxLinkItem rhs) {
					return rhs.getDate().compareTo(lhs.getDate());
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Same rebuild as in requestSuccess, but from the cached personList and without a request;
		// only group 0 is expanded here.
		switch (requestCode) {
		case 1:
			datas.clear();
			JxClassItem item=new JxClassItem();
			item.setClassName("群发");
			item.setLinkItems(table.queryAllGroup());
			if(!item.getArrayChildren().isEmpty())datas.add(item);
			datas.addAll(personList);
			orderByDate(datas);
			mAdapter.notifyDataSetChanged();
			if(!datas.isEmpty()){
				listView.expandGroup(0);
			}
			break; 
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes both tables, cancels the requests started with this context and unregisters
		// callBack, so no late reply or push reaches the released views.
		table.close();
		chatTable.close();
		Helper.getHttpClient().cancelRequests(this, true);
		MessageManager.getInstance().removeCallBack(callBack);
	}
	
	/**
	 * Matches push bundles of content type 6 and raises the unread count of the contact named in
	 * the extra.
	 */
	private MessageManager.UpdateCallBack callBack=new MessageManager.UpdateCallBack() {

		@Override
		public void updateMessage(Bundle bundle) {
			if(bundle==null)return;
			int type=bundle.getInt(JPushInterface.EXTRA_CONTENT_TYPE);
			if(type==6){
				String id=bundle.getString(JPushInterface.EXTRA_EXTRA);
				if(id!=null){
					try {
						// The whole extra is lower-cased before parsing so the key can be read as
						// "userid". The id value is lower-cased too before it is compared.
						JSONObject jsonObject=new JSONObject(id.toLowerCase(Locale.getDefault()));
						id=jsonObject.optString("userid");
						if(!TextUtils.isEmpty(id)){
							for(JxClassItem item:datas){
								for(int i=0;i<item.getArrayChildren().size();i++){
									JxLinkItem jxLinkItem=item.getArrayChildren().get(i);
									if(jxLinkItem.getUserId().equals(id)){
										jxLinkItem.setUnRead(jxLinkItem.getUnRead()+1);
										orderByDate(datas);
										mAdapter.notifyDataSetChanged();//更新未读数目
										if(!datas.isEmpty()){
											listView.expandGroup(0);
										}
										// Returns after the first matching contact, so a user
										// listed in two groups is counted only once.
										return;
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
}
