package com.pridaza.model.json;

import android.content.Context;

import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 轮询的JSON解析
 * 
 */
public class GetNewMessage {

	private Context context;

	public GetNewMessage(Context context) {
		super();
		this.context = context;
	}

	public void requestNewMessageNumber(String key) {
		RequestParams params = new RequestParams();
		params.put("Key", key);
		params.put("Version", context.getString(R.string.version));
		params.put("ClientType", 0);
		Helper.getHttpClient().post(BaseURL.NEW_MESSAGE_NUMBER, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject arg0) {
						super.onSuccess(arg0);
						getAlertInfo(arg0);
						MessageManager.getInstance().updateMessage();
					}

				});
	}

	private void getAlertInfo(JSONObject jo) {
		try {
			int code = jo.optInt("ResultCode");
			if (code == 1) {
				//获取结果
				JSONObject sub = jo.getJSONObject("Result");
				MessageManager manager = MessageManager.getInstance();
				//作业
				manager.setMessageCount(9,
						sub.optInt("StudyNum"));
				//班级主页
				manager.setMessageCount(
						15,
						sub.optInt("FirstPageNum"));
				//活动
				manager.setMessageCount(6,
						sub.optInt("InteractionNum"));
				//邀请信息
				manager.setMessageCount(101,
						sub.optInt("FriendsNum"));
				//新动态
				manager.setMessageCount(10,
						sub.optInt("ActivityNum"));
				//班级通知
				manager.setMessageCount(1,
						sub.optInt("NoticesNum"));
				//留言板
				manager.setMessageCount(11,
						sub.optInt("LeaveNum"));
				//回复
				manager.setMessageCount(12,
						sub.optInt("MailNum"));
				//班级表现
				manager.setMessageCount(3,
						sub.optInt("LetterNum"));
				//收藏
				manager.setMessageCount(5,
						sub.optInt("AttentionNum"));
				//版本
				manager.setMessageCount(14,
						sub.optInt("NewVersion"));
				//个人主页
				manager.setMessageCount(
						13,
						sub.optInt("TimeLineNum"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
