package com.pridaza.data.tableview;

/**
 * An item of a list that can be marked as clickable or not.
 */
public interface IListItem {

	/**
	 * Determine if this {@link IListItem} can be clicked.
	 * 
	 * @return True if this {@link IListItem} is clickable, and false otherwise.
	 */
	public boolean isClickable();

	/**
	 * Changes whether this item can be clicked, as later read by isClickable.
	 */
	public void setClickable(boolean _clickable);
}
