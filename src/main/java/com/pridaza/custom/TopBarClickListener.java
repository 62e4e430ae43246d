/*
 * Callback for the two TopBar buttons: leftBtnClick and rightBtnClick.
 */
package com.pridaza.custom;

public interface TopBarClickListener {
	
	public void leftBtnClick();
	
	public void rightBtnClick();

}
