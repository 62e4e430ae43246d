/*
 * Lays out rows of people as a horizontal grid, one list row per inner list, and splits the screen
 * width evenly among that row's members. The view type is the row's size minus one, so a recycled
 * row layout already holds as many cells as the new row needs. getView builds cells only when
 * nothing is recycled, and setInfo then fills them.
 */
package com.pridaza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pridaza.custom.grid.PersonGridLayout;
import com.pridaza.custom.grid.PersonGridView;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

public class GridPersonAdapter extends BaseAdapter {

  private ArrayList<ArrayList<BasePerson>> datas;

  public GridPersonAdapter(ArrayList<ArrayList<BasePerson>> datas) {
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
    // Rows must hold 1 to 4 people so the type stays within the 4 declared types; a row of 3 gets
    // type 2.
    return datas.get(position).size() - 1;
  }

  @Override
  public int getViewTypeCount() {
    return 4;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ArrayList<BasePerson> data = datas.get(position);
    if (convertView == null) {
      PersonGridLayout layout = new PersonGridLayout(parent.getContext());
      layout.setDescendantFocusability(LinearLayout.FOCUS_BLOCK_DESCENDANTS);
      int size = data.size();
      // With a 1080-pixel display and 3 people, each cell is 360 wide; the row size is a divisor
      // here, so a row must not be empty.
      int width = Helper.getDisplayWidth(parent.getContext()) / size;
      int height = getHeight(size, width);
      for (int i = 0; i < size; i++) {
        PersonGridView gridView = new PersonGridView(parent.getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        gridView.setLayoutParams(param);
        gridView.setPadding(1, 0, 1, 0);
        gridView.setFocusable(false);
        layout.addView(gridView);
      }
      convertView = layout;
    }
    ((PersonGridLayout) convertView).setInfo(data);
    return convertView;
  }

  /**
   * Single-person rows are half as tall as they are wide (720 wide gives 360); pairs get width /
   * 1.3 (540 gives 415); larger rows are square.
   */
  private int getHeight(int size, int width) {
    int height = width;
    switch (size) {
    case 1:
      height = width / 2;
      break;
    case 2:
      height = (int) (width / 1.3);
      break;

    default:
      break;
    }
    return height;
  }

}
