package com.pridaza.model.json;

import com.pridaza.custom.person.BasePerson;
import com.pridaza.data.chat.JxClassItem;
import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.data.chat.JxLinkList;
import com.pridaza.data.chat.JxLinkList2;
import com.pridaza.data.chat.LinkItem;
import com.pridaza.model.BaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即时通讯的JSON解析部分
 * 
 * 
 */
public class JxJsonParse {

	//获取所有老师和好友
	public static JxLinkList getJxTeacherList(JSONObject jo1) {
		JxLinkList list = null;
		try {

			//获取结果
			int code = jo1.optInt("ResultCode");
			list = new JxLinkList();
			list.setCode(code);
			if (code == 1) {
				JSONObject jo = jo1.getJSONObject("Result");
				//信息内容
				list.setMessage(jo.optString("Mess"));

				//获取老师列表
				JSONArray ja = jo.getJSONArray("List");

				ArrayList<JxLinkItem> itemList = new ArrayList<JxLinkItem>();

				int size = ja.length();

				for (int i = 0; i < size; i++) {
					JxLinkItem chatItem = new JxLinkItem();
					JSONObject item = ja.getJSONObject(i);
					//用户id
					chatItem.setUserId(item.optString("UserId"));
					//用户头像图片地址
					chatItem.setAvatar(item.optString("HeadImg"));
					//用户昵称
					chatItem.setUserName(item.optString("NickName"));
					//聊天的最后一次时间
					chatItem.setDate(item.optString("LastTime"));
					//最后一条聊天的信息内容
					chatItem.setContent(item.optString("Content"));
					//名字是否是红色的,0：不是  1：是
					chatItem.setNameIsRed(item.optInt("IsNameRed"));
					//未读消息数
					chatItem.setUnRead(item.optInt("Count"));
					//说明
					chatItem.setDesc(item.optString("Desc"));
					//班级名称
					chatItem.setClassName(item.optString("ClassName"));
					chatItem.setType(item.optInt("Type"));
					itemList.add(chatItem);
				}
				list.setList(itemList);
			} else if (code == 0) {
				list.setErrorInfo(jo1.optString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	//按班级获取所有老师和好友
	public static JxLinkList2 getJxTeacherListDivide(JSONObject jo1) {
		JxLinkList2 list = null;
		try {

			//获取结果
			int code = jo1.optInt("ResultCode");
			list = new JxLinkList2();
			list.setCode(code);
			if (code == 1) {
				JSONObject jo = jo1.getJSONObject("Result");
				//信息内容
				list.setMessage(jo.optString("Mess"));
				//获取老师列表
				JSONArray ja = jo.getJSONArray("List");
				ArrayList<JxClassItem> itemList = new ArrayList<JxClassItem>();
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonClassObj = ja.getJSONObject(i);
					JxClassItem item = new JxClassItem();
					item.setClassName(jsonClassObj.optString("ClassName"));
					JSONArray userObj = jsonClassObj.getJSONArray("UserList");
					ArrayList<JxLinkItem> userList = new ArrayList<JxLinkItem>();
					for (int j = 0; j < userObj.length(); j++) {
						JSONObject jsonObj = userObj.getJSONObject(j);
						JxLinkItem aItem = new JxLinkItem();
						aItem.setUserId(jsonObj.optString("UserId"));
						//用户头像图片地址
						aItem.setAvatar(jsonObj.optString("HeadImg"));
						//用户昵称
						aItem.setUserName(jsonObj.optString("NickName"));
						//聊天的最后一次时间
						aItem.setDate(jsonObj.optString("LastTime"));
						//最后一条聊天的信息内容
						aItem.setContent(jsonObj.optString("Content"));
						//名字是否是红色的,0：不是  1：是
						aItem.setNameIsRed(jsonObj.optInt("IsNameRed"));
						//未读消息数
						aItem.setUnRead(jsonObj.optInt("Count"));
						//说明
						aItem.setDesc(jsonObj.optString("Desc"));
						//班级名称
						aItem.setClassName(jsonObj.optString("ClassName"));
						//type
						aItem.setType(jsonObj.optInt("Type"));
						userList.add(aItem);
					}
					item.setLinkItems(userList);
					itemList.add(item);
				}
				list.setList(itemList);
			} else if (code == 0) {
				list.setErrorInfo(jo1.optString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	//获取私聊列表
	public static BaseList<LinkItem> getPrivateList(JSONObject jo1) {
		BaseList<LinkItem> list = null;
		try {

			//获取结果
			int code = jo1.optInt("ResultCode");
			list = new BaseList<LinkItem>();
			list.setCode(code);
			if (code == 1) {
				JSONObject jo = jo1.getJSONObject("Result");

				//获取私聊列表
				JSONArray ja = jo.getJSONArray("List");

				ArrayList<LinkItem> itemList = new ArrayList<LinkItem>();

				int size = ja.length();

				for (int i = 0; i < size; i++) {
					LinkItem chatItem = new LinkItem();
					JSONObject item = ja.getJSONObject(i);
					//用户id
					chatItem.setUserId(item.optString("UserId"));
					//用户头像图片地址
					chatItem.setAvatar(item.optString("HeadImg"));
					//用户昵称
					chatItem.setUserName(item.optString("NickName"));
					//聊天的最后一次时间
					chatItem.setDate(item.optString("LastTime"));
					//最后一条聊天的信息内容
					chatItem.setContent(item.optString("Content"));
					//名字是否是红色的,0：不是  1：是
					chatItem.setNameIsRed(item.optInt("IsNameRed"));
					//未读消息数
					chatItem.setUnRead(item.optInt("Count"));
					//说明
					chatItem.setDesc(item.optString("Desc"));
					itemList.add(chatItem);
				}
				list.setList(itemList);
			} else if (code == 0) {
				list.setErrorInfo(jo1.optString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public static BaseList<ArrayList<BasePerson>> getFirendHomePage(
			JSONObject jo) {
		BaseList<ArrayList<BasePerson>> list = null;
		try {

			//获取结果
			int code = jo.optInt("ResultCode");
			list = new BaseList<ArrayList<BasePerson>>();
			list.setCode(code);
			if (code == 1) {
				JSONArray ja = jo.getJSONArray("Result");
				//循环添加对象
				ArrayList<ArrayList<BasePerson>> mList = new ArrayList<ArrayList<BasePerson>>();
				int len = ja.length();
				for (int i = 0; i < len; i++) {
					//获取其中的Images
					ArrayList<BasePerson> mPerson = new ArrayList<BasePerson>();

					JSONArray Rearray = ja.getJSONObject(i).getJSONArray(
							"Images");
					for (int j = 0; j < Rearray.length(); j++) {

						//定义返回对象
						JSONObject jsonObject2 = Rearray.getJSONObject(j);
						BasePerson person = new BasePerson();
						//用户id
						person.setId(jsonObject2.optString("UserId"));
						//用户头像
						person.setAvatar(jsonObject2.optString("ImgUrl"));
						//用户名称
						person.setName(jsonObject2.optString("NickName"));
						//用户名字颜色
						person.setIsRed(jsonObject2.optInt("IsNameRed"));
						//用户所在城市
						person.setAddress(jsonObject2.optString("Area"));
						//用户等级
						person.setRank(jsonObject2.optInt("Level"));
						//用户星座
						person.setConstellation(jsonObject2
								.optString("constellation"));
						mPerson.add(person);
					}
					mList.add(mPerson);
				}
				list.setList(mList);
			} else if (code == 0) {
				list.setErrorInfo(jo.optString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
