/*
 * Pages through PhotoItems in a ViewPager, with one PagerGestureView built per photo at
 * construction. instantiateItem attaches a page and only then calls setInfo with the big image, so
 * images load as pages come into range. Pages and data are separate lists that callers keep in
 * step: removeView drops a page, the caller removes the photo, and POSITION_NONE makes the pager
 * rebuild its pages on notifyDataSetChanged.
 */
package com.pridaza.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.custom.PagerGestureView;
import com.pridaza.data.friend.myself.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览，每张图片一个PagerGestureView，进入页面时才加载图片
 */
public class ImagePreviewAdapter extends PagerAdapter {

	/**
	 * Parallel to datas by index; both lists must shrink together, or instantiateItem pairs a page
	 * with the wrong photo.
	 */
	private List<View> mListViews = new ArrayList<View>();
	private ArrayList<PhotoItem> datas;

	public ImagePreviewAdapter(Activity activity, ArrayList<PhotoItem> datas,
			ImagePreviewActivity.LongClickCallback callback, boolean isDownLoad) {
		this.datas = datas;
		for (int i = 0; i < datas.size(); i++) {
			mListViews.add(new PagerGestureView(activity, callback, isDownLoad));
		}
	}

	public List<View> getmListViews() {
		return mListViews;
	}

	/**
	 * 删除一页，数据由调用者删除
	 */
	public void removeView(int position) {
		// Only the page list shrinks; until the caller removes the matching PhotoItem, page i
		// still shows datas.get(i) of the old list.
		mListViews.remove(position);
	}

	@Override
	public int getCount() {
		// The count follows the pages, not datas.
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 删除后重新生成页面
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PagerGestureView view = (PagerGestureView) mListViews.get(position);
		container.addView(view);
		// Called each time a page is instantiated, including after a rebuild.
		view.setInfo(datas.get(position).getBigAvatar());
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
