/*
 * Lists one person's work items, mixing date divider rows (items with file type -1) with work rows
 * that carry upload, delete, edit and optional share buttons. Each button forwards the row's item
 * to a callback chosen at construction, and the upload button switches between publishing and
 * cancelling according to the item's upload state. Button widths split the current display width
 * into thirds, or into quarters when the share button shows. Every listener, label and visibility
 * is reset on each bind because rows are recycled.
 */
package com.pridaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaza.custom.person.MyPerson;
import com.pridaza.custom.work.MyWorkItemView;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.kingkids.R;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

public class MyWorkListAdapter extends BaseAdapter {

	private ArrayList<WorkItem2> datas;
	/**
	 * True only when the join constructor is used; it is passed to each item view and turns on
	 * setting the join callback.
	 */
	private boolean isJoin;
	private MyWorkItemView.UploadCallBack uploadCallBack;
	private MyWorkItemView.EditCallBack editCallBack;
	private MyWorkItemView.DelCallBack deleteCallBack;
	private MyWorkItemView.ShareCallBack shareCallBack;
	private MyWorkItemView.JoinCallBack joinCallBack;
	/**
	 * Display width, read again on every getView call and used to size the row buttons.
	 */
	private int width;
	private MyPerson person;

	/**
	 * Sets only the list and the person; every callback field stays null and isJoin stays false.
	 */
	public MyWorkListAdapter(ArrayList<WorkItem2> list, MyPerson person) {
		this.datas = list;
		this.person = person;
	}

	/**
	 * Sets the four button callbacks; isJoin stays false and no join callback is set.
	 */
	public MyWorkListAdapter(ArrayList<WorkItem2> list,
			MyWorkItemView.UploadCallBack uploadCallBack, MyWorkItemView.EditCallBack editCallBack,
			MyWorkItemView.DelCallBack deleteCallBack, MyWorkItemView.ShareCallBack shareCallBack,
			MyPerson person) {
		this.datas = list;
		this.uploadCallBack = uploadCallBack;
		this.editCallBack = editCallBack;
		this.deleteCallBack = deleteCallBack;
		this.shareCallBack = shareCallBack;
		this.person = person;
	}

	/**
	 * 参与列表
	 * 
	 * @param list
	 * @param joinCallBack
	 * @param person
	 */
	public MyWorkListAdapter(ArrayList<WorkItem2> list,
			MyWorkItemView.JoinCallBack joinCallBack, MyPerson person) {
		// Only the join callback is set here; the upload, edit, delete and share callbacks stay
		// null.
		this.datas = list;
		this.isJoin = true;
		this.joinCallBack = joinCallBack;
		this.person = person;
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
		// Items with file type -1 are date dividers; every other item is a work row.
		return datas.get(position).getFileType() == -1 ? -1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WorkItem2 item = datas.get(position);
		width = Helper.getDisplayWidth(parent.getContext());
		if (getItemViewType(position) == -1) {
			ViewHolderDate holderDate;
			if (convertView == null) {
				holderDate = new ViewHolderDate();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.layout_date_divider, null);
				holderDate.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				convertView.setTag(holderDate);
			} else {
				holderDate = (ViewHolderDate) convertView.getTag();
			}
			// The divider shows the item's date as formatted by DateFormat.getDate.
			holderDate.tvDate.setText(DateFormat.getDate(item.getDate()));
		} else {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.work_item_layout, null);
				holder.itemView = (MyWorkItemView) convertView
						.findViewById(R.id.item);
				holder.btnUpload = (TextView) convertView
						.findViewById(R.id.buttonA);
				holder.btnDel = (TextView) convertView
						.findViewById(R.id.buttonB);
				holder.btnEdit = (TextView) convertView
						.findViewById(R.id.buttonC);
				holder.btnShare = (TextView) convertView
						.findViewById(R.id.buttonD);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemView.setInfo(item, isJoin);
			// Set only on the join list, the one case in which a join callback was supplied.
			if (isJoin) {
				holder.itemView.setJoinCallBack(joinCallBack);
			}

			// The upload button's icon, text and action all follow the upload state: an item not
			// yet uploaded offers publish, an uploaded one offers cancel. All three are reset on
			// each bind because a recycled row may have shown the other state.
			if (!item.isUploadState()) {
				holder.btnUpload.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.tools_upload, 0, 0);
				holder.btnUpload.setText(R.string.publish);
				holder.btnUpload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						uploadCallBack.upload(item);
					}
				});
			} else {
				holder.btnUpload.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.tools_upload_cancel, 0, 0);
				holder.btnUpload.setText(R.string.publish_cancel);
				holder.btnUpload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						uploadCallBack.cancel(item);
					}
				});
			}
			holder.btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteCallBack.callBack(item);
				}
			});
			holder.btnEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					editCallBack.callBack(item);
				}
			});
			if (person.getUserType() == 1 && item.isUploadState()) {
				// 用户类型为1且已上传才显示分享
				holder.btnUpload.getLayoutParams().width = width / 4;
				holder.btnShare.getLayoutParams().width = width / 4;
				holder.btnEdit.getLayoutParams().width = width / 4;
				holder.btnDel.getLayoutParams().width = width / 4;
				holder.btnShare.setVisibility(View.VISIBLE);
				holder.btnShare.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						shareCallBack.callBack(item);
					}
				});
			} else {
				holder.btnUpload.getLayoutParams().width = width / 3;
				holder.btnEdit.getLayoutParams().width = width / 3;
				holder.btnDel.getLayoutParams().width = width / 3;
				// Hidden with GONE so that its space goes to the three remaining buttons, and
				// reset on each bind because a recycled row may have shown it.
				holder.btnShare.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolderDate {
		TextView tvDate;
	}

	class ViewHolder {
		MyWorkItemView itemView;
		TextView btnUpload;
		TextView btnDel;
		TextView btnEdit;
		TextView btnShare;
	}

}
