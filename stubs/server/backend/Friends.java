/*
 * Stand-in for the backend's friends endpoints: whom I follow and who follows me (GetAttentionList,
 * GetFansList), user search (SearchFriends) and follow/unfollow (MakeAttention, MuteAttention).
 * Seed: friends.json, "follows" (UserId follows FollowId) and "privacy" (per UserId: HomeFlag
 * 1 public, 2 friends only, 0 self only; AllowMess 0 refuses letters; both 1 when absent).
 */
package backend;

import static backend.Backend.account;
import static backend.Backend.data;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.page;

import backend.Backend.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Friends {

	/** 我关注的人 */
	static Object GetAttentionList(Req r) throws JSONException {
		return people(r, "UserId", "FollowId");
	}

	/** 关注我的人 */
	static Object GetFansList(Req r) throws JSONException {
		return people(r, "FollowId", "UserId");
	}

	/** 昵称或用户名含 Condition 的用户 */
	static Object SearchFriends(Req r) throws JSONException {
		if (account(r) == null) return fail("登录已失效，请重新登录");
		JSONArray all = data().getJSONArray("accounts"), list = new JSONArray();
		String c = r.p("Condition");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (a.getString("NickName").contains(c) || a.getString("UserName").contains(c)) list.put(person(a));
		}
		return ok(page(list, r));
	}

	static Object MakeAttention(Req r) throws JSONException {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		String id = me.getString("UserId"), other = r.p("UserId");
		if (find(data().getJSONArray("accounts"), "UserId", other) == null || other.equals(id)) return fail("用户不存在");
		if (!follows(id, other)) follows().put(new JSONObject().put("UserId", id).put("FollowId", other));
		return ok(null);
	}

	static Object MuteAttention(Req r) throws JSONException {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		JSONArray f = follows();
		for (int i = f.length() - 1; i >= 0; i--)
			if (f.getJSONObject(i).getString("UserId").equals(me.getString("UserId"))
					&& f.getJSONObject(i).getString("FollowId").equals(r.p("UserId"))) f.remove(i);
		return ok(null);
	}

	/** The users at the "to" end of the follows whose "from" end is me, paged */
	private static Object people(Req r, String from, String to) throws JSONException {
		JSONObject me = account(r);
		if (me == null) return fail("登录已失效，请重新登录");
		JSONArray f = follows(), list = new JSONArray();
		for (int i = 0; i < f.length(); i++)
			if (f.getJSONObject(i).getString(from).equals(me.getString("UserId")))
				list.put(person(find(data().getJSONArray("accounts"), "UserId", f.getJSONObject(i).getString(to))));
		return ok(page(list, r));
	}

	/** A user as ParseJSON.getPersons reads one */
	private static JSONObject person(JSONObject a) throws JSONException {
		String id = a.getString("UserId");
		int fans = 0, works = 0;
		for (int i = 0; i < follows().length(); i++)
			if (follows().getJSONObject(i).getString("FollowId").equals(id)) fans++;
		JSONArray w = data().optJSONArray("works");
		for (int i = 0; w != null && i < w.length(); i++)
			if (id.equals(w.getJSONObject(i).optString("UserId"))) works++;
		return new JSONObject().put("UserId", id).put("NickName", a.getString("NickName")).put("Area", a.getString("Area"))
				.put("HeadImg", a.getString("SmallImg")).put("IsNameRed", a.getInt("IsNameRed")).put("FansNum", fans)
				.put("ProductNum", works).put("AllowMess", privacy(id, "AllowMess"));
	}

	/** A user's privacy setting, 1 when not set */
	static int privacy(String userId, String name) throws JSONException {
		JSONObject p = data().getJSONObject("privacy").optJSONObject(userId);
		return p == null ? 1 : p.optInt(name, 1);
	}

	static JSONArray follows() throws JSONException {
		return data().getJSONArray("follows");
	}

	static boolean follows(String userId, String followId) throws JSONException {
		for (int i = 0; i < follows().length(); i++)
			if (follows().getJSONObject(i).getString("UserId").equals(userId)
					&& follows().getJSONObject(i).getString("FollowId").equals(followId)) return true;
		return false;
	}
}
