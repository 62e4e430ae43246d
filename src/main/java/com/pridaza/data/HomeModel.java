/*
 * Extends BaseModel with one BasePerson and a list of WorkItem2 entries, exposed through plain
 * accessors; both stay null until their setters run.
 */
package com.pridaza.data;

import com.pridaza.custom.person.BasePerson;
import com.pridaza.custom.work.WorkItem2;

import java.util.ArrayList;

public class HomeModel extends BaseModel {
	private BasePerson person;
	private ArrayList<WorkItem2> workItems;

	public BasePerson getPerson() {
		return person;
	}

	public void setPerson(BasePerson person) {
		this.person = person;
	}

	public ArrayList<WorkItem2> getWorkItems() {
		return workItems;
	}

	public void setWorkItems(ArrayList<WorkItem2> workItems) {
		this.workItems = workItems;
	}

}
