/*
 * Stand-in for the works endpoints: my works (GetWorks, MayUpload, UploadWork_5_0, DelWork, UpdateWork),
 * a work's page (GetWorkDetails_5_0, GiveFlower, CommentReply, CommentWorksDel, WorkShare) and the
 * accompaniments to sing over (GetAccompanyList). Works live in data.json's "works" list (contest entries
 * too), accompaniments in works.json; the day's flowers of each user in "flowersGiven".
 */
package backend;

import static backend.Backend.account;
import static backend.Backend.data;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.store;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Backend.Part;
import backend.Backend.Req;

class Works {
	static final String LOGIN = "登录已失效，请重新登录";

	static JSONArray works() throws JSONException {
		return data().getJSONArray("works");
	}

	static JSONObject work(Req r) throws JSONException {
		String id = r.p("WorkId");
		return find(works(), "WorkId", id.isEmpty() ? r.p("ProductId") : id);
	}

	static JSONObject user(String id) throws JSONException {
		JSONObject a = find(data().getJSONArray("accounts"), "UserId", id);
		return a == null ? new JSONObject() : a;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** One more than the largest id of key in list */
	static String next(JSONArray list, String key) {
		long max = 0;
		for (int i = 0; i < list.length(); i++) max = Math.max(max, list.optJSONObject(i).optLong(key));
		return String.valueOf(max + 1);
	}

	/** 作品详情和一页评论(新的在前) */
	static Object GetWorkDetails_5_0(Req r) throws Exception {
		JSONObject a = account(r), w = work(r);
		if (a == null) return fail(LOGIN);
		if (w == null) return fail("作品不存在");
		JSONObject u = user(w.getString("UserId"));
		JSONArray urls = new JSONArray(), images = w.getJSONArray("Images"), cs = w.getJSONArray("Comments"), list = new JSONArray();
		if (w.getInt("FileType") == 2) for (int i = 0; i < images.length(); i++) urls.put(new JSONObject().put("Url", images.getString(i)));
		else urls.put(new JSONObject().put("Url", w.getString("Url")));
		int size = num(r, "PageSize", 30), from = (num(r, "CurrentPage", 1) - 1) * size;
		for (int i = cs.length() - 1 - from; i >= 0 && i > cs.length() - 1 - from - size; i--) {
			JSONObject c = cs.getJSONObject(i), cu = user(c.getString("UserId"));
			list.put(new JSONObject().put("CommentId", c.getString("Id")).put("UserId", c.getString("UserId")).put("pId", "")
					.put("ImgUrl", cu.optString("SmallImg")).put("NickName", cu.optString("NickName"))
					.put("AddTime", c.getString("Time")).put("Content", c.getString("Content")));
		}
		JSONObject info = new JSONObject().put("Userid", w.getString("UserId")).put("NickName", u.optString("NickName"))
				.put("Headimg", u.optString("MidImg")).put("Title", w.getString("Title")).put("FileFlag", w.getInt("FileType"))
				.put("AddTime", w.getString("Time")).put("Snum", w.getInt("Shares")).put("Cnum", cs.length()).put("Fnum", w.getInt("Flowers"))
				.put("ShareUrl", "http://api.kidsapp.example/Share.aspx?WorkId=" + w.getString("WorkId")).put("FileUrl", urls);
		return ok(new JSONObject().put("ProductInfo", info).put("CommentList", list));
	}

	/** 送花: 每天前 FreeFlower 朵免费, 之后每朵 FlowerPrice 贝壳币 */
	static Object GiveFlower(Req r) throws Exception {
		JSONObject a = account(r), w = work(r), setting = data().getJSONObject("Setting");
		if (a == null) return fail(LOGIN);
		if (w == null) return fail("作品不存在");
		JSONObject given = data().optJSONObject("flowersGiven");
		if (given == null) data().put("flowersGiven", given = new JSONObject());
		String day = now().substring(0, 10), id = a.getString("UserId");
		JSONObject mine = given.optJSONObject(id);
		int num = mine != null && day.equals(mine.getString("Date")) ? mine.getInt("Num") : 0;
		if (num >= setting.getInt("FreeFlower")) {
			if (a.getInt("Coin") < setting.getInt("FlowerPrice")) return fail("贝壳币不足");
			a.put("Coin", a.getInt("Coin") - setting.getInt("FlowerPrice"));
		}
		given.put(id, new JSONObject().put("Date", day).put("Num", num + 1));
		w.put("Flowers", w.getInt("Flowers") + 1);
		return ok(null);
	}

	/** 评论作品, 答复新评论的 Id */
	static Object CommentReply(Req r) throws Exception {
		JSONObject a = account(r), w = work(r);
		if (a == null) return fail(LOGIN);
		if (w == null) return fail("作品不存在");
		if (r.p("Content").trim().isEmpty()) return fail("评论内容不能为空");
		long id = 0;
		for (int i = 0; i < works().length(); i++) id = Math.max(id, Long.parseLong(next(works().getJSONObject(i).getJSONArray("Comments"), "Id")));
		w.getJSONArray("Comments").put(new JSONObject().put("Id", String.valueOf(id)).put("UserId", a.getString("UserId"))
				.put("Content", r.p("Content")).put("Time", now()));
		return ok(new JSONObject().put("Id", id));
	}

	/** 删除评论: 作品的主人或评论者 */
	static Object CommentWorksDel(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		for (int i = 0; i < works().length(); i++) {
			JSONObject w = works().getJSONObject(i);
			JSONArray cs = w.getJSONArray("Comments");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				if (!c.getString("Id").equals(r.p("CommentId"))) continue;
				if (!a.getString("UserId").equals(w.getString("UserId")) && !a.getString("UserId").equals(c.getString("UserId")))
					return fail("无权删除该评论");
				cs.remove(j);
				return ok(null);
			}
		}
		return fail("评论不存在");
	}

	/** 记一次分享 */
	static Object WorkShare(Req r) throws Exception {
		JSONObject a = account(r), w = work(r);
		if (a == null) return fail(LOGIN);
		if (w == null) return fail("作品不存在");
		w.put("Shares", w.getInt("Shares") + 1);
		return ok(null);
	}

	/** 删除(或取消发布)自己的作品 */
	static Object DelWork(Req r) throws Exception {
		JSONObject a = account(r), w = work(r);
		if (a == null) return fail(LOGIN);
		if (w == null || !w.getString("UserId").equals(a.getString("UserId"))) return fail("作品不存在");
		for (int i = 0; i < works().length(); i++) if (works().getJSONObject(i) == w) works().remove(i);
		return ok(null);
	}

	/** 我的作品, 新的在前 */
	static Object GetWorks(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		JSONArray list = new JSONArray();
		for (int i = works().length() - 1; i >= 0; i--) {
			JSONObject w = works().getJSONObject(i);
			if (!w.getString("UserId").equals(a.getString("UserId"))) continue;
			list.put(new JSONObject().put("ProductId", w.getString("WorkId")).put("UserId", w.getString("UserId"))
					.put("Title", w.getString("Title")).put("AddTime", w.getString("Time")).put("ImgUrl", w.getString("Cover"))
					.put("CommentNum", w.getJSONArray("Comments").length()).put("FlowerNum", w.getInt("Flowers"))
					.put("ShareNum", w.getInt("Shares")).put("PhotoNum", w.getJSONArray("Images").length())
					.put("FileFlag", w.getInt("FileType")));
		}
		return ok(list);
	}

	/** 可否发布作品 */
	static Object MayUpload(Req r) throws Exception {
		return account(r) == null ? fail(LOGIN) : ok(null);
	}

	/**
	 * 发布作品: 单个文件以请求体上传, Key/Title/Type/Filename 在查询串里; 图组以 multipart 上传
	 * (Key, type, Title, file1..N). 答复作品 Id 和服务器文件名
	 */
	static Object UploadWork_5_0(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		JSONArray images = new JSONArray();
		String url = "";
		if (r.files.containsKey("body")) url = store(new Part(r.p("Filename"), r.files.get("body").bytes));
		else for (Part f : r.files.values()) images.put(store(f));
		if (url.isEmpty() && images.length() == 0) return fail("请选择要上传的文件");
		String id = next(works(), "WorkId");
		works().put(new JSONObject().put("WorkId", id).put("UserId", a.getString("UserId")).put("Title", r.p("Title"))
				.put("FileType", Integer.parseInt(r.p("Type"))).put("Url", url).put("Images", images)
				.put("Cover", images.length() > 0 ? images.getString(0) : a.getString("MidImg")).put("Time", now())
				.put("Flowers", 0).put("Shares", 0).put("Comments", new JSONArray()).put("MatchId", ""));
		String name = url.isEmpty() ? images.getString(0) : url;
		return ok(new JSONObject().put("Id", id).put("ServerFileName", name.substring(name.lastIndexOf('/') + 1)));
	}

	/** 修改自己作品的标题 */
	static Object UpdateWork(Req r) throws Exception {
		JSONObject a = account(r), w = work(r);
		if (a == null) return fail(LOGIN);
		if (w == null || !w.getString("UserId").equals(a.getString("UserId"))) return fail("作品不存在");
		if (r.p("Title").trim().isEmpty()) return fail("标题不能为空");
		w.put("Title", r.p("Title"));
		return ok(null);
	}

	/** 伴奏列表, 按 CurrentPage/PageSize 分页 */
	static Object GetAccompanyList(Req r) throws Exception {
		return ok(page(data().getJSONArray("accompaniments"), r));
	}
}
