/*
 * Extends BaseModel with a list of StudyItem, stored and returned as the same reference; null
 * until set.
 */
package com.pridaza.data.study;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

public class StudyList extends BaseModel {

	private ArrayList<StudyItem> datas;

	public ArrayList<StudyItem> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<StudyItem> datas) {
		this.datas = datas;
	}
}
