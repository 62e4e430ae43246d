/*
 * The contest home reply: BaseModel's code and error text plus the list of MatchModel entries,
 * which is null until set.
 */
package com.pridaza.data.friend.match;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/**
 * 比赛首页接口返回的model
 */
public class MatchsModel extends BaseModel {
	private ArrayList<MatchModel> data;

	public ArrayList<MatchModel> getData() {
		return data;
	}

	public void setData(ArrayList<MatchModel> data) {
		this.data = data;
	}
}
