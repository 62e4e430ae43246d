package com.pridaza.data.jx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pridaza.kingkids.R;

import java.util.ArrayList;

/**
 * A vertical group of JxItemView rows built from a list, with table-style backgrounds chosen by
 * each row's position.
 */
public class JxGroupView extends LinearLayout {

	private JxGroupItemClick itemClick;

	public JxGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JxGroupView(Context context) {
		super(context);
	}

	/**
	 * Appends rows, so calling it again adds a second set. An empty list adds nothing.
	 */
	public void init(ArrayList<JxItem> list) {
		final int size = list.size();

		for (int i = 0; i < size; i++) {
			final JxItem item = list.get(i);
			JxItemView itemView = new JxItemView(getContext());
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(itemView, params);
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// itemClick is read at tap time, so setItemOnClick must have been called by
					// then. The first argument is the item's type, not its index.
					itemClick.onItem(item.getType(),item.getTitle());
				}
			});

			// 设置背景
			if (size == 1) {
				// A lone row gets the single background. Otherwise the first, last and middle rows
				// each get their own.
				itemView.setBackgroundResource(R.drawable.table_item_bg_single);
			} else {
				if (i == 0) {
					itemView.setBackgroundResource(R.drawable.table_item_bg_first);
				} else if (i == size - 1) {
					itemView.setBackgroundResource(R.drawable.table_item_bg_bottom);
				} else {
					itemView.setBackgroundResource(R.drawable.table_item_bg_middle);
				}
			}
			itemView.setInfo(item);
		}
	}

	public void updateBall(){
		for(int i=0;i<getChildCount();i++){
			// Every child is cast, so only JxItemView rows may be added to this group.
			JxItemView itemView=(JxItemView) getChildAt(i);
			itemView.updateBall();
		}
	}
	
	public void setItemOnClick(JxGroupItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public interface JxGroupItemClick {
		void onItem(int position, String title);
	}
}
