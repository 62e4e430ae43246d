/*
 * Holds one work's details, extending BaseModel. These include the title, add time, user id,
 * nickname, avatar and level; counters for products, fans, shares, flowers and contents; a file
 * flag; a list of source URLs; a share URL; and an attention flag. All accessors read or write
 * their fields directly; numbers default to 0 and references to null until set.
 */
package com.pridaza.data.friend.myself;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/*
 * 获取个人作品详情接口返回数据实体类
 * */
public class WorkDetailsModel extends BaseModel
{
	private String addTime;
	private String title;
	private int productNum;
	private String userId;
	private String nickName;
	private int fansNum;
	private int shareNum;
	private int fileFlag;
	private ArrayList<String> srcUrls;
	private String avatar;
	private String shareUrl;
	private int flowerNum;
	private int level;
	private int contentNum;
	
	/**
	 * Set only through setAttention(int), which turns a numeric code into this boolean; there is
	 * no boolean setter.
	 */
	private boolean isAttention;
	
	
	public String getShareUrl() {
		return shareUrl;
	}
	
	
	public String getAddTime()
	{
		return addTime;
	}

	public void setAddTime(String addTime)
	{
		this.addTime = addTime;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public int getProductNum()
	{
		return productNum;
	}
	public void setProductNum(int productNum)
	{
		this.productNum = productNum;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getFansNum() {
		return fansNum;
	}
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}
	/**
	 * Returns the stored list itself, so changes made through it show up in this model.
	 */
	public ArrayList<String> getSrcUrls() {
		return srcUrls;
	}
	public void setSrcUrls(ArrayList<String> srcUrls) {
		this.srcUrls = srcUrls;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public int getShareNum()
	{
		return shareNum;
	}
	public void setShareNum(int shareNum)
	{
		this.shareNum = shareNum;
	}
	public int getContentNum()
	{
		return contentNum;
	}
	public void setContentNum(int contentNum)
	{
		this.contentNum = contentNum;
	}
	public int getFlowerNum()
	{
		return flowerNum;
	}
	public void setFlowerNum(int flowerNum)
	{
		this.flowerNum = flowerNum;
	}
	public String getAvatar()
	{
		return avatar;
	}
	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
	public int getLevel()
	{
		return level;
	}
	public void setLevel(int level)
	{
		this.level = level;
	}


	public boolean isAttention() {
		return isAttention;
	}
	
	public int getFileFlag()
	{
		return fileFlag;
	}

	public void setFileFlag(int fileFlag)
	{
		this.fileFlag = fileFlag;
	}

	/**
	 * Only 1 maps to true; 0, 2 or any other value gives false.
	 */
	public void setAttention(int type) {
		this.isAttention = type == 1 ;
	}

	

	
}
