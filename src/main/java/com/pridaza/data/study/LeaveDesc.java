/*
 * Holds two independent description strings with plain getters and setters; neither is validated
 * or defaulted, so both start null.
 */
package com.pridaza.data.study;

public class LeaveDesc {

	private String dialogDesc;
	private String calendarLeaveDesc;

	public String getDialogDesc() {
		return dialogDesc;
	}

	public void setDialogDesc(String dialogDesc) {
		this.dialogDesc = dialogDesc;
	}

	public String getCalendarLeaveDesc() {
		return calendarLeaveDesc;
	}

	public void setCalendarLeaveDesc(String calendarLeaveDesc) {
		this.calendarLeaveDesc = calendarLeaveDesc;
	}

}
