/*
 * Contest details: id, title, content, prize, a time text, a rule link and an entry flag. content
 * and prize have setters only, so they cannot be read back through this class.
 */
package com.pridaza.data.friend.match;

/**
 * 比赛详情
 */
public class WorksDetailsModel {
	private int id;
	private String title;
	private String content;
	private String prize;
	private String matchTime;
	private String rule;// 比赛规则的链接
	private int mayMatch;// 0: 不可参赛  1: 可以参赛

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	/**
	 * Despite the "is" prefix, this returns the raw int: 0 means the user may not enter and 1
	 * means they may, per the field's note.
	 */
	public int isMayMatch() {
		return mayMatch;
	}

	public void setMayMatch(int mayMatch) {
		this.mayMatch = mayMatch;
	}
}
