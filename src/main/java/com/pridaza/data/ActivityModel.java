/*
 * Pairs one contest's detail with its list of works; both fields stay null until set, and the
 * setters keep the caller's own references.
 */
package com.pridaza.data;

import com.pridaza.custom.work.WorkItem;
import com.pridaza.data.friend.match.WorksDetailsModel;

import java.util.ArrayList;

/**
 * 比赛详情接口返回的model
 */
public class ActivityModel extends BaseModel {
	private WorksDetailsModel detail;
	private ArrayList<WorkItem> workItems;

	public WorksDetailsModel getDetail() {
		return detail;
	}

	public void setDetail(WorksDetailsModel detail) {
		this.detail = detail;
	}

	public ArrayList<WorkItem> getWorkItems() {
		return workItems;
	}

	public void setWorkItems(ArrayList<WorkItem> workItems) {
		this.workItems = workItems;
	}
}
