/*
 * Adapter for an expandable list with one group per class and one child per entry of that class's
 * getArrayChildren list. It reads the caller's class list on every call, so changes to that list
 * show after a notify. Group rows show the class name, the child count and an arrow for the
 * expanded state. Child rows show each entry, filled in from the latest locally stored chat when
 * the entry has no unread messages.
 */
package com.pridaza.activity.jx;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.data.chat.JxClassItem;
import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.db.ChatTable;
import com.pridaza.kingkids.R;
import com.pridaza.ui.link.LinkItemView;

import java.util.ArrayList;

/**
 * jx班级列表的adapter，按班级分组
 *
 */
public class JXLinkListAdapter2 extends BaseExpandableListAdapter {

	//---父类列表（班级）
	private ArrayList<JxClassItem> mParent;
	private LayoutInflater inflater;
	/**
	 * Source of the last stored chat for each child row.
	 */
	private ChatTable chatTable;
	/**
	 * The current user's id, used as the first key of that lookup.
	 */
	private String myId;

	public JXLinkListAdapter2(Context context, ArrayList<JxClassItem> parent, String myId, ChatTable chatTable) {
		super();
		this.mParent = parent;
		inflater = LayoutInflater.from(context);
		this.chatTable = chatTable;
		this.myId = myId;
	}

	@Override
	public int getGroupCount() {
		return mParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mParent.get(groupPosition).getArrayChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParent.get(groupPosition).getClassName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mParent.get(groupPosition).getArrayChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just the group and child positions.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// With a single class every group row is an empty LinearLayout, so no class header shows.
		if(mParent.size()==1)
			//---只有一个班级时不显示班级标题，直接返回一个空的linearLayout
			return new LinearLayout(parent.getContext());
		ViewHolder holder = new ViewHolder();
		// An empty placeholder that comes back as convertView is a LinearLayout with no holder
		// tag, so it is replaced by inflating a real row.
		if(convertView == null || convertView instanceof LinearLayout) {
			convertView = inflater.inflate(R.layout.link_class_item, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.link_class_select_item_txt);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.tvNum.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			//---复用已有的view
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow points down for an expanded class and right for a collapsed one.
		if(isExpanded == true) {
			holder.ivArrow.setImageResource(R.drawable.arrow_down);
		} else {
			holder.ivArrow.setImageResource(R.drawable.arrow_right);
		}
		//---标记上文字
		holder.tvTitle.setText(getGroup(groupPosition).toString());
		// A class with 12 children shows (12).
		holder.tvNum.setText("(" + mParent.get(groupPosition).getArrayChildren().size() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses an existing LinkItemView when one is given.
		if(convertView == null) {
			convertView = new LinkItemView(parent.getContext());
		}
		//--开始设置底层的学生
		JxLinkItem item = (JxLinkItem) mParent.get(groupPosition).getArrayChildren().get(childPosition);
		//没有未读消息时才用本地最后一条聊天记录更新内容
		if(item.getUnRead() == 0) {
			// Only entries without unread messages take their content and date from the last
			// stored chat with that user, and if none is stored the entry keeps its own text; this
			// writes into the item, so the change stays in the data list.
			ChatItem chatItem = chatTable.queryLastItem(myId, item.getUserId());
			if(chatItem != null) {
				item.setContent(chatItem.getContent());
				item.setDate(chatItem.getDate());
			}
		}
		((LinkItemView) convertView).setInfo(item);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Only passes through to the base class.
		super.registerDataSetObserver(observer);
	}

	/**
	 * Holds the views of an inflated group row and is kept in its tag for reuse.
	 */
	protected class ViewHolder {
		TextView tvTitle;
		TextView tvNum;
		ImageView ivArrow;
	}
}
