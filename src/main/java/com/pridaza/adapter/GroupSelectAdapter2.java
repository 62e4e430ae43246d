/*
 * Feeds an expandable list in which each group is a class and its children are the class's
 * selectable people. Group rows show the class name, an arrow that follows the expanded state, and
 * a checkbox. Tapping that checkbox only reports the class to the SelectCallback, which owns any
 * change to the selection. Child rows show avatar, name and the person's select flag. Both row
 * kinds read their checked state from the data on every bind, so the caller changes the flags and
 * asks the list to refresh.
 */
package com.pridaza.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaza.data.chat.JxClassItem;
import com.pridaza.data.chat.LinkSelectItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;

import java.util.ArrayList;

/**
 * 用于群组选择的adapter
 *
 */
public class GroupSelectAdapter2 extends BaseExpandableListAdapter {

  /**
   * Groups in display order; each group's getSelectItems list supplies its children, so both
   * positions index straight into these lists.
   */
  private ArrayList<JxClassItem> mParent;
  private LayoutInflater inflater;
  private SelectCallback callback;

  public GroupSelectAdapter2(Context context, ArrayList<JxClassItem> parent, SelectCallback callback) {
    mParent = parent;
    inflater = LayoutInflater.from(context);
    this.callback = callback;
  }

  @Override
  public int getGroupCount() {
    return mParent.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return mParent.get(groupPosition).getSelectItems().size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    // Returns the class name string, not the class item itself.
    return mParent.get(groupPosition).getClassName();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return mParent.get(groupPosition).getSelectItems().get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are the plain group and child positions.
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    final JxClassItem item = mParent.get(groupPosition);
    ViewHolderClass holder = new ViewHolderClass();
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.link_class_item, parent, false);
      holder.className = (TextView) convertView.findViewById(R.id.link_class_select_item_txt);
      holder.select = (CheckBox) convertView.findViewById(R.id.link_class_select_item_rb);
      holder.select.setVisibility(View.VISIBLE);
      holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
      holder.ivArrow.setVisibility(View.VISIBLE);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolderClass) convertView.getTag();
    }
    // The arrow image is chosen again on each bind because a recycled group view may come from a
    // row in the other state.
    if (isExpanded) {
      holder.ivArrow.setImageResource(R.drawable.arrow_down);
    } else {
      holder.ivArrow.setImageResource(R.drawable.arrow_right);
    }
    holder.className.setText(item.getClassName());
    // Checked when the class itself is flagged or every member counts as selected: 3 of 3 checks
    // it, 2 of 3 does not. A class with no members and a selectCount of 0 also shows as checked.
    holder.select.setChecked(item.isSelect() || (item.selectCount == item.getSelectItems().size()));
    // A new listener is set on each bind so that it refers to this position's class and not to the
    // class the recycled view showed before; only a click on the checkbox reports, since the row
    // itself gets no listener here.
    holder.select.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        callback.select(item);
      }
    });
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    final LinkSelectItem item = mParent.get(groupPosition).getSelectItems().get(childPosition);
    ViewHolderPerson holder = null;
    if (convertView == null) {
      holder = new ViewHolderPerson();
      // Inflated without a parent, unlike the group rows, so the layout attributes on the item
      // layout's root are not applied.
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_person_select_item, null);
      holder.avatar = (ImageView) convertView.findViewById(R.id.link_person_select_item_avatar);
      holder.name = (TextView) convertView.findViewById(R.id.link_person_select_item_name);
      holder.select = (CheckBox) convertView.findViewById(R.id.link_person_select_item_rb);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolderPerson) convertView.getTag();
    }
    CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getAvatar(), holder.avatar);
    holder.name.setText(item.getUserName());
    holder.select.setChecked(item.isSelect());
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Receives the class whose group checkbox was tapped.
   */
  public interface SelectCallback {
    public void select(JxClassItem item);
  }

  class ViewHolderPerson {
    ImageView avatar;
    TextView name;
    CheckBox select;
  }

  class ViewHolderClass {
    TextView className;
    CheckBox select;
    ImageView ivArrow;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    super.registerDataSetObserver(observer);
  }
}
