/*
 * Turns a list of ResolveInfo entries into grid cells that show each app's icon and label, loaded
 * through the PackageManager captured at construction. getView inflates a cell only when no view
 * is recycled and sizes it from the screen width. It stores the cell's two child views in an
 * ItemHolder kept as the view's tag, so a reused cell is only refilled.
 */
package com.pridaza.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaza.kingkids.R;

import java.util.List;

public class InviteAdapter extends BaseAdapter {
	private List<ResolveInfo> mDatas;
	private PackageManager packageManager;

	public InviteAdapter(Context context, List<ResolveInfo> packages) {
		// The list is stored as given, not copied, so later changes to it show once the adapter is
		// notified.
		this.mDatas = packages;
		packageManager = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.share_dialog_item, null);
			mHolder = new ItemHolder();
			mHolder.icon = (ImageView) convertView
					.findViewById(R.id.dialog_item_icon);
			mHolder.title = (TextView) convertView
					.findViewById(R.id.dialog_item_title);

			// Cells are sized from the screen width: at 1080 pixels a cell is 270 wide and 360
			// tall, with a 180-pixel square icon.
			int width = parent.getContext().getResources()
					.getDisplayMetrics().widthPixels;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					width / 4, width / 3);
			mHolder.icon.getLayoutParams().height = width / 6;
			mHolder.icon.getLayoutParams().width = width / 6;
			convertView.setLayoutParams(params);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ItemHolder) convertView.getTag();
		}
		// Icon and label are loaded on every bind, for new and reused cells alike.
		ResolveInfo resolveInfo = mDatas.get(position);
		mHolder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
		mHolder.title.setText(resolveInfo.loadLabel(packageManager).toString());
		return convertView;
	}

	class ItemHolder {
		private ImageView icon;
		private TextView title;
	}

}
