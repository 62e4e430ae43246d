/*
 * Stand-in for the "me" endpoints: my avatar, nickname and birthday (UpdateHeadImg_5_0, UpdateUserInfo,
 * SetHeadImg_5_0), login phone/e-mail (LoginCheck_5_0), password (UpdatePassword), a home page, mine or
 * another user's (GetHomeInfo_5_0, SetNoticeFlag; visibility kept in the Friends area's "privacy"), the
 * album (GetAlbumList, UploadPhoto), a work's images (GetPhotoList_5_0) and my timeline (GetTimeLine_5_0,
 * DelTimeLine_5_0, UpdateTimeLine_5_0). Seed: me.json, "album" (photos by UserId) and "timeline" (entries
 * shown to UserId in ClassId, pointing at data.json's works; Type 0 plays the work in place, else opens it).
 */
package backend;

import static backend.Backend.account;
import static backend.Backend.data;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.store;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Backend.Req;

class Me {
	static final String LOGIN = Works.LOGIN;

	/** 上传头像: 三种尺寸都用上传的图 */
	static Object UpdateHeadImg_5_0(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		if (!r.files.containsKey("file1")) return fail("请选择图片");
		return ok(avatar(a, store(r.files.get("file1"))));
	}

	/** 把相册里的一张设为头像 */
	static Object SetHeadImg_5_0(Req r) throws Exception {
		JSONObject a = account(r), p = find(album(), "PhotoId", r.p("PhotoId"));
		if (a == null) return fail(LOGIN);
		if (p == null || !p.getString("UserId").equals(a.getString("UserId"))) return fail("照片不存在");
		return ok(avatar(a, p.getString("Url")));
	}

	private static JSONObject avatar(JSONObject a, String url) throws JSONException {
		for (String k : new String[] { "BigImg", "MidImg", "SmallImg" }) a.put(k, url);
		return new JSONObject().put("BigImg", url).put("MidImg", url).put("SmallImg", url);
	}

	/** 改昵称和生日, 答复昵称和由生日算出的星座 */
	static Object UpdateUserInfo(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		String name = r.p("Name").trim(), b = r.p("Birthday");
		if (name.isEmpty()) return fail("昵称不能为空");
		if (!b.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("生日格式错误");
		int m = Integer.parseInt(b.substring(5, 7)), d = Integer.parseInt(b.substring(8)),
				i = d < new int[] { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 }[m - 1] ? m - 1 : m;
		String star = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯".substring(i * 2, i * 2 + 2) + "座";
		a.put("NickName", name).put("Birthday", b).put("Constellation", star);
		return ok(new JSONObject().put("NickName", name).put("constellation", star));
	}

	/** 绑定(Number 为空则解除)登录手机(Type 0)或邮箱(Type 1) */
	static Object LoginCheck_5_0(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		String key = "0".equals(r.p("Type")) ? "Phone" : "1".equals(r.p("Type")) ? "Mail" : null, n = r.p("Number").trim();
		if (key == null) return fail("参数错误");
		JSONObject other = n.isEmpty() ? null : find(data().getJSONArray("accounts"), key, n);
		if (other != null && other != a) return fail(key.equals("Phone") ? "该手机号已被绑定" : "该邮箱已被绑定");
		a.put(key, n);
		return ok(null);
	}

	/** 改密码: 旧密码要对, 新密码 6-16 位 */
	static Object UpdatePassword(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		if (!a.getString("Password").equals(r.p("OldPwd"))) return fail("原密码错误");
		if (r.p("NewPwd").length() < 6 || r.p("NewPwd").length() > 16) return fail("密码长度为6-16位");
		a.put("Password", r.p("NewPwd"));
		return ok(null);
	}

	/**
	 * 个人主页: 资料和作品(新的在前, 分页). 别人的主页按其 HomeFlag(1 公开, 2 仅好友即互相关注, 0 仅自己)
	 * 对我开放时 HomeFlag 答 1, 否则答其设置、提示语和空的作品列表
	 */
	static Object GetHomeInfo_5_0(Req r) throws Exception {
		JSONObject me = account(r), u = find(data().getJSONArray("accounts"), "UserId", r.p("UserId"));
		if (me == null) return fail(LOGIN);
		if (u == null) return fail("用户不存在");
		String id = u.getString("UserId"), mine = me.getString("UserId");
		int flag = Friends.privacy(id, "HomeFlag"), fans = 0, flowers = 0;
		boolean self = id.equals(mine), open = self || flag == 1 || flag == 2 && Friends.follows(id, mine) && Friends.follows(mine, id);
		for (int i = 0; i < Friends.follows().length(); i++) if (Friends.follows().getJSONObject(i).getString("FollowId").equals(id)) fans++;
		JSONArray works = data().getJSONArray("works"), list = new JSONArray(), photos = photos(id);
		for (int i = works.length() - 1; i >= 0; i--) {
			JSONObject w = works.getJSONObject(i);
			if (!w.getString("UserId").equals(id)) continue;
			flowers += w.getInt("Flowers");
			list.put(new JSONObject().put("ProductId", w.getString("WorkId")).put("UserId", id).put("Title", w.getString("Title"))
					.put("AddTime", w.getString("Time")).put("ImgUrl", w.getString("Cover")).put("CommentNum", w.getJSONArray("Comments").length())
					.put("FlowerNum", w.getInt("Flowers")).put("ShareNum", w.getInt("Shares")).put("PhotoNum", w.getJSONArray("Images").length())
					.put("FileFlag", w.getInt("FileType")).put("IsMatch", w.optString("MatchId").isEmpty() ? 0 : 1)
					.put("MatchTitle", w.optString("MatchTitle")));
		}
		JSONObject info = new JSONObject().put("UserId", id).put("NickName", u.getString("NickName"))
				.put("Constellation", u.getString("Constellation")).put("Area", u.getString("Area")).put("HeadImg", u.getString("MidImg"))
				.put("PhotoImg", photos.length() > 0 ? photos.getJSONObject(0).getString("MidImg") : "").put("ProductNum", list.length())
				.put("FansNum", fans).put("FlowerNum", flowers).put("IsAttention", Friends.follows(mine, id) ? 1 : 0)
				.put("HomeFlag", self ? flag : open ? 1 : flag).put("AllowMess", Friends.privacy(id, "AllowMess")).put("Level", u.optInt("Level"))
				.put("Mess", open ? "" : flag == 2 ? "该用户的主页仅好友可见" : "该用户的主页仅自己可见");
		return ok(new JSONObject().put("UserInfo", info).put("ProductsList", open ? page(list, r) : new JSONArray()));
	}

	/** 我的主页可见性: 1 公开, 2 仅好友, 0 仅自己 */
	static Object SetNoticeFlag(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		if (!r.p("HomeFlag").matches("[012]")) return fail("参数错误");
		JSONObject p = data().getJSONObject("privacy"), mine = p.optJSONObject(a.getString("UserId"));
		if (mine == null) p.put(a.getString("UserId"), mine = new JSONObject());
		mine.put("HomeFlag", Integer.parseInt(r.p("HomeFlag")));
		return ok(null);
	}

	/** 某人的相册, 新的在前 */
	static Object GetAlbumList(Req r) throws Exception {
		return account(r) == null ? fail(LOGIN) : ok(photos(r.p("UserId")));
	}

	/** 上传一张照片到我的相册; 带 PhotoId 时删除那张 */
	static Object UploadPhoto(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		JSONArray album = album();
		if (!r.p("PhotoId").isEmpty()) {
			for (int i = 0; i < album.length(); i++)
				if (album.getJSONObject(i).getString("PhotoId").equals(r.p("PhotoId")) && album.getJSONObject(i).getString("UserId").equals(a.getString("UserId"))) {
					album.remove(i);
					return ok(null);
				}
			return fail("照片不存在");
		}
		if (!r.files.containsKey("file1")) return fail("请选择图片");
		String id = Works.next(album, "PhotoId"), url = store(r.files.get("file1"));
		album.put(new JSONObject().put("PhotoId", id).put("UserId", a.getString("UserId")).put("Url", url));
		return ok(new JSONObject().put("Id", id).put("BigImg", url).put("MidImg", url).put("SmallImg", url));
	}

	/** 图片作品的各张图(其它作品是它的文件) */
	static Object GetPhotoList_5_0(Req r) throws Exception {
		if (account(r) == null) return fail(LOGIN);
		JSONObject w = find(data().getJSONArray("works"), "WorkId", r.p("Id"));
		if (w == null) return fail("作品不存在");
		JSONArray urls = new JSONArray(), images = w.getJSONArray("Images");
		for (int i = 0; i < images.length(); i++) urls.put(new JSONObject().put("Url", images.getString(i)));
		if (images.length() == 0) urls.put(new JSONObject().put("Url", w.getString("Url")));
		return ok(new JSONObject().put("FileUrl", urls));
	}

	/** 我在本班的时光轴, 新的在前, 分页 */
	static Object GetTimeLine_5_0(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail(LOGIN);
		JSONArray t = timeline(), list = new JSONArray();
		String cls = r.p("Key").split("_", 2)[1];
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject e = t.getJSONObject(i), w = find(data().getJSONArray("works"), "WorkId", e.getString("WorkId"));
			if (w == null || !e.getString("UserId").equals(a.getString("UserId")) || !e.getString("ClassId").equals(cls)) continue;
			JSONArray images = w.getJSONArray("Images");
			String files = w.getString("Url");
			for (int j = 0; j < images.length(); j++) files = (j == 0 ? "" : files + ",") + images.getString(j);
			list.put(new JSONObject().put("Id", e.getString("Id")).put("ResId", w.getString("WorkId")).put("AddTime", e.getString("Time"))
					.put("Title", e.getString("Title")).put("Desc", Works.user(w.getString("UserId")).optString("NickName"))
					.put("FileFlag", w.getInt("FileType")).put("ImgUrl", w.getString("Cover")).put("Type", e.optInt("Type", 1)).put("FileUrl", files));
		}
		JSONObject c = find(data().getJSONArray("classes"), "Id", cls);
		return ok(new JSONObject().put("UserId", a.getString("UserId")).put("NickName", a.getString("NickName"))
				.put("HeadImg", a.getString("SmallImg")).put("TotalDesc", "共" + list.length() + "条成长记录")
				.put("DetailsDesc", c.getString("zxName") + " " + c.getString("Name")).put("List", page(list, r)));
	}

	/** 删除我时光轴上的一条 */
	static Object DelTimeLine_5_0(Req r) throws Exception {
		JSONObject a = account(r), e = entry(r, a);
		if (a == null) return fail(LOGIN);
		if (e == null) return fail("记录不存在");
		for (int i = 0; i < timeline().length(); i++) if (timeline().getJSONObject(i) == e) timeline().remove(i);
		return ok(null);
	}

	/** 改我时光轴上一条的标题(Content 由客户端再做过一次 URL 编码) */
	static Object UpdateTimeLine_5_0(Req r) throws Exception {
		JSONObject a = account(r), e = entry(r, a);
		if (a == null) return fail(LOGIN);
		if (e == null) return fail("记录不存在");
		String title = URLDecoder.decode(r.p("Content"), StandardCharsets.UTF_8).trim();
		if (title.isEmpty()) return fail("标题不能为空");
		e.put("Title", title);
		return ok(null);
	}

	// ---------------- helpers

	private static JSONObject entry(Req r, JSONObject a) throws JSONException {
		JSONObject e = find(timeline(), "Id", r.p("Id"));
		return a == null || e == null || !e.getString("UserId").equals(a.getString("UserId")) ? null : e;
	}

	private static JSONArray timeline() throws JSONException {
		return data().getJSONArray("timeline");
	}

	private static JSONArray album() throws JSONException {
		return data().getJSONArray("album");
	}

	/** A user's photos as ParseJSON.getAlbum reads them, newest first */
	private static JSONArray photos(String userId) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = album().length() - 1; i >= 0; i--) {
			JSONObject p = album().getJSONObject(i);
			if (p.getString("UserId").equals(userId))
				list.put(new JSONObject().put("PhotoId", p.getString("PhotoId")).put("BigImg", p.getString("Url")).put("MidImg", p.getString("Url")));
		}
		return list;
	}
}
