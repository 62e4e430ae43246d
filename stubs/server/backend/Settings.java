/*
 * Stand-in for the settings endpoint: the update check (GetVerSion), answered from data.json's version
 * rule (latestVersion, minVersion, UpdateUrl) for the app's Version.
 */
package backend;

import static backend.Backend.data;
import static backend.Backend.ok;
import static backend.Backend.updateType;

import org.json.JSONObject;

import backend.Backend.Req;

class Settings {
	/** 版本检查: UpdateType 0 最新, 1 可选更新, 2 强制更新 */
	static Object GetVerSion(Req r) throws Exception {
		return ok(new JSONObject().put("UpdateType", updateType(r.p("Version"))).put("UpdateUrl", data().getString("UpdateUrl")));
	}
}
