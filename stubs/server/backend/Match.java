/*
 * Stand-in for the contest, friend-circle and star-student endpoints: the contest list and
 * detail, entering a published work or uploading a draft into a contest, quitting, the friend-circle
 * feed and the star students of a class. Contests are seeded from match.json ("matches": Start and
 * End days decide past, current and coming); entries are the shared "works" with their MatchId set.
 */
package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Match {
	static final String LOGIN = "登录已失效，请重新登录";

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 0 往期, 1 进行中, 2 即将开始: by today against the contest's Start and End days */
	static int type(JSONObject m) {
		String today = now("yyyy-MM-dd");
		return today.compareTo(m.optString("Start")) < 0 ? 2 : today.compareTo(m.optString("End")) > 0 ? 0 : 1;
	}

	static JSONArray works() {
		return data().optJSONArray("works");
	}

	static JSONObject user(String id) {
		return find(data().optJSONArray("accounts"), "UserId", id);
	}

	/** The user's entry in a contest, or null */
	static JSONObject entry(String userId, String matchId) {
		for (JSONObject w : list(works()))
			if (w.optString("UserId").equals(userId) && w.optString("MatchId").equals(matchId)) return w;
		return null;
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
		return l;
	}

	/** A work as the contest list (ProductId…) or the friend circle (Id…, short counts) reads it */
	static JSONObject row(JSONObject w, boolean circle) throws JSONException {
		JSONObject u = user(w.getString("UserId"));
		int c = w.getJSONArray("Comments").length(), s = w.optInt("Shares"), f = w.optInt("Flowers");
		JSONObject o = new JSONObject().put(circle ? "Id" : "ProductId", w.getString("WorkId")).put("UserId", w.getString("UserId"))
				.put("HeadImg", u.optString("SmallImg")).put("NickName", u.optString("NickName")).put("Title", w.optString("Title"))
				.put("AddTime", w.optString("Time")).put("FileFlag", w.optInt("FileType")).put("ImgUrl", w.optString("Cover"));
		if (!circle) return o.put("CommentNum", c).put("ShareNum", s).put("FlowerNum", f);
		return o.put("Cnum", c).put("Snum", s).put("Fnum", f).put("PhotoNum", w.getJSONArray("Images").length())
				.put("FileUrl", w.optString("Url")).put("ShareUrl", "http://api.kidsapp.example/Share.aspx?WorkId=" + w.getString("WorkId"));
	}

	// ---------------- 比赛

	static Object GetMatchList_5_0(Req r) throws Exception {
		if (account(r) == null) return fail(LOGIN);
		JSONArray res = new JSONArray();
		for (JSONObject m : list(data().getJSONArray("matches")))
			res.put(new JSONObject().put("MatchId", m.getInt("MatchId")).put("ImgUrl", m.optString("ImgUrl")).put("Type", type(m)));
		return ok(res);
	}

	/** 比赛详情和参赛作品; MayMatch: 进行中且本人尚未参赛 */
	static Object GetActivityDetails_5_0(Req r) throws Exception {
		JSONObject a = account(r), m = find(data().getJSONArray("matches"), "MatchId", r.p("MatchId"));
		if (a == null) return fail(LOGIN);
		if (m == null) return fail("比赛不存在");
		String id = r.p("MatchId");
		JSONArray works = new JSONArray();
		for (JSONObject w : list(works()))
			if (w.optString("MatchId").equals(id)) works.put(row(w, false));
		JSONObject info = new JSONObject().put("MatchId", m.getInt("MatchId")).put("Title", m.optString("Title"))
				.put("Content", m.optString("Content")).put("Prize", m.optString("Prize")).put("LinkUrl", m.optString("LinkUrl"))
				.put("MatchTime", m.optString("Start") + " 至 " + m.optString("End"))
				.put("MayMatch", type(m) == 1 && entry(a.getString("UserId"), id) == null ? 1 : 0);
		return ok(new JSONObject().put("ActivityInfo", info).put("ProductsList", works));
	}

	/** Why the user may not enter the contest now, or null */
	static String refuse(JSONObject a, String matchId) throws JSONException {
		JSONObject m = find(data().getJSONArray("matches"), "MatchId", matchId);
		if (m == null || type(m) != 1) return "比赛不在进行中";
		return entry(a.getString("UserId"), matchId) != null ? "你已经参加了这次比赛" : null;
	}

	/** 已发布的作品参赛 */
	static Object Match2_5_0(Req r) throws Exception {
		JSONObject a = account(r), w = find(works(), "WorkId", r.p("productId"));
		if (a == null) return fail(LOGIN);
		if (w == null || !w.optString("UserId").equals(a.getString("UserId"))) return fail("作品不存在");
		String no = refuse(a, r.p("matchId"));
		if (no != null) return fail(no);
		w.put("MatchId", r.p("matchId"));
		return ok(null);
	}

	/** 草稿直接上传参赛: 单个文件以请求体流式上传(参数在查询串里), 图组为 multipart file1..N */
	static Object Match_5_0(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		String no = refuse(a, r.p("MatchId"));
		if (no != null) return fail(no);
		if (r.files.isEmpty()) return fail("没有收到文件");
		JSONArray images = new JSONArray();
		String url = "";
		if (r.files.containsKey("body")) url = store(new Part(r.p("Filename"), r.files.get("body").bytes));
		else for (Part f : r.files.values()) images.put(url = store(f));
		int type = Integer.parseInt("0" + r.p("Type"));
		JSONObject w = new JSONObject().put("WorkId", Works.next(works(), "WorkId")).put("UserId", a.getString("UserId")).put("Title", r.p("Title"))
				.put("FileType", type).put("Url", type == 2 ? "" : url).put("Images", type == 2 ? images : new JSONArray())
				.put("Cover", type == 2 ? images.getString(0) : a.optString("BigImg")).put("Time", now("yyyy-MM-dd HH:mm:ss"))
				.put("Flowers", 0).put("Shares", 0).put("Comments", new JSONArray()).put("MatchId", r.p("MatchId"));
		works().put(w);
		return ok(new JSONObject().put("ServerFileName", url.substring(url.lastIndexOf('/') + 1)).put("Id", w.getString("WorkId")));
	}

	/** 退出比赛: 本人的参赛作品不再参赛 */
	static Object QuitMatch(Req r) throws Exception {
		JSONObject a = account(r), w = find(works(), "WorkId", r.p("ProductId"));
		if (a == null) return fail(LOGIN);
		if (w == null || !w.optString("UserId").equals(a.getString("UserId")) || w.optString("MatchId").isEmpty())
			return fail("没有参赛作品");
		w.put("MatchId", "");
		return ok(null);
	}

	// ---------------- 朋友圈、明星学员

	static boolean classmates(JSONObject a, JSONObject b) throws JSONException {
		for (int i = 0; i < a.getJSONArray("Classes").length(); i++)
			if (find(b.getJSONArray("Classes"), a.getJSONArray("Classes").getString(i))) return true;
		return false;
	}

	/** 同班好友的作品, 新的在前, 分页; top: 鲜花最多的作品和它的作者 */
	static Object GetFriendAction_5_0(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		List<JSONObject> feed = new ArrayList<JSONObject>();
		for (JSONObject w : list(works()))
			if (classmates(a, user(w.getString("UserId")))) feed.add(w);
		feed.sort((x, y) -> y.optString("Time").compareTo(x.optString("Time")));
		JSONArray top = new JSONArray(), rows = new JSONArray();
		JSONObject best = feed.stream().max((x, y) -> x.optInt("Flowers") - y.optInt("Flowers")).orElse(null);
		if (best != null) {
			JSONObject u = user(best.getString("UserId"));
			top.put(new JSONObject().put("Id", best.getInt("WorkId")).put("imgurl", best.optString("Cover")).put("Type", 2)
					.put("Desc", best.optString("Title")).put("FileFlag", best.optInt("FileType")));
			top.put(new JSONObject().put("Id", u.getInt("UserId")).put("imgurl", u.optString("BigImg")).put("Type", 1)
					.put("Desc", u.optString("NickName")));
		}
		int page = Math.max(1, Integer.parseInt("0" + r.p("CurrentPage"))), size = Integer.parseInt("0" + r.p("PageSize"));
		if (size == 0) size = 30;
		for (int i = (page - 1) * size; i < Math.min(feed.size(), page * size); i++) rows.put(row(feed.get(i), true));
		return ok(new JSONObject().put("top", top).put("list", rows));
	}

	/** 本班学生按收到的鲜花排, 每行 1、2、3、4、4… 人 */
	static Object GetStuHomePage(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		String cls = r.p("Key").split("_", 2)[1];
		List<JSONObject> stars = new ArrayList<JSONObject>();
		for (JSONObject u : list(data().getJSONArray("accounts")))
			if (u.optInt("UserType") == 0 && find(u.getJSONArray("Classes"), cls)) stars.add(u);
		stars.sort((x, y) -> flowers(y) - flowers(x));
		JSONArray rows = new JSONArray();
		for (int i = 0, n = 1; i < stars.size(); i += n, n = Math.min(n + 1, 4)) {
			JSONArray row = new JSONArray();
			for (JSONObject u : stars.subList(i, Math.min(i + n, stars.size())))
				row.put(new JSONObject().put("UserId", u.getString("UserId")).put("ImgUrl", u.optString("BigImg"))
						.put("NickName", u.optString("NickName")).put("IsNameRed", u.optInt("IsNameRed"))
						.put("Area", u.optString("Area")).put("constellation", u.optString("Constellation")));
			rows.put(new JSONObject().put("Images", row));
		}
		return ok(rows);
	}

	static int flowers(JSONObject u) {
		int n = 0;
		for (JSONObject w : list(works()))
			if (w.optString("UserId").equals(u.optString("UserId"))) n += w.optInt("Flowers");
		return n;
	}
}
