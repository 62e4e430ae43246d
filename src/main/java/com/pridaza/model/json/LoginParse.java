package com.pridaza.model.json;

import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.AppSet;
import com.pridaza.data.ClassModel;
import com.pridaza.data.LoginModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginParse {

	// 解析登录

	public static LoginModel loginValidate(JSONObject obj) {
		LoginModel login = null;
		try {
			int resultCode = obj.getInt("ResultCode");
			login = new LoginModel();
			if (resultCode == 1) {
				// 代表登录成功 情况信息码
				login.setCode(resultCode);
				JSONObject sub = obj.getJSONObject("Result");
				int UpToll = sub.getInt("UpdateType");
				// 代表需要更新
				login.setUpdateType(UpToll);
				// 更新的路径
				String UpTollUrl = sub.optString("UpdateUrl");
				login.setUpdateUrl(UpTollUrl);
				String AppTitle = sub.optString("AppTitle");
				login.setAppTitle(AppTitle);

				// 解析所有的配置
				JSONObject appSet = sub.getJSONObject("Setting");

				AppSet tempSet = new AppSet();
				// 缓存最大配置
				int allowCount = appSet.getInt("AllowCache");

				tempSet.setAllowCache(allowCount);

				// 流量
				// 免费的流量
				int freenData = appSet.getInt("FreeFlower");
				tempSet.setFreeFlowerCount(freenData);
				// 多余流量的价钱
				int price = appSet.getInt("FlowerPrice");
				// 流量
				tempSet.setPrice(price);
				// 广播
				int notice = appSet.getInt("BroadcastFlag");
				tempSet.setNotice(notice);
				// 评论
				int comment = appSet.getInt("CommentFlag");
				tempSet.setComment(comment);
				// 私信
				int letter = appSet.getInt("LetterFlag");
				tempSet.setLetter(letter);
				// 分享
				int share = appSet.getInt("ShareFlag");
				tempSet.setShare(share);
				// 关注
				int attention = appSet.getInt("AttentionFlag");
				tempSet.setAttention(attention);
				// 推送模式
				int push = appSet.getInt("NightFlag");
				tempSet.setNight(push);
				// 互动
				int interationFlag = appSet.getInt("InteractionFlag");
				tempSet.setInteractionFlag(interationFlag);
				// 作业点赞的数量
				int workCount = appSet.getInt("PraisePhotoNum");
				tempSet.setWorkPhotoMaxNum(workCount);

				// 这里是选择控制的开关
				String choiceJxStr = sub.optString("FunctionControl");
				tempSet.setJxListStr(choiceJxStr);

				// 这里是邀请信息
				JSONObject InviteInfo = sub.getJSONObject("InviteInfo");

				tempSet.setInvateTitle(InviteInfo.optString("Title"));
				tempSet.setInvateDesc(InviteInfo.optString("Desc"));
				tempSet.setInvateLinkURL(InviteInfo.optString("LinkUrl"));
				tempSet.setInvateImageURL(InviteInfo.optString("Image"));

				login.setAppSet(tempSet);
				// 获取用户的信息
				JSONObject user = sub.getJSONObject("UserInfo");
				MyPerson person = new MyPerson();
				// 获取用户的头像信息
				// 获取大头像
				String bigHead = user.optString("BigImg");
				person.setBigImg(bigHead);
				String MidHead = user.optString("MidImg");
				person.setMiddleImg(MidHead);
				String SmallHead = user.optString("SmallImg");
				person.setSamllImg(SmallHead);
				// 获取用户的id
				String id = user.optString("UserId");
				person.setId(id);
				// 获取用户的昵称
				person.setName(user.optString("NickName"));
				// 获取用户的花朵
				int money = user.getInt("Coin");
				person.setMoney(money);

				// 星座
				person.setConstellation(user.optString("Constellation"));
				person.setAddress(user.optString("Area"));
				person.setClassName(user.optString("ClassName"));
				// 生日
				person.setBirthday(user.optString("Birthday"));
				// 二维码
				person.setQrCodeURL(user.optString("CodeUrl"));
				// 设置颜色
				person.setIsRed(user.optInt("IsNameRed"));
				// 设置用户的个人中心的类型
				person.setUserType(user.optInt("UserType"));

				// 获取用户的电话号码
				person.setPhone(user.optString("Phone"));
				// 获取用户的邮箱
				person.setEmail(user.optString("Mail"));
				// 获取用户的用户名字
				person.setUserName(user.optString("UserName"));

				login.setPerson(person);

				// 这里开始解析用户所在的班级
				JSONArray schools = sub.getJSONArray("ClassInfo");
				ArrayList<ClassModel> modelList = new ArrayList<ClassModel>();
				for (int i = 0; i < schools.length(); i++) {
					ClassModel model = new ClassModel();
					JSONObject school = schools.getJSONObject(i);
					model.setId(school.optString("Id"));
					// 园区
					model.setCenterId(school.optString("zxId"));
					// 园区
					model.setCenter(school.optString("zxName"));

					model.setName(school.optString("Name"));
					model.setKey(school.optString("Key"));
					modelList.add(model);
				}
				person.setClassList(modelList);

			} else if (resultCode == 0) {
				// 获取错误信息

				login.setErrorInfo(obj.optString("ErrorInfo"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			login = null;
		}
		return login;
	}

}
