/*
 * Plain data holder, extending BaseModel, for an uploaded image's id and its big, middle and small
 * avatar strings. Every accessor reads or writes its field directly with no checks, and each field
 * stays null until set.
 */
package com.pridaza.data.friend.myself;

import com.pridaza.data.BaseModel;

public class UploadImageModel extends  BaseModel
{
	private String id;
	private String bigAvatar;
	private String middleAvatar;
	private String smallAvatar;
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getBigAvatar()
	{
		return bigAvatar;
	}
	
	public void setBigAvatar(String bigAvatar)
	{
		this.bigAvatar = bigAvatar;
	}
	
	public String getMiddleAvatar()
	{
		return middleAvatar;
	}
	
	public void setMiddleAvatar(String middleAvatar)
	{
		this.middleAvatar = middleAvatar;
	}
	
	public String getSmallAvatar()
	{
		return smallAvatar;
	}
	
	public void setSmallAvatar(String smallAvatar)
	{
		this.smallAvatar = smallAvatar;
	}
}
