package com.pridaza.model.json;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.data.chat.ChatList;
import com.pridaza.data.chat.JxClassItem;
import com.pridaza.data.chat.LinkSelectItem;
import com.pridaza.model.BaseList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即时通讯的JSON解析部分
 * 
 */
public class ChatJsonParse {

	//获取最新聊天信息
	public static ChatList getChatList(JSONObject jo1, String myId) {
		ChatList list = null;
		try {
			int code = jo1.optInt("ResultCode");
			list = new ChatList();
			if (code == 1) {
				list.setCode(code);

				JSONObject jo = jo1.getJSONObject("Result");
				list.setFriendName(jo.optString("SenderName"));
				list.setFriendAvatar(jo.optString("SmallHead"));

				String sendId = jo.optString("SenderId");
				list.setFriendId(sendId);
				list.setMaySend(jo.optInt("MaySend"));
				list.setMessage(jo.optString("Message"));

				//获取信息列表
				JSONArray ja = jo.getJSONArray("Data");

				ArrayList<ChatItem> itemList = new ArrayList<ChatItem>();
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					JSONObject item = ja.getJSONObject(i);
					ChatItem chatItem = new ChatItem();

					//信息的id
					chatItem.setChatID(item.optString("Id"));
					//信息内容
					chatItem.setContent(item.optString("Content"));
					//发送者的id
					chatItem.setSenderID(sendId);

					//接收者的id
					chatItem.setReceiverID(myId);

					//日期
					chatItem.setDate(item.optString("AddTime"));
					//文件类型
					chatItem.setFileType(item.optInt("Type"));
					//文件路径
					chatItem.setPath(item.optString("Url"));
					//时长
					chatItem.setDuration(item.optInt("Duration"));
					//信息发送类型
					chatItem.setSendType(1);
					itemList.add(chatItem);
				}
				list.setList(itemList);
			} else if (code == 0) {
				list.setErrorInfo(jo1.getString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	//获取群聊的好友
	public static BaseList<LinkSelectItem> getChatGroupList(JSONObject jo1) {
		BaseList<LinkSelectItem> list = null;
		try {

			//获取结果
			int code = jo1.optInt("ResultCode");
			list = new BaseList<LinkSelectItem>();
			list.setCode(code);
			if (code == 1) {
				//获取好友列表
				JSONArray ja = jo1.getJSONArray("Result");
				ArrayList<LinkSelectItem> itemList = new ArrayList<LinkSelectItem>();
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					JSONObject item = ja.getJSONObject(i);
					LinkSelectItem chatItem = new LinkSelectItem();
					//用户id
					chatItem.setUserId(item.optString("UserId"));
					//用户昵称
					chatItem.setUserName(item.optString("NickName"));
					//用户头像图片地址
					chatItem.setAvatar(item.optString("HeadImg"));
					//用户所在的班级
					chatItem.setClassName(item.optString("ClassName"));
					//用户性质
					chatItem.setType(item.optInt("Type"));
					itemList.add(chatItem);
				}
				list.setList(itemList);
			} else if (code == 0) {
				list.setErrorInfo(jo1.getString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	//获取群聊的好友,按班级划分
	public static BaseList<JxClassItem> getChatGroupList2(JSONObject jo1) {
		BaseList<JxClassItem> list = null;
		try {
			//获取结果
			int code = jo1.optInt("ResultCode");
			list = new BaseList<JxClassItem>();
			list.setCode(code);
			if (code == 1) {
				//获取好友列表
				JSONArray ja = jo1.getJSONArray("Result");
				ArrayList<JxClassItem> itemList = new ArrayList<JxClassItem>();//一级
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonClassObj = ja.getJSONObject(i);
					JxClassItem item = new JxClassItem();
					item.setClassName(jsonClassObj.optString("ClassName"));
					JSONArray userObj = jsonClassObj.getJSONArray("UserList");
					ArrayList<LinkSelectItem> userList = new ArrayList<LinkSelectItem>();//二级
					for (int j = 0; j < userObj.length(); j++) {
						JSONObject jsonObj = userObj.getJSONObject(j);
						LinkSelectItem selectItem = new LinkSelectItem();
						//用户id
						selectItem.setUserId(jsonObj.optString("UserId"));
						//用户昵称
						selectItem.setUserName(jsonObj.optString("NickName"));
						//用户头像图片地址
						selectItem.setAvatar(jsonObj.optString("HeadImg"));
						//用户所在的班级
						selectItem.setClassName(jsonObj.optString("ClassName"));
						//用户性质
						selectItem.setType(jsonObj.optInt("Type"));
						userList.add(selectItem);
					}
					item.setSelectItems(userList);
					itemList.add(item);
				}
				list.setList(itemList);
			} else if (code == 0) {
				list.setErrorInfo(jo1.getString("ErrorInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
