/*
 * Shows a flat selection list that mixes person rows and class rows, each with a checkbox that
 * mirrors the item's select flag. The item type (0 for a person, anything else for a class) picks
 * both the view type and the layout, and each layout keeps its own holder in the view tag. getView
 * sets no listeners; the checked state is read from the items on every bind, so changing a flag
 * and refreshing the list updates the checkbox.
 */
package com.pridaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaza.data.chat.LinkSelectItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;

import java.util.ArrayList;

public class GroupSelectAdapter extends BaseAdapter {

	private ArrayList<LinkSelectItem> datas;

	public GroupSelectAdapter(ArrayList<LinkSelectItem> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Item types must be 0 or 1 to fit the two declared view types; the list then hands back a
		// recycled view of the same type, which keeps the tag casts below valid.
		return datas.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkSelectItem item = datas.get(position);
		if (item.getType() == 0) {
			ViewHolderPerson holder = null;
			if (convertView == null) {
				holder = new ViewHolderPerson();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.link_person_select_item, null);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.link_person_select_item_avatar);
				holder.name = (TextView) convertView
						.findViewById(R.id.link_person_select_item_name);
				holder.select = (CheckBox) convertView
						.findViewById(R.id.link_person_select_item_rb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderPerson) convertView.getTag();
			}
			// The avatar is requested from the shared loader at small-avatar size on every bind,
			// including binds of recycled rows.
			CustomImageLoader.getInstance().downLoad(
					CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getAvatar(),
					holder.avatar);
			holder.name.setText(item.getUserName());
			// Set on every bind because a recycled row still holds the previous item's check
			// state.
			holder.select.setChecked(item.isSelect());
		} else {
			ViewHolderClass holder = null;
			if (convertView == null) {
				holder = new ViewHolderClass();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.link_class_item, null);
				holder.className = (TextView) convertView
						.findViewById(R.id.link_class_select_item_txt);
				holder.select = (CheckBox) convertView
						.findViewById(R.id.link_person_select_item_rb);
				// Made visible once when the view is inflated; recycled views keep that
				// visibility.
				holder.select.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderClass) convertView.getTag();
			}
			holder.className.setText(item.getClassName());
			holder.select.setChecked(item.isSelect());
		}
		return convertView;
	}

	class ViewHolderPerson {
		ImageView avatar;
		TextView name;
		CheckBox select;
	}

	class ViewHolderClass {
		TextView className;
		CheckBox select;
	}

}
