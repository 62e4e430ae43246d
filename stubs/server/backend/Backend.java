/*
 * Stand-in for the app's backend (http://api.kidsapp.example/Api/…, the BaseURL endpoints) and the ad
 * server (http://m.adserver.example/mobileads.php): a small HTTP server on 127.0.0.1:80 in the JVM that
 * starts it. Tests reach it by name through -Djdk.net.hosts.file=stubs/hosts. State lives in memory,
 * seeded from data.json beside this file; every answer is computed from the request and that state.
 * Uploads are kept under target/backend-files/ and served, with the seed's files, under /files/.
 */
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
	public static final String FILES_URL = "http://api.kidsapp.example/files/";
	static final File SEED = new File("stubs/server/backend/data.json");
	static final File FILES = new File("stubs/server/backend/files");
	static final File UPLOADS = new File("target/backend-files");

	private static HttpServer server;
	private static JSONObject data;
	private static int uploads;

	/** Starts the server once per JVM, with the seed state */
	public static synchronized void start() {
		if (server != null) return;
		try {
			data = new JSONObject(new String(Files.readAllBytes(SEED.toPath()), UTF_8));
			// each area's seed (study.json, jx.json…) adds its own top-level keys
			File[] seeds = SEED.getParentFile().listFiles((d, n) -> n.endsWith(".json") && !n.equals("data.json"));
			Arrays.sort(seeds);
			for (File f : seeds) {
				JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), UTF_8));
				for (java.util.Iterator<String> k = o.keys(); k.hasNext();) {
					String key = k.next();
					data.put(key, o.get(key));
				}
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", Backend::handle);
			// started from a daemon thread, so that the server's own thread does not keep the JVM alive
			Thread t = new Thread(server::start);
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The live state: tests read and change it */
	public static synchronized JSONObject data() {
		start();
		return data;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
		Object out = null;
		int code = 200;
		try {
			Req r = new Req(ex);
			synchronized (Backend.class) {
				if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("m.adserver.example")) out = ad(name, r);
				else if (path.startsWith("/files/")) out = file(path.substring(7));
				else if (path.startsWith("/Api/")) out = api(name, r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = "";
		}
		byte[] body;
		if (out == null) {
			code = 404;
			body = "Not Found".getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain");
		} else if (out instanceof File) {
			body = Files.readAllBytes(((File) out).toPath());
			String type = URLConnection.guessContentTypeFromName(name);
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		} else {
			body = out.toString().getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** /Api/<name>: one method per endpoint, here or in an area class; null answers 404 */
	static Object api(String name, Req r) throws Exception {
		switch (name) {
		case "Login_5_0.ashx": return login(r);
		case "GetNewsList_5_0.ashx": return newsList(r);
		case "DeviceToken.ashx": return deviceToken(r, true);
		case "ClearDeviceToken.ashx": return deviceToken(r, false);
		default: return area(name.replace(".ashx", ""), r);
		}
	}

	/** The area classes beside this one, each answering its endpoints as static methods named after them */
	static final String[] AREAS = { "Study", "Jx", "Match", "Works", "Me", "Friends", "Settings", "Ads" };

	static Object area(String method, Req r) throws Exception {
		for (String a : AREAS) {
			try {
				return Class.forName("backend." + a).getDeclaredMethod(method, Req.class).invoke(null, r);
			} catch (ClassNotFoundException | NoSuchMethodException e) {
				// not this area's
			}
		}
		return null;
	}

	/** m.adserver.example: mobileads.php, answered by the Ads area */
	static Object ad(String name, Req r) throws Exception {
		return name.equals("mobileads.php") ? area("mobileads", r) : null;
	}

	/** /files/<path>: an upload, else a seed file */
	static File file(String path) {
		if (path.contains("..")) return null;
		for (File dir : new File[] { UPLOADS, FILES }) {
			File f = new File(dir, path);
			if (f.isFile()) return f;
		}
		return null;
	}

	// ---------------- endpoints

	/** 登录: UserName + Hash (MD5(用户名+密码)), 答复用户、班级(每班一个 Key)、设置和更新 */
	static JSONObject login(Req r) throws Exception {
		JSONObject a = find(data.getJSONArray("accounts"), "UserName", r.p("UserName"));
		if (!data.getString("oid").equals(r.p("oid")) || a == null
				|| !md5(a.getString("UserName") + a.getString("Password")).equals(r.p("Hash")))
			return fail("用户名或密码错误");
		JSONArray classes = new JSONArray(), ids = a.getJSONArray("Classes");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject c = new JSONObject(find(data.getJSONArray("classes"), "Id", ids.getString(i)).toString());
			classes.put(c.put("Key", a.getString("UserId") + "_" + c.getString("Id")));
		}
		JSONObject user = new JSONObject(a, new String[] { "UserId", "UserName", "NickName", "UserType", "Coin",
				"BigImg", "MidImg", "SmallImg", "Constellation", "Area", "Birthday", "CodeUrl", "IsNameRed", "Phone", "Mail" });
		user.put("ClassName", classes.getJSONObject(0).getString("Name"));
		return ok(new JSONObject().put("UpdateType", updateType(r.p("Version"))).put("UpdateUrl", data.getString("UpdateUrl"))
				.put("AppTitle", data.getString("AppTitle")).put("Setting", data.getJSONObject("Setting"))
				.put("FunctionControl", data.getJSONArray("FunctionControl").toString())
				.put("InviteInfo", data.getJSONObject("InviteInfo")).put("UserInfo", user).put("ClassInfo", classes));
	}

	/** 未读消息数 */
	static JSONObject newsList(Req r) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail("登录已失效，请重新登录");
		JSONObject res = new JSONObject(a.getJSONObject("Unread").toString());
		return ok(res.put("NewVersion", updateType(r.p("Version")) > 0 ? 1 : 0));
	}

	/** 登记或清除推送设备号 */
	static JSONObject deviceToken(Req r, boolean add) throws Exception {
		JSONObject a = account(r);
		if (a == null) return fail("登录已失效，请重新登录");
		if (add) a.put("DeviceToken", r.p("DeviceToken"));
		else a.remove("DeviceToken");
		return ok(null);
	}

	// ---------------- helpers

	static JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("ResultCode", 1).put("ErrorInfo", "").putOpt("Result", result);
	}

	static JSONObject fail(String info) throws JSONException {
		return new JSONObject().put("ResultCode", 0).put("ErrorInfo", info);
	}

	/** A request's whole-number parameter, def when not sent */
	static int num(Req r, String name, int def) {
		return r.p(name).isEmpty() ? def : Integer.parseInt(r.p(name));
	}

	/** Page CurrentPage (from 1) of PageSize (30 when not sent) */
	static JSONArray page(JSONArray list, Req r) {
		int size = num(r, "PageSize", 30), from = (Math.max(1, num(r, "CurrentPage", 1)) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(list.length(), from + size); i++) out.put(list.opt(i));
		return out;
	}

	/** The account of the request's Key (UserId_ClassId, one per class, given at login), or null */
	static JSONObject account(Req r) throws JSONException {
		String[] k = r.p("Key").split("_", 2);
		JSONObject a = find(data.getJSONArray("accounts"), "UserId", k[0]);
		return a != null && k.length == 2 && find(a.getJSONArray("Classes"), k[1]) ? a : null;
	}

	/** The first object of list whose key is value */
	static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; i < list.length(); i++)
			if (value.equals(list.optJSONObject(i).optString(key))) return list.optJSONObject(i);
		return null;
	}

	static boolean find(JSONArray list, String value) {
		for (int i = 0; i < list.length(); i++)
			if (value.equals(list.optString(i))) return true;
		return false;
	}

	/** 0 none, 1 optional (below latestVersion), 2 forced (below minVersion) */
	static int updateType(String version) throws JSONException {
		return compare(version, data.getString("minVersion")) < 0 ? 2 : compare(version, data.getString("latestVersion")) < 0 ? 1 : 0;
	}

	/** Compares dotted versions number by number: 5.0 < 5.1 < 5.10 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static long num(String s) {
		return Long.parseLong("0" + s.replaceAll("\\D", ""));
	}

	/** 32 lower-case hex digits, as the app's MD5.encrypt */
	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** Keeps an uploaded file and answers its URL */
	static String store(Part f) throws IOException {
		UPLOADS.mkdirs();
		String name = (++uploads) + "_" + f.filename.replaceAll("[^\\w.-]", "_");
		Files.write(new File(UPLOADS, name).toPath(), f.bytes);
		return FILES_URL + name;
	}

	/** A file part of a multipart request */
	static class Part {
		final String filename;
		final byte[] bytes;

		Part(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/**
	 * A request's parameters (names in any case: Key and key are one) from the query string and the
	 * POST body, urlencoded or multipart (android-async-http's RequestParams, UTF-8), and its files.
	 */
	static class Req {
		final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, Part> files = new LinkedHashMap<String, Part>();

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, ISO_8859_1));
			else if (body.length > 0) files.put("body", new Part("body", body)); // a file streamed as the body
		}

		/** A parameter, "" when absent */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}

		private void multipart(byte[] b, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(ISO_8859_1);
			for (int i = indexOf(b, sep, 0), next; i >= 0; i = next) {
				int start = i + sep.length + 2, head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
				next = indexOf(b, sep, start);
				if (next < 0 || head < 0 || head > next) break;
				String headers = new String(b, start, head - start, UTF_8), name = attr(headers, "name"), filename = attr(headers, "filename");
				byte[] content = Arrays.copyOfRange(b, head + 4, next - 2);
				if (filename == null) params.put(name, new String(content, UTF_8));
				else files.put(name, new Part(filename, content));
			}
		}

		private static String attr(String headers, String key) {
			Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] b, byte[] what, int from) {
			outer: for (int i = from; i <= b.length - what.length; i++) {
				for (int j = 0; j < what.length; j++)
					if (b[i + j] != what[j]) continue outer;
				return i;
			}
			return -1;
		}
	}
}
