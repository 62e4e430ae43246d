/*
 * Turns the server's JSON replies into the model objects the screens use, with one static parser
 * for each kind of reply. Every reply shares an envelope: an integer ResultCode, a Result payload
 * that is an object or an array, and an ErrorInfo message. A parser reads the code, fills the
 * model from Result only when the code is 1, and copies ErrorInfo when it is 0 (getVersion copies
 * it whenever the code is not 1). A JSONException, and in most methods any Exception, turns the
 * result into null. Callers can then hand the result to baseModel, which shows a toast for a null
 * or code-0 model and reports whether the data is usable. The class holds only constants, so its
 * methods can be called in any order.
 */
package com.pridaza.model.json;

import android.content.Context;
import android.widget.Toast;

import com.pridaza.custom.accompany.AccompanyItem;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.custom.work.WorkItem;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.data.ActivityModel;
import com.pridaza.data.BaseModel;
import com.pridaza.data.CommentModel;
import com.pridaza.data.FriendCircleModel;
import com.pridaza.data.FriendCircleTop;
import com.pridaza.data.HomeModel;
import com.pridaza.data.UploadModel;
import com.pridaza.data.VersionModel;
import com.pridaza.data.WorkModel;
import com.pridaza.data.friend.match.MatchModel;
import com.pridaza.data.friend.match.MatchsModel;
import com.pridaza.data.friend.match.WorksDetailsModel;
import com.pridaza.data.friend.message.CommentChatItem;
import com.pridaza.data.friend.myself.CommentItem;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.TimelineItem;
import com.pridaza.data.friend.myself.TimelineModel;
import com.pridaza.data.friend.myself.UploadImageModel;
import com.pridaza.data.friend.myself.UploadPhoto;
import com.pridaza.data.friend.myself.WorkDetailsModel;
import com.pridaza.data.study.StudyItem;
import com.pridaza.data.study.StudyList;
import com.pridaza.kingkids.R;
import com.pridaza.model.BaseList;
import com.pridaza.utils.HtmlUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * JSON解析
 * 
 */
public class ParseJSON {

	/**
	 * Key of the reply's payload. Depending on the reply it holds an object or an array, and each
	 * parser calls the matching getter, so a payload of the other kind throws JSONException and
	 * the parser returns null.
	 */
	public static final String RESULT = "Result";
	/**
	 * Key of the status flag. Read with optInt in almost every parser, so a missing or non-numeric
	 * value counts as 0 and takes the failure branch.
	 */
	private static final String RESULT_CODE = "ResultCode";
	/**
	 * Key of the server's message. optString gives an empty string when it is absent, so a failed
	 * model can carry empty error text.
	 */
	private static final String ERROR_INFO = "ErrorInfo";
	/**
	 * Success value of ResultCode; only this value makes a parser copy the payload fields into the
	 * model.
	 */
	private static final int CODE_IS_TRUE = 1;
	/**
	 * Failure value of ResultCode. Most parsers copy ErrorInfo only for this value, so a code
	 * other than 0 or 1 leaves both the code and the error unset on the returned model; getVersion
	 * is the exception.
	 */
	private static final int CODE_IS_FALSE = 0;

	/**
	 * 获取时间轴数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	 public static BaseModel getTimelineModel(JSONObject jsonObject) {
	 // Widens the TimelineModel to BaseModel, so a caller that needs the timeline fields must cast
	 // it back; a null return means the reply could not be parsed.
	 return parseTimelineList(jsonObject);
	 }

	/**
	 * 处理服务器标准Json数据
	 * 
	 * @param context
	 * @param model
	 * @return 是否成功获取到数据
	 */
	 public static boolean baseModel(Context context,BaseModel model) {
	 // Returns true only for a non-null model whose code is not 0; both failure cases show a short
	 // toast, so the caller only needs to check the flag.
	 boolean isNormal = false;
	 if (model == null) {
	 // Every parser here returns null on a parse error, so this toast covers malformed or missing
	 // replies.
	 Toast.makeText(context, context.getString(R.string.network_data_no),
	 Toast.LENGTH_SHORT).show();
	 } else if (model.getCode() == CODE_IS_FALSE) {
	 // Shows the server's ErrorInfo text as it is; the parsers fill it with optString, so the
	 // toast may be empty.
	 Toast.makeText(context, model.getErrorInfo(), Toast.LENGTH_SHORT)
	 .show();
	 } else {
	 // Reached for code 1 and also for any other code except 0, so an unexpected code counts as
	 // success here.
	 isNormal = true;
	 }
	 return isNormal;
	 }

	// -------------------------------------------
	// 主页
	// -------------------------------------------

	/**
	 * 解析时间轴数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	private static TimelineModel parseTimelineList(JSONObject jsonObject) {
		// Stays null unless parsing gets past the envelope; the catch also resets it to null, so a
		// half-filled model never reaches the caller.
		TimelineModel model = null;
		try {
			// optInt yields 0 for a missing ResultCode, which sends the reply to the ErrorInfo
			// branch below.
			int code = jsonObject.optInt(RESULT_CODE);
			// Result is required before the code is checked, so a failure reply with no Result
			// object throws JSONException and the method returns null instead of a model carrying
			// ErrorInfo.
			JSONObject result = jsonObject.getJSONObject(RESULT);
			model = new TimelineModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				model.setUserId(result.optString("UserId"));
				model.setNickName(result.optString("NickName"));
				model.setHeadImg(result.optString("HeadImg"));
				model.setTotalDesc(result.optString("TotalDesc"));
				model.setDetailsDesc(result.optString("DetailsDesc"));
				// The List array is required, and if it is missing the whole timeline is returned
				// as null. Absent fields inside each entry fall back to 0 or an empty string
				// through optInt and optString.
				JSONArray array = result.getJSONArray("List");
				ArrayList<TimelineItem> items = new ArrayList<TimelineItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					TimelineItem item = new TimelineItem();
					item.setId(object.optInt("Id"));
					// The server's ResId is stored as the work id, while Id goes to the item's own
					// id.
					item.setWorkId(object.optInt("ResId"));
					item.setAddTime(object.optString("AddTime"));
					item.setTitle(object.optString("Title"));
					item.setDesc(object.optString("Desc"));
					item.setFileFlag(object.optInt("FileFlag"));
					item.setImgUrl(object.optString("ImgUrl"));
					item.setType(object.optInt("Type"));
					item.setFileUrl(object.optString("FileUrl"));
					items.add(item);
				}
				// The list is attached only after every entry has parsed; a bad entry throws, and
				// the catch drops the whole model.
				model.setList(items);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * 解析作品列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static FriendCircleModel getCircleModel(JSONObject jsonObject) {
		// Follows the same envelope rules as parseTimelineList, including reading Result before
		// the code. It fills two lists: the top entries and the regular work items.
		FriendCircleModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			JSONObject result = jsonObject.getJSONObject(RESULT);
			model = new FriendCircleModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				// The top and list arrays are both required on success. Their keys are lower case,
				// and JSON keys are case-sensitive, so a reply using Top or List fails with
				// JSONException and gives null.
				JSONArray tops = result.getJSONArray("top");
				ArrayList<FriendCircleTop> topList = new ArrayList<FriendCircleTop>();
				FriendCircleTop top = null;
				JSONObject topObject = null;
				for (int i = 0; i < tops.length(); i++) {
					topObject = tops.getJSONObject(i);
					top = new FriendCircleTop();
					top.setId(topObject.optInt("Id"));
					// This key is the lower-case imgurl, unlike ImgUrl in the work entries below;
					// each must match what the server sends.
					top.setImgUrl(topObject.optString("imgurl"));
					// Type is stored as dataType, Desc as reason and FileFlag as fileType.
					top.setDataType(topObject.optInt("Type"));
					top.setReason(topObject.optString("Desc"));
					top.setFileType(topObject.optInt("FileFlag"));
					topList.add(top);
				}

				model.setTops(topList);
				JSONArray jsonArray = result.getJSONArray("list");
				ArrayList<WorkItem> items = new ArrayList<WorkItem>();
				WorkItem workItem = null;

				JSONObject object = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = jsonArray.getJSONObject(i);
					workItem = new WorkItem();
					// The work Id is read as a string. optString turns a numeric value into its
					// text, so 42 becomes "42".
					workItem.setWorkId(object.optString("Id"));
					workItem.setPicCount(object.optInt("PhotoNum"));
					workItem.setUserId(object.optString("UserId"));
					workItem.setUserAvatar(object.optString("HeadImg"));
					workItem.setUserName(object.optString("NickName"));
					workItem.setTitle(object.optString("Title"));
					workItem.setDate(object.optString("AddTime"));
					workItem.setFileType(object.optInt("FileFlag"));
					workItem.setImgUrl(object.optString("ImgUrl"));
					// Cnum, Snum and Fnum fill the comment, share and flower counts; a missing
					// value reads as 0.
					workItem.setCommentCount(object.optInt("Cnum"));
					workItem.setShareCount(object.optInt("Snum"));
					workItem.setFlowerCount(object.optInt("Fnum"));
					workItem.setShareUrl(object.optString("ShareUrl"));
					// FileUrl is stored as the item's source path, and ShareUrl is kept separately
					// above.
					workItem.setSrcPath(object.optString("FileUrl"));
					items.add(workItem);
				}
				model.setItems(items);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	// -------------------------------------------
	// 我
	// -------------------------------------------

	/**
	 * 更新背景图片操作解析JSON
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static UploadPhoto parseUploadPhoto(JSONObject jsonObject) {
		// Unlike the list parsers, Result is read only inside the success branch, so a failure
		// reply without Result still returns a model with ErrorInfo.
		UploadPhoto photo = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			photo = new UploadPhoto();
			if (code == CODE_IS_TRUE) {
				photo.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				photo.setId(result.optString("Id"));
				// BigImg, MidImg and SmallImg fill three separate avatar fields, and any missing
				// size becomes an empty string.
				photo.setBigAvatar(result.optString("BigImg"));
				photo.setMiddleAvatar(result.optString("MidImg"));
				photo.setSmallAvatar(result.optString("SmallImg"));
			} else if (code == CODE_IS_FALSE) {
				photo.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so a null argument's NullPointerException reaches
			// the caller.
			e.printStackTrace();
			photo = null;
		}
		return photo;
	}

	// -------------------------------------------
	// 系统
	// -------------------------------------------

	/**
	 * 获取最新版本信息
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static VersionModel getVersion(JSONObject jsonObject) {
		VersionModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new VersionModel();
			// The code is stored for every reply, not only on success as in the other parsers, so
			// callers can read the raw value.
			model.setCode(code);
			// Only code 1 reads Result; UpdateType and UpdateUrl default to 0 and an empty string
			// when absent.
			if (code == CODE_IS_TRUE) {
				JSONObject result = jsonObject.getJSONObject(RESULT);
				model.setUpdateType(result.optInt("UpdateType"));
				model.setUpdateUrl(result.optString("UpdateUrl"));
			} else {
				// Every code other than 1 lands here, including codes other than 0, so ErrorInfo
				// is copied whenever the success check fails.
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			// Because Exception is caught, the NullPointerException from a null argument also ends
			// here and yields null.
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	// -------------------------------------------
	// 学琴声
	// -------------------------------------------

	/**
	 * 获取推荐伴奏带信息
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<AccompanyItem> accompany(JSONObject jsonObject) {
		BaseList<AccompanyItem> list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new BaseList<AccompanyItem>();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				// Result must be an array here; a Result object instead throws JSONException,
				// which is caught below and gives null.
				JSONArray array = jsonObject.getJSONArray(RESULT);
				ArrayList<AccompanyItem> items = new ArrayList<AccompanyItem>();
				AccompanyItem item = null;
				JSONObject object = null;
				for (int i = 0; i < array.length(); i++) {
					item = new AccompanyItem();
					object = array.getJSONObject(i);
					// These reads use getInt and getString, which throw when a key is missing. One
					// entry without AccomId, Title, Duration or FileUrl therefore makes the whole
					// method return null.
					item.setId(object.getInt("AccomId"));
					item.setTitle(object.getString("Title"));
					// The file name is built from the title just stored, so it must come after
					// setTitle: a Title of Song gives Song.mp3.
					item.setFileName(item.getTitle() + ".mp3");
					item.setDuration(object.getString("Duration"));
					// The same FileUrl string is passed both to the URL setter and to
					// setFilePathFromUrl.
					item.setUrlPath(object.getString("FileUrl"));
					item.setFilePathFromUrl(object.getString("FileUrl"));
					items.add(item);
				}
				list.setList(items);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	// -------------------------------------------
	// 通用
	// -------------------------------------------

	/**
	 * 验证操作是否成功
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseModel baseValidate(JSONObject jsonObject) {
		BaseModel model = null;
		try {
			// Only the status is read, for replies whose payload is not needed. The model gets
			// code 1 on success, or ErrorInfo when the code is 0.
			int code = jsonObject.optInt(RESULT_CODE);
			model = new BaseModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * 用户属性变更
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BasePerson changeUserInfo(JSONObject jsonObject) {
		BasePerson person = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			person = new BasePerson();
			if (code == CODE_IS_TRUE) {
				person.setCode(code);
				// Result must be an object on success; if it is missing, the method returns null.
				JSONObject object = jsonObject.getJSONObject(RESULT);
				// This key is the lower-case constellation, while getHomePage and personHomePage
				// read Constellation. JSON keys are case-sensitive, so each must match its own
				// reply.
				person.setConstellation(object.optString("constellation"));
				person.setName(object.optString("NickName"));
			} else if (code == CODE_IS_FALSE) {
				person.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			person = null;
		}
		return person;
	}

	/**
	 * 学习列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static StudyList studyList(JSONObject jsonObject, String authId, String folder) {
		StudyList list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new StudyList();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				// Result must be an array of study entries; a missing or non-array Result gives
				// null.
				JSONArray array = jsonObject.getJSONArray(RESULT);
				ArrayList<StudyItem> datas = new ArrayList<StudyItem>();
				StudyItem item = null;
				JSONObject object = null;
				for (int i = 0; i < array.length(); i++) {
					item = new StudyItem();
					object = array.getJSONObject(i);
					item.setId(object.optString("Id"));
					item.setImageUrl(object.optString("ImgUrl"));
					item.setTitle(object.optString("Title"));
					item.setDuration(object.optString("Duration"));
					item.setReadNum(object.optInt("ReadNum"));
					item.setFileType(object.optInt("Type"));
					item.setUrlPath(HtmlUtil.stringToHtml(object
									.optString("Url")));
					item.setNewCount(object.optInt("IsNew"));
					item.setStudyStat(object.optString("StudyStat"));
					item.setDetail(object.optString("DescUrl"));
					item.setDesc(object.optString("Desc", ""));
					item.setStudyStat(object.optString("LinkUrl"));
					// The download URL is the server's DownLoadUrl with a Device parameter
					// appended. DownLoadUrl a?id=5 and authId abc give a?id=5&Device=abc. A
					// missing DownLoadUrl gives &Device=abc, and a null authId appends the text
					// null.
					StringBuilder sBuilder=new StringBuilder(
						object.optString("DownLoadUrl"));
					sBuilder.append("&").append("Device=").append(authId);
					item.setDownLoadUrl(sBuilder.toString());
					// Joins folder and item id with a slash, so folder lessons and Id 7 give
					// lessons/7. It reads the id back from the item, so it must follow setId, and
					// String.valueOf turns a null folder into the text null.
					item.setHierarchy(new StringBuilder(String.valueOf(folder))
							.append("/").append(item.getId()).toString());
					// Only an AllowCache of exactly 1 enables caching; 0, any other number or a
					// missing key disables it.
					item.setAllowCache(object.optInt("AllowCache") == 1);
					datas.add(item);
				}
				list.setDatas(datas);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	// -------------------------------------------
	// 找朋友
	// -------------------------------------------

	/**
	 * 大赛首页数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static MatchsModel matchIndexPageData(JSONObject jsonObject) {
		MatchsModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new MatchsModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				// Result must be an array; each entry gives one match with its id, image and type.
				JSONArray array = jsonObject.getJSONArray(RESULT);
				int sum = array.length();
				ArrayList<MatchModel> data = new ArrayList<MatchModel>();
				MatchModel item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new MatchModel();
					object = array.getJSONObject(i);
					// MatchId is read as an int, so a missing or non-numeric value becomes 0.
					item.setId(object.optInt("MatchId"));
					item.setImage(object.optString("ImgUrl"));
					item.setType(object.optInt("Type"));
					data.add(item);
				}
				model.setData(data);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * 大赛列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static ActivityModel matchDetailsData(JSONObject jsonObject) {
		ActivityModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new ActivityModel();
			// The detail object is built even for failure replies, but it is attached to the model
			// only on success.
			WorksDetailsModel detail = new WorksDetailsModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				// 活动详情
				JSONObject activityInfo = result.optJSONObject("ActivityInfo");
				detail.setId(activityInfo.optInt("MatchId"));
				detail.setTitle(activityInfo.optString("Title"));
				detail.setContent(activityInfo.optString("Content"));
				detail.setPrize(activityInfo.optString("Prize"));
				detail.setMatchTime(activityInfo.optString("MatchTime"));
				detail.setMayMatch(activityInfo.optInt("MayMatch"));
				detail.setRule(activityInfo.optString("LinkUrl"));
				model.setDetail(detail);
				// 作品列表
				JSONArray list = result.optJSONArray("ProductsList");
				ArrayList<WorkItem> workItems = new ArrayList<WorkItem>();
				JSONObject object = null;
				WorkItem workItem = null;
				int sum = list.length();
				for (int i = 0; i < sum; i++) {
					workItem = new WorkItem();
					object = list.getJSONObject(i);
					// Products use ProductId and ShareNum, CommentNum and FlowerNum, not the Id,
					// Snum, Cnum and Fnum keys that getCircleModel feeds into the same WorkItem
					// setters.
					workItem.setWorkId(object.optString("ProductId"));
					workItem.setUserId(object.optString("UserId"));
					workItem.setUserAvatar(object.optString("HeadImg"));
					workItem.setUserName(object.optString("NickName"));
					workItem.setTitle(object.optString("Title"));
					workItem.setDate(object.optString("AddTime"));
					workItem.setShareCount(object.optInt("ShareNum"));
					workItem.setCommentCount(object.optInt("CommentNum"));
					workItem.setFlowerCount(object.optInt("FlowerNum"));
					workItem.setFileType(object.optInt("FileFlag"));
					workItem.setImgUrl(object.optString("ImgUrl"));
					workItems.add(workItem);
				}
				model.setWorkItems(workItems);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * 作品展示
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<WorkItem> getWorksList(JSONObject jsonObject) {
		BaseList<WorkItem> list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new BaseList<WorkItem>();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				JSONArray array = jsonObject.getJSONArray(RESULT);
				ArrayList<WorkItem> items = new ArrayList<WorkItem>();
				WorkItem item = null;
				JSONObject object = null;
				int sum = array.length();
				for (int i = 0; i < sum; i++) {
					item = new WorkItem();
					object = array.getJSONObject(i);
					// Entries use the same keys as the ProductsList entries in matchDetailsData;
					// this parser sets no share URL or source path on the items.
					item.setWorkId(object.optString("ProductId"));
					item.setUserId(object.optString("UserId"));
					item.setUserAvatar(object.optString("HeadImg"));
					item.setUserName(object.optString("NickName"));
					item.setTitle(object.optString("Title"));
					item.setDate(object.optString("AddTime"));
					item.setShareCount(object.optInt("ShareNum"));
					item.setCommentCount(object.optInt("CommentNum"));
					item.setFlowerCount(object.optInt("FlowerNum"));
					item.setFileType(object.optInt("FileFlag"));
					item.setImgUrl(object.optString("ImgUrl"));
					items.add(item);
				}
				list.setList(items);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 朋友列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<BasePerson> getPersons(JSONObject jsonObject) {
		BaseList<BasePerson> list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new BaseList<BasePerson>();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				JSONArray array = jsonObject.getJSONArray(RESULT);
				int sum = array.length();
				ArrayList<BasePerson> datas = new ArrayList<BasePerson>();
				BasePerson item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new BasePerson();
					object = array.getJSONObject(i);
					item.setAddress(object.optString("Area"));
					item.setAvatar(object.optString("HeadImg"));
					item.setId(object.optString("UserId"));
					item.setName(object.optString("NickName"));
					item.setFansCount(object.optInt("FansNum"));
					item.setWorkCount(object.optInt("ProductNum"));
					// IsNameRed, Level and HomeFlag are copied as raw ints without checking their
					// range.
					item.setIsRed(object.optInt("IsNameRed"));
					item.setRank(object.optInt("Level"));
					item.setHomeFlag(object.optInt("HomeFlag"));
					// AllowMess becomes true only when it equals 1; any other value, or a missing
					// key, gives false.
					item.setAllowMess(object.optInt("AllowMess") == 1 ? true : false);
					datas.add(item);
				}
				list.setList(datas);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	// -------------------------------------------
	// 我的作品
	// -------------------------------------------

	/**
	 * 解析我的作品列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<WorkItem2> getMyWorks(JSONObject jsonObject) {
		BaseList<WorkItem2> model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new BaseList<WorkItem2>();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONArray array = jsonObject.getJSONArray(RESULT);
				int sum = array.length();
				ArrayList<WorkItem2> datas = new ArrayList<WorkItem2>();
				WorkItem2 item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new WorkItem2();
					object = array.getJSONObject(i);
					item.setWorkId(object.optString("ProductId"));
					item.setUserId(object.optString("UserId"));
					item.setTitle(object.optString("Title"));
					item.setDate(object.optString("AddTime"));
					item.setImgUrl(object.optString("ImgUrl"));
					item.setCommentCount(object.optInt("CommentNum"));
					item.setFlowerCount(object.optInt("FlowerNum"));
					item.setShareCount(object.optInt("ShareNum"));
					item.setPhotoCount(object.optInt("PhotoNum"));
					item.setFileType(object.optInt("FileFlag"));
					// Only an IsMatch of 1 marks the work as a match entry; any other value, or
					// none, gives false.
					item.setMatch(object.optInt("IsMatch") == 1);
					item.setMatchTitle(object.optString("MatchTitle"));
					// Every work parsed here gets upload state true, whatever the reply holds.
					item.setUploadState(true);
					datas.add(item);
				}
				model.setList(datas);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			// Both handlers log the error and give the same null result; the broader one also
			// catches a null argument.
			e.printStackTrace();
			model = null;
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
	// -------------------------------------------
	// 评论相关
	// -------------------------------------------

	/**
	 * 获取作品评论列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<CommentItem> getWorkComment(JSONObject jsonObject) {
		BaseList<CommentItem> list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new BaseList<CommentItem>();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				JSONArray array = jsonObject.getJSONArray(RESULT);
				int sum = array.length();
				ArrayList<CommentItem> datas = new ArrayList<CommentItem>();
				CommentItem item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new CommentItem();
					object = array.getJSONObject(i);
					item.setId(object.optString("CommentId"));
					item.setUserId(object.optString("UserId"));
					item.setImgUrl(object.optString("ImgUrl"));
					// A Type of 1 flags the comment as the user's own, and an IsNew of 1 flags it
					// as new; any other value maps to false.
					item.setMySelf(object.optInt("Type")==1);
					item.setSenderName(object.optString("SenderName"));
					item.setReceiverName(object.optString("ReceiverName"));
					item.setWorkName(object.optString("ProductName"));
					item.setTime(object.optString("AddTime"));
					item.setContent(object.optString("Content"));
					item.setNew(object.optInt("IsNew") == 1);
					datas.add(item);
				}
				list.setList(datas);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取单个作品评论列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<CommentChatItem> getSingleWorkComments(
			JSONObject jsonObject) {
		BaseList<CommentChatItem> list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new BaseList<CommentChatItem>();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				JSONArray array = jsonObject.getJSONArray(RESULT);
				int sum = array.length();
				ArrayList<CommentChatItem> datas = new ArrayList<CommentChatItem>();
				CommentChatItem item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new CommentChatItem();
					object = array.getJSONObject(i);
					item.setId(object.optString("CommentId"));
					item.setUserId(object.optString("UserId"));
					// The pId value goes into setWordId; getWorkPlay repeats this mapping for its
					// CommentList, so the two must change together.
					item.setWordId(object.optString("pId"));
					item.setImgUrl(object.optString("ImgUrl"));
					item.setTime(object.optString("AddTime"));
					// The sender name comes from NickName here, whereas getWorkComment reads
					// SenderName and ReceiverName.
					item.setSenderName(object.optString("NickName"));
					item.setContent(object.optString("Content"));
					datas.add(item);
				}
				list.setList(datas);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	// -------------------------------------------
	// 通用(二)
	// -------------------------------------------
	
	/**
	 * 通过Json获取个人主页
	 * @param jsonObject
	 * @return
	 */
	public static BaseModel getHomePage(JSONObject jsonObject) {
		// The model is created before the try, unlike the other parsers, but the catch still
		// replaces it with null, so a parse error returns null.
		HomeModel model = new HomeModel();
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				// UserInfo and ProductsList are both required on success; if either is missing,
				// the result is null.
				JSONObject userInfo = result.getJSONObject("UserInfo");
				BasePerson person = new BasePerson();
				person.setName(userInfo.optString("NickName"));
				person.setId(userInfo.optString("UserId"));
				person.setConstellation(userInfo.optString("Constellation"));
				person.setAddress(userInfo.optString("Area"));
				person.setWorkCount(userInfo.optInt("ProductNum"));
				person.setFansCount(userInfo.optInt("FansNum"));
				person.setAttention(userInfo.optInt("IsAttention"));
				person.setFlowerCount(userInfo.optInt("FlowerNum"));
				person.setAvatar(userInfo.optString("HeadImg"));
				// PhotoImg is stored as the cover URL, and HeadImg separately as the avatar.
				person.setCoverUrl(userInfo.optString("PhotoImg"));
				person.setHomeFlag(userInfo.optInt("HomeFlag"));
				person.setAllowMess(userInfo.optInt("AllowMess") == 1 ? true : false);
				person.setTimelineFlag(userInfo.optInt("TimeLineFlag"));
				person.setMess(userInfo.optString("Mess"));
				person.setRank(userInfo.optInt("Level"));
				model.setPerson(person);
				JSONArray products = result.getJSONArray("ProductsList");
				ArrayList<WorkItem2> datas = new ArrayList<WorkItem2>();
				WorkItem2 item = null;
				JSONObject object=null;
				// Product entries use the same keys and rules as getMyWorks, including upload
				// state true and an IsMatch of 1 as the match flag.
				for (int i = 0; i < products.length(); i++) {
					item = new WorkItem2();
					object = products.getJSONObject(i);
					item.setWorkId(object.optString("ProductId"));
					item.setUserId(object.optString("UserId"));
					item.setTitle(object.optString("Title"));
					item.setDate(object.optString("AddTime"));
					item.setImgUrl(object.optString("ImgUrl"));
					item.setCommentCount(object.optInt("CommentNum"));
					item.setFlowerCount(object.optInt("FlowerNum"));
					item.setShareCount(object.optInt("ShareNum"));
					item.setPhotoCount(object.optInt("PhotoNum"));
					item.setFileType(object.optInt("FileFlag"));
					item.setMatch(object.optInt("IsMatch") == 1);
					item.setMatchTitle(object.optString("MatchTitle"));
					item.setUploadState(true);
					datas.add(item);
				}
				model.setWorkItems(datas);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
	/**
	 * 解析评论返回值
	 * @param jsonObject
	 * @return
	 */
	public static BaseModel parseComment(JSONObject jsonObject) {
		CommentModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new CommentModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				// The new comment's Id is read as an int, so a missing Id gives 0.
				model.setCommentId(result.optInt("Id"));
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
	/**
	 * 解析个人主页
	 * @param jsonObject
	 * @return
	 */
	public static BasePerson personHomePage(JSONObject jsonObject) {
		BasePerson person = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			person = new BasePerson();
			if (code == CODE_IS_TRUE) {
				person.setCode(code);
				// Reads the same user fields as UserInfo in getHomePage, but straight from Result
				// and without cover, message, rank or AllowMess.
				JSONObject result = jsonObject.getJSONObject(RESULT);
				person.setName(result.optString("NickName"));
				person.setId(result.optString("UserId"));
				person.setConstellation(result.optString("Constellation"));
				person.setAvatar(result.optString("HeadImg"));
				person.setAddress(result.optString("Area"));
				person.setWorkCount(result.optInt("ProductNum"));
				person.setFansCount(result.optInt("FansNum"));
				person.setAttention(result.optInt("IsAttention"));
				person.setFlowerCount(result.optInt("FlowerNum"));
				person.setHomeFlag(result.optInt("HomeFlag"));
				person.setTimelineFlag(result.optInt("TimeLineFlag"));
			} else if (code == CODE_IS_FALSE) {
				person.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			person = null;
		}
		return person;
	}

	/**
	 * 获取相册列表
	 * @param jsonObject
	 * @return
	 */
	public static BaseList<PhotoItem> getAlbum(JSONObject jsonObject) {
		BaseList<PhotoItem> list = null;
		try {
			list = new BaseList<PhotoItem>();
			int code = jsonObject.optInt(RESULT_CODE);
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				JSONArray array = jsonObject.getJSONArray(RESULT);
				int sum = array.length();
				ArrayList<PhotoItem> datas = new ArrayList<PhotoItem>();
				PhotoItem item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new PhotoItem();
					object = array.getJSONObject(i);
					// Each photo carries only MidImg, BigImg and PhotoId; no small size is read.
					item.setMiddleAvatar(object.optString("MidImg"));
					item.setBigAvatar(object.optString("BigImg"));
					item.setId(object.optString("PhotoId"));
					datas.add(item);
				}
				list.setList(datas);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * 解析获取作品播放界面的JSON
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static WorkModel getWorkPlay(JSONObject jsonObject) {
		WorkModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new WorkModel();
			WorkDetailsModel detail = new WorkDetailsModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				// 详情
				JSONObject productInfo = result.optJSONObject("ProductInfo");
				detail.setFansNum(productInfo.optInt("FansNum"));
				detail.setProductNum(productInfo.optInt("ProductNum"));
				// The keys Userid and Headimg differ in case from the UserId and HeadImg read
				// elsewhere. JSON keys are case-sensitive, so these spellings must match this
				// reply exactly.
				detail.setUserId(productInfo.optString("Userid"));
				// IsFanFlag fills the attention flag as a raw int.
				detail.setAttention(productInfo.optInt("IsFanFlag"));
				detail.setTitle(productInfo.optString("Title"));
				detail.setNickName(productInfo.optString("NickName"));
				detail.setAvatar(productInfo.optString("Headimg"));
				detail.setShareNum(productInfo.optInt("Snum"));
				detail.setContentNum(productInfo.optInt("Cnum"));
				detail.setFlowerNum(productInfo.optInt("Fnum"));
				detail.setLevel(productInfo.optInt("Level"));
				detail.setShareUrl(productInfo.optString("ShareUrl"));
				detail.setFileFlag(productInfo.optInt("FileFlag"));
				detail.setAddTime(productInfo.optString("AddTime"));
				// FileUrl must be an array of objects, each holding one Url; two entries give a
				// two-element list in array order. If FileUrl is a plain string, getJSONArray
				// throws and the reply yields null.
				JSONArray urlsJson = productInfo.getJSONArray("FileUrl");
				ArrayList<String> urls = new ArrayList<String>();
				JSONObject urlJson = null;
				for (int i = 0; i < urlsJson.length(); i++) {
					urlJson = urlsJson.getJSONObject(i);
					urls.add(urlJson.optString("Url"));
				}
				detail.setSrcUrls(urls);
				model.setWorkDetail(detail);
				// 评论
				JSONArray array = result.getJSONArray("CommentList");
				int sum = array.length();
				ArrayList<CommentChatItem> datas = new ArrayList<CommentChatItem>();
				CommentChatItem item = null;
				JSONObject object = null;
				for (int i = 0; i < sum; i++) {
					item = new CommentChatItem();
					object = array.getJSONObject(i);
					item.setId(object.optString("CommentId"));
					item.setUserId(object.optString("UserId"));
					item.setWordId(object.optString("pId"));
					item.setImgUrl(object.optString("ImgUrl"));
					item.setTime(object.optString("AddTime"));
					item.setSenderName(object.optString("NickName"));
					item.setContent(object.optString("Content"));
					datas.add(item);
				}
				model.setItems(datas);
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * 获取图集
	 * @param jsonObject
	 * @return
	 */
	public static final BaseList<PhotoItem> getImageList(JSONObject jsonObject) {
		BaseList<PhotoItem> list = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			list = new BaseList<PhotoItem>();
			if (code == CODE_IS_TRUE) {
				list.setCode(code);
				// Here Result is an object whose FileUrl array holds the images, the same shape as
				// the FileUrl inside ProductInfo in getWorkPlay.
				JSONObject temp = jsonObject.getJSONObject(RESULT);
				JSONArray array = temp.getJSONArray("FileUrl");
				int sum = array.length();
				ArrayList<PhotoItem> datas = new ArrayList<PhotoItem>();
				PhotoItem item = null;
				for (int i = 0; i < sum; i++) {
					item = new PhotoItem();
					// Each URL is stored as the big image only; no other PhotoItem field is set
					// here.
					item.setBigAvatar(array.getJSONObject(i).optString("Url"));
					datas.add(item);
				}
				list.setList(datas);
			} else if (code == CODE_IS_FALSE) {
				list.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	//-------------------------------------------
	// 上传用
	//-------------------------------------------
	
	/**
	 * 解析上传图片后返回的数据
	 * @param uploadContent
	 * @return
	 */
	public static UploadImageModel parseUploadImage(String uploadContent) {
		UploadImageModel model = null;
		try {
			// The raw upload response text is parsed here. If the text is valid JSON but not an
			// object, the cast throws ClassCastException, which is caught and gives null.
			JSONObject jsonObject = (JSONObject) new JSONTokener(uploadContent)
					.nextValue();
			// From here the rules match parseUploadPhoto: the Id and the three image sizes are
			// read only on success.
			int code = jsonObject.optInt(RESULT_CODE);
			model = new UploadImageModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				model.setId(result.optString("Id"));
				model.setBigAvatar(result.optString("BigImg"));
				model.setMiddleAvatar(result.optString("MidImg"));
				model.setSmallAvatar(result.optString("SmallImg"));
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		} catch (ClassCastException e) {
			// Only JSONException and ClassCastException are handled; any other runtime exception
			// reaches the caller.
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
	/**
	 * 上传后返回的Json数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static UploadModel parseUploadModel(JSONObject jsonObject) {
		UploadModel model = null;
		try {
			// Takes an object that is already parsed, unlike parseUpload, and uses optInt and
			// optString, so missing keys give defaults rather than a null model.
			int code = jsonObject.optInt(RESULT_CODE);
			model = new UploadModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				// ServerFileName becomes the model's name and Id its item id; optString leaves
				// either one empty when missing.
				model.setName(result.optString("ServerFileName"));
				model.setItemId(result.optString("Id"));
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * 上传后返回的Json数据
	 * 
	 * @param uploadContent
	 * @return
	 */
	public static UploadModel parseUpload(String uploadContent) {
		UploadModel model = null;
		JSONObject jsonObject = null;
		try {
			// Same cast rule as parseUploadImage: JSON text that is not an object gives
			// null.
			jsonObject = (JSONObject) new JSONTokener(uploadContent)
					.nextValue();
			// Uses strict getters throughout. A missing ResultCode, ServerFileName or Id, or on
			// failure ErrorInfo, throws JSONException and the method returns null, whereas
			// parseUploadModel would fall back to defaults.
			int code = jsonObject.getInt(RESULT_CODE);
			model = new UploadModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				JSONObject result = jsonObject.getJSONObject(RESULT);
				model.setName(result.getString("ServerFileName"));
				model.setItemId(result.getString("Id"));
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.getString(ERROR_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		} catch (ClassCastException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
	/**
	 * 解析 设置头像操作
	 * @param jsonObject
	 * @return
	 */
	public static UploadImageModel parseSetAvatar(JSONObject jsonObject) {
		UploadImageModel model = null;
		try {
			int code = jsonObject.optInt(RESULT_CODE);
			model = new UploadImageModel();
			if (code == CODE_IS_TRUE) {
				model.setCode(code);
				// Reads the same fields as parseUploadImage except Id, from an object that is
				// already parsed; a missing Result on success gives null.
				JSONObject result = jsonObject.getJSONObject(RESULT);
				model.setBigAvatar(result.optString("BigImg"));
				model.setMiddleAvatar(result.optString("MidImg"));
				model.setSmallAvatar(result.optString("SmallImg"));
			} else if (code == CODE_IS_FALSE) {
				model.setErrorInfo(jsonObject.optString(ERROR_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
}
