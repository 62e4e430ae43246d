/*
 * Pairs a resource name with a checked flag; the one-argument constructor leaves isChecked false.
 */
package com.pridaza.data;

public class FilterItem {

	public String resName;
	public boolean isChecked;

	public FilterItem(String resName, boolean isChecked) {
		super();
		this.resName = resName;
		this.isChecked = isChecked;
	}
	public FilterItem(String resName) {
		super();
		this.resName = resName;
	}
	
};
