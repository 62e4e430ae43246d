/*
 * Stand-in for the home-school (JX) and private-letter endpoints: contacts grouped by class, chat
 * messages (Type 1 private letter, 2 teacher-parent; in JX a parent only reads) kept in the state key
 * "chats" until the receiver has fetched them, their voice/photo uploads, recipient lists, and sharing
 * a work to timelines (the state key "timeline", read by the Me area's GetTimeLine_5_0: one entry per
 * recipient, UserId the recipient, ClassId a class the recipient is in).
 * A class's people are the accounts and jx.json's "jxMembers" (class members who do not log in).
 */
package backend;

import static backend.Backend.account;
import static backend.Backend.fail;
import static backend.Backend.ok;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Backend.Req;

class Jx {
	private static int seq = 1000;

	/** 家校联系人,按班级: 老师看到家长,家长看到老师 */
	static Object GetTalkList_5_01(Req r) throws Exception {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		JSONArray list = new JSONArray();
		for (JSONObject c : classes(me)) {
			JSONArray users = new JSONArray();
			for (JSONObject u : people(c.getString("Id")))
				if (u.getInt("UserType") != me.getInt("UserType")) {
					List<JSONObject> in = pending(u.getString("UserId"), me.getString("UserId"), "2");
					JSONObject last = in.isEmpty() ? null : in.get(in.size() - 1);
					users.put(contact(u).put("ClassName", c.getString("Name")).put("Type", 0).put("Count", in.size())
							.put("Desc", u.getInt("UserType") == 1 ? "老师" : "家长")
							.put("LastTime", last == null ? "" : last.getString("AddTime"))
							.put("Content", last == null ? "" : last.getString("Content")));
				}
			if (users.length() > 0) list.put(new JSONObject().put("ClassName", c.getString("Name")).put("UserList", users));
		}
		return ok(new JSONObject().put("Mess", me.getInt("UserType") == 1 ? "" : "家长在这里查看老师发来的消息").put("List", list));
	}

	/** 私信会话: 有未收私信的人,最近的在前 */
	static Object GetTalkList_5_0(Req r) throws Exception {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject u : people(null)) {
			List<JSONObject> in = pending(u.getString("UserId"), me.getString("UserId"), "1");
			if (in.isEmpty()) continue;
			JSONObject last = in.get(in.size() - 1);
			items.add(contact(u).put("Count", in.size()).put("Desc", "").put("LastTime", last.getString("AddTime"))
					.put("Content", last.getString("Content")));
		}
		items.sort((a, b) -> b.optString("LastTime").compareTo(a.optString("LastTime")));
		return ok(new JSONObject().put("List", new JSONArray(page(items, r))));
	}

	/** 对方发来、还没收取的消息 */
	static Object GetChatList_5_0(Req r) throws Exception {
		JSONObject me = account(r), friend = person(r.p("UserId"));
		if (me == null) return fail("登录已失效，请重新登录");
		if (friend == null) return fail("用户不存在");
		JSONArray data = new JSONArray();
		for (JSONObject c : page(pending(r.p("UserId"), me.getString("UserId"), r.p("Type")), r))
			data.put(new JSONObject(c, new String[] { "Id", "Content", "AddTime", "Url", "Duration" }).put("Type", c.getInt("FileType")));
		// 家校互动中家长只能查看
		int maySend = r.p("Type").equals("2") && me.getInt("UserType") == 0 ? 0 : 2;
		return ok(new JSONObject().put("SenderId", friend.getString("UserId")).put("SenderName", friend.getString("NickName"))
				.put("SmallHead", friend.optString("SmallImg")).put("MaySend", maySend).put("Message", "").put("Data", data));
	}

	/** 发消息给一人或多人(UserId逗号分隔): 文字、语音(Duration+file1)或图片(file1) */
	static Object AddChat_5_0(Req r) throws Exception {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		int fileType = Integer.parseInt(r.p("FileType"));
		String url = fileType == 0 ? "" : Backend.store(r.files.get("file1")), time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONArray chats = Backend.data().getJSONArray("chats");
		for (String to : r.p("UserId").split(","))
			chats.put(new JSONObject().put("Id", String.valueOf(++seq)).put("Type", Integer.parseInt(r.p("Type")))
					.put("SenderId", me.getString("UserId")).put("ReceiverId", to).put("FileType", fileType)
					.put("Content", fileType == 0 ? r.p("Content") : fileType == 1 ? "[语音]" : "[图片]").put("Url", url)
					.put("Duration", fileType == 1 ? Integer.parseInt(r.p("Duration")) : 0).put("AddTime", time));
		return ok(null);
	}

	/** 删除已收取的消息: Uid发来的、Id及以前的 */
	static Object DelIncrementData_5_0(Req r) throws Exception {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		JSONArray chats = Backend.data().getJSONArray("chats");
		for (JSONObject c : pending(r.p("Uid"), me.getString("UserId"), r.p("Type")))
			if (Long.parseLong(c.getString("Id")) <= Long.parseLong(r.p("Id"))) chats.remove(index(chats, c));
		return ok(null);
	}

	/** 删除服务器上的语音/图片(已下载到本地) */
	static Object DelVoice_5_0(Req r) throws Exception {
		if (account(r) == null) return fail("登录已失效，请重新登录");
		String name = r.p("FileName");
		if (name.startsWith(Backend.FILES_URL) && !name.contains("..")) new File(Backend.UPLOADS, name.substring(Backend.FILES_URL.length())).delete();
		return ok(null);
	}

	/** 可选的收件人(各班的家长),按班级 */
	static Object GetReceiverList_5_01(Req r) throws Exception {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		JSONArray list = new JSONArray();
		for (JSONObject c : classes(me)) {
			JSONArray users = new JSONArray();
			for (JSONObject u : people(c.getString("Id")))
				if (u.getInt("UserType") == 0 && !u.getString("UserId").equals(me.getString("UserId")))
					users.put(contact(u).put("ClassName", c.getString("Name")).put("Type", 0));
			if (users.length() > 0) list.put(new JSONObject().put("ClassName", c.getString("Name")).put("UserList", users));
		}
		return ok(list);
	}

	/** 把作品分享到所选的人的时光轴 */
	static Object AddTimeLine_5_0(Req r) throws Exception {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		JSONObject work = Backend.find(Backend.data().getJSONArray("works"), "WorkId", r.p("Id"));
		if (work == null) return fail("作品不存在");
		JSONArray timeline = Backend.data().optJSONArray("timeline");
		if (timeline == null) Backend.data().put("timeline", timeline = new JSONArray());
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String to : r.p("UserId").split(",")) {
			// 记在对方所在的班: 当前班级, 否则双方共同的第一个班
			JSONObject p = person(to);
			String cls = r.p("Key").split("_", 2)[1];
			for (int i = 0; p != null && !Backend.find(p.getJSONArray("Classes"), cls) && i < me.getJSONArray("Classes").length(); i++)
				if (Backend.find(p.getJSONArray("Classes"), me.getJSONArray("Classes").getString(i))) cls = me.getJSONArray("Classes").getString(i);
			timeline.put(new JSONObject().put("Id", String.valueOf(++seq)).put("WorkId", work.getString("WorkId")).put("UserId", to)
					.put("ClassId", cls).put("Time", time).put("Title", work.getString("Title")));
		}
		return ok(null);
	}

	// ---------------- helpers

	/** The classes of an account */
	private static List<JSONObject> classes(JSONObject a) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray ids = a.getJSONArray("Classes");
		for (int i = 0; i < ids.length(); i++) list.add(Backend.find(Backend.data().getJSONArray("classes"), "Id", ids.getString(i)));
		return list;
	}

	/** The accounts and members of a class (all of them for null) */
	private static List<JSONObject> people(String classId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String key : new String[] { "accounts", "jxMembers" }) {
			JSONArray a = Backend.data().getJSONArray(key);
			for (int i = 0; i < a.length(); i++)
				if (classId == null || Backend.find(a.getJSONObject(i).getJSONArray("Classes"), classId)) list.add(a.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject person(String id) throws JSONException {
		for (JSONObject p : people(null))
			if (p.getString("UserId").equals(id)) return p;
		return null;
	}

	private static JSONObject contact(JSONObject u) throws JSONException {
		return new JSONObject().put("UserId", u.getString("UserId")).put("NickName", u.getString("NickName"))
				.put("HeadImg", u.optString("SmallImg")).put("IsNameRed", u.optInt("IsNameRed"));
	}

	/** Messages of a type from one user to another not yet fetched, by Id */
	private static List<JSONObject> pending(String from, String to, String type) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray chats = Backend.data().getJSONArray("chats");
		for (int i = 0; i < chats.length(); i++) {
			JSONObject c = chats.getJSONObject(i);
			if (c.getString("SenderId").equals(from) && c.getString("ReceiverId").equals(to) && String.valueOf(c.getInt("Type")).equals(type)) list.add(c);
		}
		list.sort((a, b) -> Long.compare(Long.parseLong(a.optString("Id")), Long.parseLong(b.optString("Id"))));
		return list;
	}

	private static int index(JSONArray a, Object o) {
		for (int i = 0; i < a.length(); i++)
			if (a.opt(i) == o) return i;
		return -1;
	}

	/** CurrentPage (from 1) of PageSize items */
	private static List<JSONObject> page(List<JSONObject> items, Req r) {
		int size = Integer.parseInt("0" + r.p("PageSize").replaceAll("\\D", "")), from = (Integer.parseInt("0" + r.p("CurrentPage").replaceAll("\\D", "")) - 1) * size;
		if (size <= 0 || from < 0) return items;
		return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
	}
}
