/*
 * Serializable holder for app-wide settings: flower price and free-flower count, several on/off
 * switches, the work-photo limit, a cache setting, a name list and four invite texts. The switches
 * are set from ints and read back as booleans, so callers pass the raw 0/1 values they receive.
 */
package com.pridaza.data;

import java.io.Serializable;

/**
 * 应用设置
 */
public class AppSet implements Serializable{
	/** 默认设置的ＳＶＵＩＤ */
	private static final long serialVersionUID = -7088922820997007704L;
	private int flowerPrice;//充花的金额
	private int freeFlowerCount;/*充值免费鲜花数*/
	private boolean interactionFlag;// =1时，正常互动；=0时，互动功能不可用
	private boolean letterOnOff;// =1时，注册用户收到的信件自动显示给系统管理界面；=0时，不显示
	private boolean notice;// 通知类提醒，是否接受 1：是 0 ：否
	private boolean letter;
	private boolean comment;
	private boolean share;// 分享类提醒，是否接受 1：是 0 ：否
	private boolean attention;// 是否接受关注我的人的最新动态 1：是 0 ：否
	private boolean night;// 勿扰时间
	private int workPhotoMaxNum; // 作品图片最大张数
	/**
	 * Unlike the switches, this is kept as the raw int with no 0/1 conversion.
	 */
	private int allowCache;// 是否允许缓存图片
	private String jxListStr;// 小学名单,逗号分隔

	private String invateTitle;//推荐链接标题
	private String invateDesc;//推荐语
	private String invateLinkURL;//推荐链接地址
	private String invateImageURL;//推荐图片
	
	
	public int getAllowCache() {
		return allowCache;
	}
	public void setAllowCache(int allowCache) {
		this.allowCache = allowCache;
	}
	public int getFreeFlowerCount() {
		return freeFlowerCount;
	}
	public void setFreeFlowerCount(int freeFlower) {
		this.freeFlowerCount = freeFlower;
	}
	/**
	 * The price accessors read and write flowerPrice.
	 */
	public int getPrice() {
		return flowerPrice;
	}
	public void setPrice(int price) {
		this.flowerPrice = price;
	}
	public boolean isInteractionFlag() {
		return interactionFlag;
	}
	/**
	 * Only exactly 1 turns a switch on: setInteractionFlag(1) stores true, while 0, 2 or -1 all
	 * store false. Every int-taking switch setter below follows the same rule.
	 */
	public void setInteractionFlag(int interactionFlag) {
		this.interactionFlag = interactionFlag==1;
	}
	public boolean isLetterOnOff() {
		return letterOnOff;
	}
	public void setLetterOnOff(int letterOnOff) {
		this.letterOnOff = letterOnOff==1;
	}
	public boolean isNotice() {
		return notice;
	}
	public void setNotice(int system) {
		this.notice = system==1;
	}
	public boolean isComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment==1;
	}
	public boolean isLetter() {
		return letter;
	}
	public void setLetter(int letter) {
		this.letter = letter==1;
	}
	public boolean isShare() {
		return share;
	}
	public void setShare(int share) {
		this.share = share==1;
	}
	public boolean isAttention() {
		return attention;
	}
	public void setAttention(int attention) {
		this.attention = attention==1;
	}
	public boolean isNight() {
		return night;
	}
	public void setNight(int night) {
		this.night = night==1;
	}
	public int getWorkPhotoMaxNum() {
		return workPhotoMaxNum;
	}
	public void setWorkPhotoMaxNum(int maxPhotoNum) {
		this.workPhotoMaxNum = maxPhotoNum;
	}
	public String getJxListStr() {
		return jxListStr;
	}
	public void setJxListStr(String jxListStr) {
		this.jxListStr = jxListStr;
	}
	public String getInvateTitle() {
		return invateTitle;
	}
	public void setInvateTitle(String invateTitle) {
		this.invateTitle = invateTitle;
	}
	public String getInvateDesc() {
		return invateDesc;
	}
	public void setInvateDesc(String invateDesc) {
		this.invateDesc = invateDesc;
	}
	public String getInvateLinkURL() {
		return invateLinkURL;
	}
	public void setInvateLinkURL(String invateLinkURL) {
		this.invateLinkURL = invateLinkURL;
	}
	public String getInvateImageURL() {
		return invateImageURL;
	}
	public void setInvateImageURL(String invateImageURL) {
		this.invateImageURL = invateImageURL;
	}

}
