/*
 * Renders CommentChatItems as rows built in code, with an avatar on the left and, on the right, a
 * name-and-time line above the comment. createView builds each row once and fills a ViewHolder
 * stored as the row's tag; getView then rebinds the image, texts and click listener for the
 * current position. Tapping the avatar opens the viewer's own home when the commenter id equals
 * userId, and otherwise the commenter's home with their id and name.
 */
package com.pridaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.data.friend.message.CommentChatItem;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.ScreenTools;

import java.util.ArrayList;

/**
 * 作品评论列表：头像、昵称、时间和评论内容。点击头像进入评论者主页，userId为当前用户
 */
public class CommentAdapter extends BaseAdapter {

	private ArrayList<CommentChatItem> datas;
	/**
	 * Id of the viewing user, compared with each commenter's id.
	 */
	private String userId;

	public CommentAdapter(ArrayList<CommentChatItem> datas, String userId) {
		this.datas = datas;
		this.userId = userId;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// final so the click listener captures this position's item; each bind installs a new
		// listener, replacing the one left by the previous item.
		final CommentChatItem item = datas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createView(parent.getContext(), holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getImgUrl(),
				holder.avatar);
		holder.name.setText(item.getSenderName());
		holder.time.setText(DateFormat.formatTime(item.getTime()));
		holder.content.setText(item.getContent());
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the list to have been created with an Activity context.
				Activity activity = (Activity) v.getContext();
				// 自己的评论进入我的主页
				if (item.getUserId().equals(userId)) {
					IntentUtil.start_activity(activity, MyHomeActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("ID", item.getUserId());
					bundle.putString("UserName", item.getSenderName());
					IntentUtil.start_activity(activity, OtherHomeActivity.class, bundle);
				}
			}
		});
		return convertView;
	}

	private View createView(Context context, ViewHolder holder) {
		// Padding scales with screen width: a 1080-px-wide display gives pad = 22 px.
		int pad = Helper.getDisplayWidth(context) / 48;
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(pad, pad, pad, pad);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		holder.avatar = new ImageView(context);
		// Kept non-focusable so the row can still receive list item clicks.
		holder.avatar.setFocusable(false);
		int size = ScreenTools.getChatAvatarSize(context);
		layout.addView(holder.avatar, new LinearLayout.LayoutParams(size, size));

		LinearLayout right = new LinearLayout(context);
		right.setOrientation(LinearLayout.VERTICAL);
		right.setPadding(pad, 0, 0, 0);
		// Width 0 with weight 1 gives the text column all the width left after the avatar.
		layout.addView(right, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout top = new LinearLayout(context);
		right.addView(top);
		holder.name = new TextView(context);
		holder.name.setTextSize(14);
		holder.name.setSingleLine(true);
		holder.name.setTextColor(Color.rgb(38, 89, 116));
		// Same weighting inside the top line: the name takes the remaining space on one line,
		// leaving the time at the right edge.
		top.addView(holder.name, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		holder.time = new TextView(context);
		holder.time.setTextSize(12);
		holder.time.setTextColor(Color.GRAY);
		top.addView(holder.time);
		holder.content = new TextView(context);
		holder.content.setTextSize(15);
		holder.content.setTextColor(Color.BLACK);
		right.addView(holder.content);
		return layout;
	}

	/**
	 * Caches the four child views so that rebinding does not search the row again.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView content;
	}

}
