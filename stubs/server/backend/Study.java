/*
 * Stand-in for the study catalogue of the backend (学习): the lesson tree (GetStudyItem_5_0), the study
 * count (AddStudySituation_5_0) and the H5 lessons (Geth5 online, Geth5Package offline), each H5 page
 * encoded per user and device in the format the app's utils.h5.DecodeTask/H5DecodeImp read.
 * Seed: study.json ("studyItems", per-user "studied" ids); media under files/study/.
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Req;

public class Study {
	static final String API = "http://api.kidsapp.example/Api/";

	/** 学习目录: ItemId 的子项, 按 CurrentPage/PageSize 分页; 目录的 IsNew 是其下未学新内容的个数 */
	static Object GetStudyItem_5_0(Req r) throws Exception {
		JSONObject a = Backend.account(r);
		if (a == null) return Backend.fail("登录已失效，请重新登录");
		List<JSONObject> children = children(r.p("ItemId").isEmpty() ? "0" : r.p("ItemId"));
		int size = Backend.num(r, "PageSize", 30), from = (Backend.num(r, "CurrentPage", 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, children.size()); i++) {
			JSONObject it = children.get(i);
			String id = it.getString("Id"), q = "?Id=" + id + "&key=" + r.p("Key");
			int type = it.getInt("Type");
			String file = it.optString("File");
			out.put(new JSONObject().put("Id", id).put("Title", it.getString("Title")).put("Type", type)
					.put("ImgUrl", Backend.FILES_URL + "invite.png").put("Duration", it.optString("Duration"))
					.put("ReadNum", it.optInt("ReadNum")).put("IsNew", news(it, a)).put("Desc", it.optString("Desc"))
					.put("Url", type == 4 ? API + "Geth5.ashx" + q : file.isEmpty() ? "" : Backend.FILES_URL + "study/" + file)
					.put("DownLoadUrl", type == 4 ? API + "Geth5Package.ashx" + q : "")
					.put("AllowCache", type == 2 || type == 3 ? 0 : 1)
					.put("LinkUrl", Backend.FILES_URL + "study/stat.html" + q).put("DescUrl", Backend.FILES_URL + "study/detail.html" + q));
		}
		return Backend.ok(out);
	}

	/** 学习一次: 计数加一, 记为该用户已学, 答复新的次数 Num */
	static Object AddStudySituation_5_0(Req r) throws Exception {
		JSONObject a = Backend.account(r), it = item(r.p("StudyId"));
		if (a == null) return Backend.fail("登录已失效，请重新登录");
		if (it == null) return Backend.fail("内容不存在");
		it.put("ReadNum", it.optInt("ReadNum") + 1);
		if (!Backend.find(studied(a), it.getString("Id"))) studied(a).put(it.getString("Id"));
		return Backend.ok(null).put("Num", it.getInt("ReadNum"));
	}

	/** H5 课件在线页: 按账号和设备号(Device)编码 */
	static Object Geth5(Req r) throws Exception {
		JSONObject a = Backend.account(r), it = item(r.p("Id"));
		if (a == null || it == null || it.getInt("Type") != 4) return null;
		return keep("h5_" + it.getString("Id") + "_" + a.getString("UserId") + ".page", h5(it.getString("Html"), a.getString("UserName"), r.p("Device")));
	}

	/** H5 课件离线包: IHIMEEDATABEGIN{datainfo}IHIMEEDATAEND, 其后依次是 index.html(编码的页面) 和 res.zip */
	static Object Geth5Package(Req r) throws Exception {
		JSONObject a = Backend.account(r), it = item(r.p("Id"));
		if (a == null || it == null || it.getInt("Type") != 4) return null;
		byte[] index = h5(it.getString("Html"), a.getString("UserName"), r.p("Device"));
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("res/cover.png"));
			z.write(Files.readAllBytes(new File(Backend.FILES, "invite.png").toPath()));
		}
		JSONArray info = new JSONArray().put(new JSONObject().put("filename", "index.html").put("size", index.length).put("type", "html"))
				.put(new JSONObject().put("filename", "res.zip").put("size", zip.size()).put("type", "zip"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("IHIMEEDATABEGIN" + new JSONObject().put("datainfo", info) + "IHIMEEDATAEND").getBytes(UTF_8));
		out.write(index);
		zip.writeTo(out);
		return keep("h5_" + it.getString("Id") + "_" + a.getString("UserId") + ".pkg", out.toByteArray());
	}

	// ---------------- helpers

	static List<JSONObject> children(String parent) throws Exception {
		JSONArray all = Backend.data().getJSONArray("studyItems");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++)
			if (parent.equals(all.getJSONObject(i).getString("ParentId"))) list.add(all.getJSONObject(i));
		return list;
	}

	static JSONObject item(String id) throws Exception {
		return Backend.find(Backend.data().getJSONArray("studyItems"), "Id", id);
	}

	/** 新内容个数: 未学过的新项为 1, 目录为其下各项之和 */
	static int news(JSONObject it, JSONObject a) throws Exception {
		if (it.getInt("Type") != 2) return it.optInt("New") == 1 && !Backend.find(studied(a), it.getString("Id")) ? 1 : 0;
		int n = 0;
		for (JSONObject c : children(it.getString("Id"))) n += news(c, a);
		return n;
	}

	/** The ids the user has studied */
	static JSONArray studied(JSONObject a) throws Exception {
		JSONObject s = Backend.data().getJSONObject("studied");
		if (!s.has(a.getString("UserId"))) s.put(a.getString("UserId"), new JSONArray());
		return s.getJSONArray(a.getString("UserId"));
	}

	/** Answers bytes as a file kept among the uploads */
	static File keep(String name, byte[] bytes) throws Exception {
		File f = new File(Backend.UPLOADS, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		return f;
	}

	/** TableDecode's substitution table T, two hex digits a byte */
	static final String T = "71b674c7c365cfe8e112e62faddcfce513e0738c583d2da50730485d595f5abbaf470564360927c4ef81003a6252c2aa"
			+ "7b14d0930e6a63f26f0178e753a79e8bedb9bf54db1ad64a17669c7044340f35c9be862b1b6db1b02aa92957e392d89516d13cf1200b77abfa4d6e32c00c1896"
			+ "5b851e267ea655b531b450fbfe84e42160256c8d2e6b28ff0d243987159d72ee1d980aa022234688754e7fba6808cca1cb4c03c610561fdacd1cf73e02f689bc"
			+ "83bd5ec13340f59fa4aea8b7b2064bdd828e90f80451d9df38f3c89bcad280119941ce8a69e2fdd59a4f428f7dc57a5ce92c43a29467acebf961b3d449d376de"
			+ "7991ea3f37f0a33becf4d77c45b89719";

	/**
	 * Encodes an H5 page: "PRIDAZA1", account and device flags ('Y': the key includes it), length, deadline
	 * (0: none), MD5X of that header, MD5X of the page, then the Huffman-coded page ("KHUF" block) put through
	 * the inverse of T and XOR with the hex MD5X of account+device.
	 */
	static byte[] h5(String html, String account, String device) throws Exception {
		byte[] src = html.getBytes(UTF_8);
		// Huffman code lengths, then canonical codes
		int[] freq = new int[256], parent = new int[512], len = new int[256], code = new int[256];
		for (byte b : src) freq[b & 255]++;
		PriorityQueue<int[]> q = new PriorityQueue<int[]>((x, y) -> x[0] != y[0] ? x[0] - y[0] : x[1] - y[1]);
		for (int c = 0; c < 256; c++) if (freq[c] > 0) q.add(new int[] { freq[c], c });
		int n = 256;
		while (q.size() > 1) {
			int[] x = q.poll(), y = q.poll();
			parent[x[1]] = parent[y[1]] = n;
			q.add(new int[] { x[0] + y[0], n++ });
		}
		List<Integer> syms = new ArrayList<Integer>();
		for (int c = 0; c < 256; c++) if (freq[c] > 0) {
			for (int x = c; x != n - 1; x = parent[x]) len[c]++;
			syms.add(c);
		}
		syms.sort((x, y) -> len[x] != len[y] ? len[x] - len[y] : x - y);
		ByteArrayOutputStream huf = new ByteArrayOutputStream();
		huf.write("KHUF".getBytes(UTF_8));
		le(huf, src.length);
		le(huf, syms.size());
		huf.write(new byte[10]);
		int next = 0, prev = 0;
		for (int c : syms) {
			next <<= len[c] - prev;
			prev = len[c];
			code[c] = next++;
			huf.write(c);
			le(huf, code[c] << (32 - len[c]));
			huf.write(len[c]);
		}
		// the bits, most significant first, in little-endian 32-bit words
		long acc = 0;
		int bits = 0;
		for (byte b : src) {
			acc = (acc << len[b & 255]) | code[b & 255];
			bits += len[b & 255];
			if (bits >= 32) le(huf, (int) (acc >>> (bits -= 32)));
		}
		if (bits > 0) le(huf, (int) (acc << (32 - bits)));
		byte[] plain = huf.toByteArray(), pw = hex(md5x((account + device).getBytes(UTF_8))).getBytes(UTF_8);
		int[] inv = new int[256];
		for (int i = 0; i < 256; i++) inv[Integer.parseInt(T.substring(2 * i, 2 * i + 2), 16)] = i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("PRIDAZA1YY".getBytes(UTF_8));
		le(out, src.length);
		le(out, 0);
		out.write(md5x(out.toByteArray()));
		out.write(md5x(src));
		for (int i = 0; i < plain.length; i++) out.write(inv[(plain[i] ^ pw[i % pw.length]) & 255]);
		return out.toByteArray();
	}

	static void le(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++) out.write(v >>> (8 * i));
	}

	/** MD5 of the bit-inverted MD5 */
	static byte[] md5x(byte[] b) throws Exception {
		byte[] m = MessageDigest.getInstance("MD5").digest(b);
		for (int i = 0; i < m.length; i++) m[i] ^= 0xFF;
		return MessageDigest.getInstance("MD5").digest(m);
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02X", x & 0xff));
		return sb.toString();
	}
}
