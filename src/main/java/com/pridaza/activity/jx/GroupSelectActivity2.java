/*
 * Lets the user pick people from class groups, either to open a chat or to share a work to the
 * timeline, with a select-all checkbox. main creates the empty selection and class lists and binds
 * the adapter, using the listView that init sets up, so init must run first. requestData then
 * fills the classes from the server and sums every class's item count into stuNum. Child clicks,
 * class clicks and the select-all box each update the item flags, the per-class selectCount and
 * selectItems, and all of them end in refreshCount, which keeps the confirm button and the
 * select-all box in step. On confirm, getIdAndName joins the selection into comma lists that go
 * either to ChatActivity or to the share request.
 */
package com.pridaza.activity.jx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.adapter.GroupSelectAdapter2;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.BaseModel;
import com.pridaza.data.chat.JxClassItem;
import com.pridaza.data.chat.LinkSelectItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.model.json.ChatJsonParse;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 这个Activity用来实现群组选人效果
 * 用于新建聊天，或分享Work到时光轴，带有全选按钮
 *
 */
public class GroupSelectActivity2 extends BaseActivity {

	/**
	 * Values of the FromType extra; CHAT is also passed when ChatActivity is started and is
	 * matched against requestCode in onActivityResult.
	 */
	public static final int CHAT = 0x01;
	public static final int TIMELINE_SHARE = 0x02;

	/** 列表数据源*/
	private ArrayList<JxClassItem> datas;
	/** 选中的item列表*/
	private ArrayList<LinkSelectItem> selectItems;

	/** 选中项的userId，用逗号拼接之后上传 */
	private StringBuilder friendId;
	/**
	 * Names in the same order as friendId, so position n in each list refers to the same selected
	 * item.
	 */
	private StringBuilder friendName;

	/**
	 * 从哪里进入本界面，CHAT表示新建聊天，TIMELINE_SHARE表示分享到时光轴
	 */
	private int fromType;
	/** 区分要聊天还是家人圈 */
	private int type;

	private TopBar mBar;
	private ExpandableListView listView;
	private Button sureBtn;
	private String btnConfirm;
	private GroupSelectAdapter2 mAdapter;
	private CheckBox isSelectAll;

	/**work Id*/
	private String workId;

	/**学生的数量*/
	private int stuNum;

	@Override
	protected void init() {
		// Missing extras fall back to 1 (the value of CHAT) for fromType and 2 for type; any other
		// fromType leaves btnConfirm null, and a click then only rebuilds the id and name lists.
		fromType = getIntent().getIntExtra("FromType", 1);
		type = getIntent().getIntExtra("Type", 2);
		workId = getIntent().getStringExtra("workId");
		// The layout must be set before the init helpers below, because each of them looks up its
		// views with findViewById.
		setContentView(R.layout.group_select_layout);
		initTopBar();
		initListView();
		initSelectAll();

		switch (fromType) {
			case CHAT:
				mBar.setTitle("选择收信人"); //----选择收信人
				btnConfirm = "下一步";
				break;
			case TIMELINE_SHARE:
				mBar.setTitle("分享到时光轴"); //-----分享到时光轴
				btnConfirm = "分享";
				break;
			default:
				break;
		}
		sureBtn = (Button) findViewById(R.id.friend_list_sure_btn);
		sureBtn.setText(btnConfirm);
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rebuilds friendId and friendName from the current selection first, since both
				// branches read them.
				getIdAndName();
				switch (fromType) {
					case CHAT:
						Bundle bundle = new Bundle();
						bundle.putString("friendID", friendId.toString());
						bundle.putString("friendName", friendName.toString());
						bundle.putInt("Type", type);
						// More than one selected item marks the chat as a group chat; a single
						// item opens a one-to-one chat.
						bundle.putBoolean("Group", selectItems.size() > 1); //用来标识是群聊，用于加载群聊历史记录 //-----群聊
						IntentUtil.start_activity(GroupSelectActivity2.this, ChatActivity.class, CHAT, bundle);
						break;
					case TIMELINE_SHARE:
						showShareConfirmDialog();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 分享确认dialog
	 */
	private void showShareConfirmDialog() {
		// Only the positive button sends the share; the negative one just closes the dialog, and a
		// touch outside also cancels it.
		AlertDialog dialog = new  AlertDialog
		.Builder(this)
				.setMessage(R.string.sure_share_work)
				.setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareWork();
					}
				})
				.setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 分享work到时光轴
	 */
	private void shareWork() {
		// Sends the work id and the comma-joined user ids built by getIdAndName, so this must run
		// after that method.
		RequestParams params = new RequestParams();
		params.put("key", getKey());
		params.put("Id", String.valueOf(workId));
		params.put("UserId", friendId.toString());
		Helper.showDialog(this);
		Helper.getHttpClient().post(BaseURL.TIMELINE_SHARE, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				Helper.removeDialog();
				BaseModel bm = ParseJSON.baseValidate(response);
				// On a validated success the screen closes; any other result keeps it open so the
				// user can try again.
				if(ParseJSON.baseModel(GroupSelectActivity2.this, bm)) {
					Toast.makeText(GroupSelectActivity2.this, "分享成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(GroupSelectActivity2.this, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String response) {
				// The progress dialog is removed on both the success and the failure path before
				// the toast.
				Helper.removeDialog();
				Toast.makeText(GroupSelectActivity2.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 初始化全选按钮
	 */
	private void initSelectAll() {
		isSelectAll = (CheckBox) findViewById(R.id.select_all);
		isSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Clears and then refills selectItems from every class, marking each class and
				// item selected and setting selectCount to the class's full item count; all items
				// are flagged, but only items of type 0 enter selectItems.
				if(isChecked) {
					//---先清空，再重新加入，确保不要加入重复的项
					selectItems.clear();
					for(int i = 0; i < datas.size(); i ++) {
						JxClassItem classItem = datas.get(i);

						classItem.setSelect(true);
						classItem.selectCount = classItem.getSelectItems().size();
						//---遍历jx班级的所有项进行选择
						for(LinkSelectItem item : classItem.getSelectItems()) {
							item.setSelect(true);
							//---保证没有添加重复，只加入type为0的项
							if(!selectItems.contains(item) && item.getType() == 0) {
								selectItems.add(item);
							}
						}
					}
				} else if(!isChecked) {
					// 如果全部选中
					if(selectItems.size() == stuNum) {
						// Unchecking clears only when everything is selected. refreshCount also
						// unchecks the box whenever the count falls below stuNum, and without this
						// check that call would wipe a partial selection: for example, with 4 of 5
						// still picked after one item is deselected.
						selectItems.clear();
						for(int i = 0; i < datas.size(); i ++) {
							JxClassItem classItem = datas.get(i);
							classItem.setSelect(false);
							classItem.selectCount = 0;
							for(LinkSelectItem item : classItem.getSelectItems()) {
								item.setSelect(false);
							}
						}
					}
				}
				// Also reached when refreshCount itself toggles the box; setChecked only fires
				// this listener when the state actually changes, so the re-entry stops after one
				// round.
				refreshCount();
			}
		});
	}

	private void refreshCount() {
		// With 3 items selected under CHAT the button reads 下一步(3); with none it is disabled and
		// shows the bare label.
		sureBtn.setEnabled(selectItems.size() > 0);
		sureBtn.setText(selectItems.size() > 0 ? (btnConfirm + "(" + selectItems.size() + ")") : btnConfirm);
		// Keeps the select-all box matched to the selection, which re-enters its listener as
		// handled there.
		if(selectItems.size() == stuNum) {
			isSelectAll.setChecked(true);
		} else {
			isSelectAll.setChecked(false);
		}
		// Redraws the rows so the changed select flags and class states show.
		mAdapter.notifyDataSetChanged();
	}

	private void initTopBar() {
		mBar = (TopBar) findViewById(R.id.friend_list_topbar);
		mBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}
	
	private void initListView() {
		listView = (ExpandableListView) findViewById(R.id.friend_list_listview);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				//---jx班级，这里定位到的是班级，然后切换该班级下对应item的选中状态
				JxClassItem classItem = datas.get(groupPosition);
				itemClickOperation(classItem, childPosition);
				// Returning false leaves the click unconsumed.
				return false;
			}

		});
	}

	private void itemClickOperation(JxClassItem classItem, int childPosition) {

		// Toggles one item and keeps selectCount as the number of selected items in its class. In
		// a class of 3 with 2 selected, selecting the third gives 3 == 3 and marks the class
		// selected; deselecting it again gives 2 and clears the class flag.
		LinkSelectItem item = classItem.getSelectItems().get(childPosition);

		boolean isSelect = item.isSelect();
		item.setSelect(!isSelect);
		if(item.isSelect()) {
			classItem.selectCount ++;
			if(classItem.selectCount == classItem.getSelectItems().size())
				classItem.setSelect(true);
			// The contains checks keep selectItems free of duplicates.
			if(!selectItems.contains(item))
				selectItems.add(item);
		} else {
			classItem.selectCount --;
			if(classItem.selectCount != classItem. getSelectItems().size()) // 未全部选中时取消班级的选中状态
				classItem.setSelect(false);
			if(selectItems.contains(item))
				selectItems.remove(item);
		}
		refreshCount();
	}

	private void classClickOperation(JxClassItem item) {
		String ClassName_item = item.getClassName();
		// Toggles the class, then walks every class for items of type 0 whose class name matches
		// this one and sets them to the new state; selectCount jumps to the full item count or to
		// 0.
		item.setSelect(!item.isSelect());

		for(int i = 0; i < datas.size(); i++) {
			for(LinkSelectItem linkItem : datas.get(i).getSelectItems()) {
				//--找到对应班级名称、且type为0的项
				if(ClassName_item.equals(linkItem.getClassName()) && linkItem.getType() == 0) {
					if(item.isSelect()) {
						item.selectCount = item.getSelectItems().size();
						linkItem.setSelect(true);
						if(!selectItems.contains(linkItem)) {
							selectItems.add(linkItem);
						}
					} else {
						item.selectCount = 0;
						linkItem.setSelect(false);
						if(selectItems.contains(linkItem)) {
							selectItems.remove(linkItem);
						}
					}
				}
			}
		}
		refreshCount();
	}


	@Override
	protected void main() {
		/** 构造选定的列表项.就是把选中的好友分装进一个arraylist*/
		selectItems = new ArrayList<LinkSelectItem>();

		/** 这个datas是班级列表*/
		datas = new ArrayList<JxClassItem>();
		// The adapter is given the same datas list, so requestData only has to add to it and
		// notify.
		mAdapter = new GroupSelectAdapter2(this, datas, new GroupSelectAdapter2.SelectCallback() {

			@Override
			public void select(JxClassItem item) {
				//---点击班级，全选或者全不选该班级
				classClickOperation(item);
			}
		});
		listView.setAdapter(mAdapter);
		listView.setGroupIndicator(null);
		//---展开第一个班级

		if(!datas.isEmpty())
			listView.expandGroup(0);
		// Closed in the onFinish of requestData.
		Helper.showDialog(this);
		/** 实际请求数据*/
		requestData();
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		params.put("Type", String.valueOf(type));

		Helper.getHttpClient().post(BaseURL.CHAT_GROUP_LIST2, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				BaseList<JxClassItem> model = ChatJsonParse.getChatGroupList2(response);
				if(ParseJSON.baseModel(GroupSelectActivity2.this, model)) {
					ArrayList<JxClassItem> list = model.getList();
					// stuNum sums the item counts of every class and is the total that
					// refreshCount compares against to tick select-all.
					for(int i = 0; i < list.size(); i ++) {  //---统计所有学生的数量
						stuNum += list.get(i).getSelectItems().size();
					}
					datas.addAll(list);
					mAdapter.notifyDataSetChanged();
					// Opens the first class once data has arrived.
					if(!datas.isEmpty())
						listView.expandGroup(0);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Removes the loading dialog shown in main on success and failure alike.
				Helper.removeDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Shows the failure content returned with the error.
				Helper.toast(GroupSelectActivity2.this, content);
			}
		});
	}

	/**
	 * 获取Id字符串和Name字符串，用selectItems创建，原则就是name和id对应着来
	 */
	protected void getIdAndName() {
		// Creates fresh builders on each call so repeated presses don't append to old values. For
		// items with ids 3 and 7 and names A and B, friendId becomes "3,7" and friendName becomes
		// "A,B", with no trailing comma.
		int size = selectItems.size();
		//---还是要重新new一个
		friendId = new StringBuilder();
		friendName = new StringBuilder();
		for(int i = 0; i < size; i ++) {
			LinkSelectItem item = selectItems.get(i);
			friendId.append(item.getUserId());
			friendName.append(item.getUserName());
			if(i < size - 1) {
				friendId.append(",");
				friendName.append(",");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CHAT:
				if(resultCode != RESULT_OK || data == null)
					return;
				// When ChatActivity reports GroupSuccess this screen closes too; a missing extra
				// counts as false.
				boolean group = data.getBooleanExtra("GroupSuccess", false);
				if(group)  //---是群组的话，返回到聊天之前的界面
					finish();
				break;
			default:
				break;
		}
	}
	
}
