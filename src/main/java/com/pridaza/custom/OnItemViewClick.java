/*
 * Callback that hands back the item of type T whose view was clicked.
 */
package com.pridaza.custom;

public interface OnItemViewClick<T>{
	public void onItemViewClick(T t);

}
