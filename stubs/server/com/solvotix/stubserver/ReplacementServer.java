/*
 * Stands in for the app's own server (http://{api,zhaopin,recruit,server}.example/service.php?action=...)
 * and for the SMS gateway of HelperUtils.send (http://sms.example/sms.php), which can't be had here.
 * It runs on the JDK's com.sun.net.httpserver on a free port of 127.0.0.1 and is made the JVM's HTTP proxy,
 * so the app's absolute-form requests reach its /service.php, /sms.php and /files/ contexts whatever the host.
 * State (users, resumes, collections, applications, complaints, messages, votes, sign-ups, uploaded files)
 * lives in memory, fresh from stubserver/seed.json at each start().
 */
package com.solvotix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplacementServer {

	/** Host under which files are named to the app (reached through the proxy). */
	private static final String FILE_HOST = "api.example";

	private final HttpServer server;
	private final ExecutorService pool;

	private final Map<Integer, JSONObject> menus = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> areas = new LinkedHashMap<>(); // area_id, area_name, code, parent, level
	private final Map<Integer, JSONObject> jobs = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> abouts = new HashMap<>();
	private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> resumes = new LinkedHashMap<>();
	private final List<JSONObject> entrants = new ArrayList<>();
	private JSONArray adverts;
	private JSONObject version;

	private final List<int[]> collects = new ArrayList<>(); // {user_id, job_id}
	private final List<JSONObject> applications = new ArrayList<>(); // resumes sent to companies
	private final List<JSONObject> complaints = new ArrayList<>();
	private final List<JSONObject> messages = new ArrayList<>();
	private final Set<String> votes = new HashSet<>(); // "voter:entrant user"
	private final Map<String, byte[]> uploads = new HashMap<>(); // "uploads/N.ext" -> bytes
	private final List<String[]> smsSent = new ArrayList<>();

	private ReplacementServer() throws Exception {
		loadSeed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ReplacementServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/service.php", ex -> handle(ex, "service"));
		server.createContext("/sms.php", ex -> handle(ex, "sms"));
		server.createContext("/files/", ex -> handle(ex, "files"));
		server.start();
	}

	// ---- test API ----

	public static ReplacementServer start() {
		try {
			ReplacementServer s = new ReplacementServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("replacement server did not start", e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
		if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized List<String[]> getSmsSent() {
		return new ArrayList<>(smsSent);
	}

	public synchronized void setLatestVersion(String ver) {
		try {
			version.put("Ver", ver);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		ReplacementServer s = start();
		System.out.println("ReplacementServer on 127.0.0.1:" + s.getPort()
				+ " (use it as HTTP proxy, e.g. curl -x 127.0.0.1:" + s.getPort()
				+ " 'http://api.example/service.php?action=job_list')");
		Thread.currentThread().join();
	}

	// ---- seed ----

	private void loadSeed() throws Exception {
		JSONObject seed = new JSONObject(new String(resource("/stubserver/seed.json"), StandardCharsets.UTF_8));
		for (JSONObject m : objects(seed.getJSONArray("menus"))) {
			menus.put(m.getInt("id"), m);
		}
		for (JSONObject p : objects(seed.getJSONArray("provinces"))) {
			putArea(p, 0, 1);
			for (JSONObject c : objects(p.getJSONArray("cities"))) {
				putArea(c, p.getInt("area_id"), 2);
				for (JSONObject d : objects(c.getJSONArray("districts"))) {
					putArea(d, c.getInt("area_id"), 3);
				}
			}
		}
		for (JSONObject j : objects(seed.getJSONArray("jobs"))) {
			jobs.put(j.getInt("job_id"), j);
		}
		for (JSONObject a : objects(seed.getJSONArray("abouts"))) {
			abouts.put(a.getInt("id"), a);
		}
		for (JSONObject u : objects(seed.getJSONArray("users"))) {
			users.put(u.getInt("user_id"), u);
		}
		for (JSONObject r : objects(seed.getJSONArray("resumes"))) {
			resumes.put(r.getInt("id"), r);
		}
		for (JSONObject e : objects(seed.getJSONArray("entrants"))) {
			e.put("picture", fileUrl(e.getString("picture")));
			entrants.add(e);
		}
		adverts = seed.getJSONArray("adverts");
		version = seed.getJSONObject("version");
	}

	private void putArea(JSONObject a, int parent, int level) throws Exception {
		areas.put(a.getInt("area_id"), new JSONObject().put("area_id", a.getInt("area_id"))
				.put("area_name", a.getString("area_name")).put("code", a.optString("code"))
				.put("parent", parent).put("level", level));
	}

	private static List<JSONObject> objects(JSONArray arr) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.getJSONObject(i));
		}
		return list;
	}

	private static byte[] resource(String path) throws IOException {
		try (InputStream in = ReplacementServer.class.getResourceAsStream(path)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static String fileUrl(String name) {
		return "http://" + FILE_HOST + "/files/" + name;
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex, String what) throws IOException {
		try {
			if (what.equals("files")) {
				String name = ex.getRequestURI().getPath().substring("/files/".length());
				byte[] body;
				synchronized (this) {
					body = uploads.get(name);
				}
				if (body == null && !name.contains("..")) {
					body = resource("/stubserver/files/" + name);
				}
				if (body == null) {
					reply(ex, 404, new byte[0], "text/plain");
				} else {
					reply(ex, 200, body, name.endsWith(".apk") ? "application/vnd.android.package-archive"
							: name.endsWith(".png") ? "image/png" : "application/octet-stream");
				}
				return;
			}
			Map<String, String> p = new HashMap<>();
			Map<String, Object[]> files = new HashMap<>();
			readParams(ex, p, files);
			if (what.equals("sms")) {
				reply(ex, 200, sms(p).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
			} else {
				String json;
				synchronized (this) {
					json = service(p.getOrDefault("action", ""), p, files).toString();
				}
				reply(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		}
	}

	private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query string, then a UTF-8 form body or a multipart body (files as {filename, bytes}). */
	private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, Object[]> files) throws IOException {
		parseForm(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), p, files);
			}
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		}
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Object[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int hEnd = indexOf(body, headEnd, start);
			if (next < 0 || hEnd < 0) {
				break;
			}
			String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
			String name = attr(headers, "name");
			String filename = attr(headers, "filename");
			if (name != null && filename != null) {
				files.put(name, new Object[] { filename, content });
			} else if (name != null) {
				p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- SMS gateway ----

	private synchronized String sms(Map<String, String> p) {
		String phone = p.getOrDefault("mobile", "");
		if (!phone.matches("\\d{11}")) {
			return "stat=101";
		}
		// No message goes out here, unlike a real SMS gateway, which delivers the text to the
		// phone: the number and content are only kept in smsSent, which getSmsSent hands back as a
		// copy, and the reply is stat=100 for any eleven-digit number.
		smsSent.add(new String[] { phone, p.getOrDefault("content", "") });
		return "stat=100";
	}

	// ---- service.php ----

	private JSONObject service(String action, Map<String, String> p, Map<String, Object[]> files) throws Exception {
		switch (action) {
		case "login":
			return login(p);
		case "reg":
			return reg(p);
		case "find_password":
			return findPassword(p);
		case "modify_password":
			return modifyPassword(p);
		case "uploaduserlogo":
			return uploadUserLogo(p, files);
		case "job_list":
			return jobList(p);
		case "job_detail":
			return jobDetail(p);
		case "job_collect":
			return collect(p, true);
		case "cancel_collect":
			return collect(p, false);
		case "my_collect":
			return myCollect(p);
		case "apply_job":
			return applyJob(p);
		case "my_apply":
			return myApply(p);
		case "get_my_resume":
			return getMyResume(p);
		case "myjianli":
			return myJianli(p);
		case "update_jianli":
			return updateJianli(p);
		case "job_tousu":
			return jobTousu(p);
		case "guest":
			return guest(p);
		case "getMenuByParentId":
			return menus(p);
		case "getarea":
			return getArea(p);
		case "getAreasByParentId":
			return areasByParent(p);
		case "getAdvertProductList":
			return adverts();
		case "getEnterpriseAbstract":
			return about(p);
		case "appupdate":
			return appUpdate();
		case "toupiao":
			return toupiao(p);
		case "poll_list":
			return pollList(p);
		case "baoming":
			return baoming(p, files);
		default:
			return fail("未知的 action：" + action);
		}
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("code", 1);
	}

	private static JSONObject ok(String message) throws Exception {
		return ok().put("message", message);
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("code", 0).put("message", message);
	}

	private static JSONObject list(List<JSONObject> rows) throws Exception {
		return ok().put("array_info", new JSONArray(rows));
	}

	/** An int field; 0 when missing or not a number. */
	private static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An int field that must be present; throws NumberFormatException otherwise. */
	private static int strict(Map<String, String> p, String key) {
		return Integer.parseInt(String.valueOf(p.get(key)).trim());
	}

	/** A comma list of ids, null for all ("0", empty or containing 0). */
	private static Set<Integer> idSet(String s) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		Set<Integer> ids = new HashSet<>();
		for (String part : s.split(",")) {
			if (!part.trim().isEmpty()) {
				ids.add(Integer.parseInt(part.trim()));
			}
		}
		return ids.isEmpty() || ids.contains(0) ? null : ids;
	}

	private static <T> List<T> page(List<T> all, int pageNum, int page) {
		int from = (page - 1) * pageNum;
		if (pageNum <= 0 || page <= 0 || from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageNum)));
	}

	// -- users --

	private JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values()) {
			if (!phone.isEmpty() && phone.equals(u.optString("phone"))) {
				return u;
			}
		}
		return null;
	}

	private JSONObject resumeOf(int userId) {
		for (JSONObject r : resumes.values()) {
			if (r.optInt("user_id") == userId) {
				return r;
			}
		}
		return null;
	}

	private JSONObject newUser(String phone, String password, int type, String openid) throws Exception {
		int id = users.isEmpty() ? 1 : Collections.max(users.keySet()) + 1;
		JSONObject u = new JSONObject().put("user_id", id).put("phone", phone).put("password", password)
				.put("user_type", type).put("openid", openid).put("avatar", "");
		users.put(id, u);
		return u;
	}

	private JSONObject login(Map<String, String> p) throws Exception {
		String openid = p.getOrDefault("openid", "");
		JSONObject user = null;
		if (!openid.isEmpty()) {
			for (JSONObject u : users.values()) {
				if (openid.equals(u.optString("openid"))) {
					user = u;
				}
			}
			if (user == null) {
				user = newUser("", "", 1, openid);
			}
		} else {
			user = userByPhone(p.getOrDefault("phone", ""));
			if (user == null || !user.optString("password").equals(p.getOrDefault("password", ""))) {
				return fail("用户名或密码错误");
			}
		}
		JSONObject resume = resumeOf(user.getInt("user_id"));
		String avatar = user.optString("avatar");
		return ok().put("user_id", user.getInt("user_id")).put("phone", user.optString("phone"))
				.put("avatar", avatar.isEmpty() ? "" : fileUrl(avatar)).put("user_type", user.optInt("user_type"))
				.put("name", resume == null ? "" : resume.optString("name"))
				.put("jianli_id", resume == null ? 0 : resume.getInt("id"))
				.put("sex", resume == null ? "" : resume.optString("sex"));
	}

	private JSONObject reg(Map<String, String> p) throws Exception {
		String phone = p.getOrDefault("phone", "");
		if (userByPhone(phone) != null) {
			return fail("用户名已存在");
		}
		JSONObject u = newUser(phone, p.getOrDefault("password", ""), num(p, "user_type"), "");
		return ok("注册成功").put("user_id", u.getInt("user_id"));
	}

	private JSONObject findPassword(Map<String, String> p) throws Exception {
		JSONObject u = userByPhone(p.getOrDefault("phone", ""));
		if (u == null) {
			return fail("该手机号未注册");
		}
		u.put("password", p.getOrDefault("password", ""));
		return ok("密码已重置");
	}

	private JSONObject modifyPassword(Map<String, String> p) throws Exception {
		JSONObject u = users.get(num(p, "user_id"));
		if (u == null) {
			u = userByPhone(p.getOrDefault("phone", ""));
		}
		if (u == null) {
			return fail("用户不存在");
		}
		String password = p.getOrDefault("password", "");
		if (password.equals(u.optString("password"))) {
			return fail("新密码与原密码相同");
		}
		u.put("password", password);
		return ok("密码已修改");
	}

	/** Keeps an uploaded file in memory; returns its name under /files/, or null without a file. */
	private String store(Map<String, Object[]> files) {
		Object[] f = files.get("uploadedfile");
		if (f == null) {
			return null;
		}
		String filename = (String) f[0];
		int dot = filename.lastIndexOf('.');
		String name = "uploads/" + (uploads.size() + 1) + (dot >= 0 ? filename.substring(dot) : ".png");
		uploads.put(name, (byte[]) f[1]);
		return name;
	}

	private JSONObject uploadUserLogo(Map<String, String> p, Map<String, Object[]> files) throws Exception {
		JSONObject u = users.get(num(p, "user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		String name = store(files);
		if (name == null) {
			return fail("没有上传文件");
		}
		u.put("avatar", name);
		return ok("上传成功").put("Path", FILE_HOST + "/files/" + name);
	}

	// -- jobs --

	private boolean collected(int userId, int jobId) {
		for (int[] c : collects) {
			if (c[0] == userId && c[1] == jobId) {
				return true;
			}
		}
		return false;
	}

	/** The job as the app reads it (JobJson.getJobList / getJobDetail). */
	private JSONObject jobRow(JSONObject job, int userId) throws Exception {
		JSONObject row = new JSONObject(job.toString());
		JSONObject menu = menus.get(job.getInt("channel_id"));
		JSONObject area = areas.get(job.getInt("area_id"));
		row.put("job_type", menu == null ? "" : menu.getString("title"));
		row.put("area_name", area == null ? "" : area.getString("area_name"));
		row.put("menu_image", fileUrl(job.optString("menu_image")));
		row.put("if_shoucang", collected(userId, job.getInt("job_id")) ? 1 : 0);
		return row;
	}

	private String cityCodeOf(int areaId) {
		JSONObject a = areas.get(areaId);
		while (a != null && a.optInt("level") > 2) {
			a = areas.get(a.optInt("parent"));
		}
		return a == null ? "" : a.optString("code");
	}

	private JSONObject jobList(Map<String, String> p) throws Exception {
		Set<Integer> channels, areaIds, times;
		int pageNum, page;
		try {
			channels = idSet(p.get("channel_id"));
			areaIds = idSet(p.get("area_id"));
			times = idSet(p.get("time_type"));
			pageNum = strict(p, "pagenum");
			page = strict(p, "page");
		} catch (NumberFormatException e) {
			return fail("参数错误");
		}
		String code = p.getOrDefault("code", "").trim();
		String keyword = p.getOrDefault("keyword", "").trim();
		int userId = num(p, "user_id");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject j : jobs.values()) {
			if ((channels == null || channels.contains(j.getInt("channel_id")))
					&& (areaIds == null || areaIds.contains(j.getInt("area_id")))
					&& (times == null || times.contains(j.getInt("time_type")))
					&& (code.isEmpty() || code.equals(cityCodeOf(j.getInt("area_id"))))
					&& (keyword.isEmpty() || j.optString("title").contains(keyword)
							|| j.optString("content").contains(keyword))) {
				found.add(j);
			}
		}
		found.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject j : page(found, pageNum, page)) {
			rows.add(jobRow(j, userId));
		}
		return list(rows);
	}

	private JSONObject jobDetail(Map<String, String> p) throws Exception {
		JSONObject job = jobs.get(num(p, "id"));
		if (job == null) {
			return fail("该兼职不存在");
		}
		JSONObject row = jobRow(job, num(p, "user_id"));
		return row.put("code", 1);
	}

	private JSONObject collect(Map<String, String> p, boolean add) throws Exception {
		int userId = num(p, "user_id");
		int jobId = num(p, "job_id");
		if (!users.containsKey(userId)) {
			return fail("用户不存在");
		}
		if (!jobs.containsKey(jobId)) {
			return fail("该兼职不存在");
		}
		boolean has = collected(userId, jobId);
		if (add) {
			if (has) {
				return fail("已经收藏过了");
			}
			collects.add(new int[] { userId, jobId });
			return ok("收藏成功");
		}
		if (!has) {
			return fail("尚未收藏");
		}
		collects.removeIf(c -> c[0] == userId && c[1] == jobId);
		return ok("已取消收藏");
	}

	private JSONObject myCollect(Map<String, String> p) throws Exception {
		int userId = num(p, "user_id");
		if (!users.containsKey(userId)) {
			return fail("用户不存在");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (int i = collects.size() - 1; i >= 0; i--) {
			if (collects.get(i)[0] == userId) {
				rows.add(jobRow(jobs.get(collects.get(i)[1]), userId));
			}
		}
		return list(rows);
	}

	private JSONObject applyJob(Map<String, String> p) throws Exception {
		int jobId = num(p, "job_id");
		int resumeId = num(p, "resume_id");
		JSONObject resume = resumes.get(resumeId);
		if (resume == null) {
			return fail("简历不存在");
		}
		if (jobId != 0) {
			if (!jobs.containsKey(jobId)) {
				return fail("该兼职不存在");
			}
			for (JSONObject a : applications) {
				if (a.getInt("job_id") == jobId && a.getInt("resume_id") == resumeId) {
					return fail("已经申请过该兼职");
				}
			}
		}
		applications.add(new JSONObject().put("job_id", jobId).put("resume_id", resumeId)
				.put("user_id", resume.optInt("user_id")).put("com_id", num(p, "com_id"))
				.put("com_email", p.getOrDefault("com_email", "")).put("content", p.getOrDefault("content", "")));
		return ok("简历已发送至 " + p.getOrDefault("com_email", ""));
	}

	private JSONObject myApply(Map<String, String> p) throws Exception {
		int userId = num(p, "user_id");
		if (!users.containsKey(userId)) {
			return fail("用户不存在");
		}
		List<JSONObject> applied = new ArrayList<>();
		for (int i = applications.size() - 1; i >= 0; i--) {
			JSONObject a = applications.get(i);
			if (a.getInt("user_id") == userId && jobs.containsKey(a.getInt("job_id"))) {
				applied.add(jobRow(jobs.get(a.getInt("job_id")), userId));
			}
		}
		return list(page(applied, num(p, "pagenum"), num(p, "page")));
	}

	// -- resume --

	private static final String[] RESUME_TEXT = { "yixiang", "name", "sex", "height", "birthday", "school", "email",
			"telphone", "qq", "resume", "experience", "province_name", "city_name", "area_name", "address" };
	private static final String[] RESUME_INT = { "province_id", "city_id", "area_id" };

	private static JSONArray timeArray(String s) {
		JSONArray arr = new JSONArray();
		for (String t : s.split("\\|")) {
			if (!t.trim().isEmpty()) {
				arr.put(t.trim());
			}
		}
		return arr;
	}

	private JSONObject getMyResume(Map<String, String> p) throws Exception {
		JSONObject r = resumeOf(num(p, "user_id"));
		if (r == null) {
			return fail("暂无简历");
		}
		return new JSONObject(r.toString()).put("code", 1);
	}

	private JSONObject myJianli(Map<String, String> p) throws Exception {
		int userId = num(p, "user_id");
		if (!users.containsKey(userId)) {
			return fail("用户不存在");
		}
		JSONObject old = resumeOf(userId);
		int id = old != null ? old.getInt("id") : resumes.isEmpty() ? 1 : Collections.max(resumes.keySet()) + 1;
		// The editor sends times only when they were picked in that session (an existing resume's
		// times change through update_jianli); an empty "time" keeps the stored ones.
		String time = p.getOrDefault("time", "");
		JSONObject r = new JSONObject().put("id", id).put("user_id", userId)
				.put("time", time.isEmpty() && old != null ? old.getJSONArray("time") : timeArray(time));
		for (String k : RESUME_TEXT) {
			r.put(k, p.getOrDefault(k, ""));
		}
		for (String k : RESUME_INT) {
			r.put(k, num(p, k));
		}
		resumes.put(id, r);
		return ok("保存成功").put("jianli_id", id);
	}

	private JSONObject updateJianli(Map<String, String> p) throws Exception {
		JSONObject r = resumes.get(num(p, "jianli_id"));
		if (r == null) {
			return fail("简历不存在");
		}
		r.put("time", timeArray(p.getOrDefault("time", "")));
		return ok("修改成功");
	}

	// -- complaints and messages --

	private JSONObject jobTousu(Map<String, String> p) throws Exception {
		if (!jobs.containsKey(num(p, "job_id"))) {
			return fail("该兼职不存在");
		}
		complaints.add(new JSONObject().put("user_id", num(p, "user_id")).put("job_id", num(p, "job_id"))
				.put("reason", p.getOrDefault("reason", "")));
		return ok("投诉已提交");
	}

	private JSONObject guest(Map<String, String> p) throws Exception {
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return fail("内容不能为空");
		}
		messages.add(new JSONObject().put("user_id", num(p, "user_id")).put("content", content));
		return ok("提交成功");
	}

	// -- categories, areas, adverts, about, update --

	private JSONObject menus(Map<String, String> p) throws Exception {
		int parent = num(p, "parentId");
		JSONArray arr = new JSONArray();
		for (JSONObject m : menus.values()) {
			if (m.getInt("parentId") == parent) {
				arr.put(new JSONObject().put("id", m.getInt("id")).put("title", m.getString("title")));
			}
		}
		return ok().put("menus", arr);
	}

	private static JSONObject areaRow(JSONObject a) throws Exception {
		return new JSONObject().put("area_id", a.getInt("area_id")).put("area_name", a.getString("area_name"))
				.put("code", a.optString("code"));
	}

	private List<JSONObject> children(int parent) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : areas.values()) {
			if (a.getInt("parent") == parent) {
				rows.add(areaRow(a));
			}
		}
		return rows;
	}

	private JSONObject getArea(Map<String, String> p) throws Exception {
		if (p.containsKey("code")) {
			String code = p.get("code").trim();
			for (JSONObject a : areas.values()) {
				if (a.getInt("level") == 2 && !code.isEmpty() && code.equals(a.optString("code"))) {
					return list(children(a.getInt("area_id")));
				}
			}
			return list(new ArrayList<>());
		}
		int parent;
		try {
			parent = strict(p, "parentId");
		} catch (NumberFormatException e) {
			return fail("参数错误");
		}
		if (parent != 0) {
			return list(children(parent));
		}
		List<JSONObject> cities = new ArrayList<>();
		for (JSONObject a : areas.values()) {
			if (a.getInt("level") == 2) {
				cities.add(areaRow(a));
			}
		}
		return list(cities);
	}

	private JSONObject areasByParent(Map<String, String> p) throws Exception {
		try {
			return list(children(strict(p, "parentId")));
		} catch (NumberFormatException e) {
			return fail("参数错误");
		}
	}

	private JSONObject adverts() throws Exception {
		JSONArray imgs = new JSONArray();
		for (JSONObject a : objects(adverts)) {
			imgs.put(new JSONObject().put("type", a.getString("type")).put("product_id", a.getInt("product_id"))
					.put("Product_category_img", fileUrl(a.getString("image"))));
		}
		return ok().put("imgs", imgs);
	}

	private JSONObject about(Map<String, String> p) throws Exception {
		JSONObject a = abouts.get(num(p, "id"));
		return a == null ? fail("内容不存在") : new JSONObject(a.toString());
	}

	private JSONObject appUpdate() throws Exception {
		return new JSONObject().put("Ver", version.getString("Ver"))
				.put("Path", "http://127.0.0.1:" + getPort() + "/files/" + version.getString("apk"))
				.put("Logo_Path", fileUrl(version.getString("Logo_Path"))).put("Desc", version.getString("Desc"));
	}

	// -- voting campaign --

	private JSONObject entrantOf(int userId) {
		for (JSONObject e : entrants) {
			if (e.optInt("user_id") == userId) {
				return e;
			}
		}
		return null;
	}

	private JSONObject toupiao(Map<String, String> p) throws Exception {
		int voter = num(p, "user_id");
		JSONObject e = entrantOf(num(p, "to_user_id"));
		if (e == null) {
			return fail("该同学未报名");
		}
		if (!votes.add(voter + ":" + e.getInt("user_id"))) {
			return fail("您已经给该同学投过票了");
		}
		e.put("poll_num", e.getInt("poll_num") + 1);
		return ok("助力成功").put("poll_num", e.getInt("poll_num"));
	}

	private JSONObject pollList(Map<String, String> p) throws Exception {
		int page, pageNum, pollId = 0;
		try {
			page = strict(p, "page");
			pageNum = strict(p, "pagenum");
			if (p.containsKey("poll_id")) {
				pollId = strict(p, "poll_id");
			}
		} catch (NumberFormatException e) {
			return fail("参数错误");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject e : entrants) {
			if (!p.containsKey("poll_id") || e.getInt("poll_id") == pollId) {
				found.add(e);
			}
		}
		found.sort((a, b) -> a.optInt("poll_num") != b.optInt("poll_num") ? b.optInt("poll_num") - a.optInt("poll_num")
				: a.optInt("poll_id") - b.optInt("poll_id"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject e : page(found, pageNum, page)) {
			rows.add(new JSONObject(e.toString()));
		}
		return list(rows);
	}

	private JSONObject baoming(Map<String, String> p, Map<String, Object[]> files) throws Exception {
		int userId = num(p, "user_id");
		if (!users.containsKey(userId)) {
			return fail("用户不存在");
		}
		if (entrantOf(userId) != null) {
			return fail("您已经报过名了");
		}
		String name = store(files);
		if (name == null) {
			return fail("请上传照片");
		}
		int pollId = 1;
		for (JSONObject e : entrants) {
			pollId = Math.max(pollId, e.getInt("poll_id") + 1);
		}
		entrants.add(new JSONObject().put("poll_id", pollId).put("user_id", userId)
				.put("name", p.getOrDefault("name", "")).put("school", p.getOrDefault("school", ""))
				.put("picture", fileUrl(name)).put("content", p.getOrDefault("content", ""))
				.put("poll_num", 0).put("money", 0));
		return ok("报名成功").put("poll_id", pollId).put("Path", FILE_HOST + "/files/" + name);
	}
}
