/*
 * Stand-in for the ad server, http://m.adserver.example/mobileads.php: do=data answers the ads of ads.json
 * (keys loading, push, exit, float; the float banners only when needFloat is not false); do=report checks the
 * report's sign (MD5 of aid&did&imei&key, as ReportUploader makes it) and that its ad was handed out, and keeps
 * it in adReports with the status it answered.
 */
package backend;

import static backend.Backend.data;
import static backend.Backend.find;
import static backend.Backend.md5;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Req;

class Ads {
	static Object mobileads(Req r) throws Exception {
		JSONArray ads = data().getJSONArray("ads");
		if (r.p("do").equals("data")) {
			JSONArray out = new JSONArray();
			for (int i = 0; i < ads.length(); i++)
				if (!ads.getJSONObject(i).getString("key").equals("float") || !r.p("needFloat").equals("false")) out.put(ads.get(i));
			return new JSONObject().put("status", 1000).put("data", out);
		}
		if (!r.p("do").equals("report")) return null;
		boolean ok = find(ads, "id", r.p("aid")) != null
				&& md5(r.p("aid") + "&" + r.p("did") + "&" + r.p("imei") + "&SIGN_KEY_PLACEHOLDER").equalsIgnoreCase(r.p("sign"));
		JSONObject report = new JSONObject().put("aid", r.p("aid")).put("type", r.p("type")).put("time", r.p("time"))
				.put("did", r.p("did")).put("imei", r.p("imei")).put("status", ok ? 1000 : 1001);
		data().getJSONArray("adReports").put(report);
		return new JSONObject().put("status", report.get("status"));
	}
}
