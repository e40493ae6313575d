// The server replacement, written from the app's calls (WooriAppParser and the screens that post
// directly): the in-memory data, the request, and the row shapes the replies share.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Store {

	/** One request: query and multipart text values in p, uploaded files by field name, the session user. */
	static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, List<Upload>> files = new HashMap<String, List<Upload>>();
		String path, host, sid, cookie;
		Map<String, String> me;

		String p(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		/** Free text the app sometimes URL-encodes twice (comments): decoded once more when it still looks encoded. */
		String text(String key) {
			String v = p(key);
			return v.matches("(?s).*%[0-9A-Fa-f]{2}.*") ? dec(v) : v;
		}

		/** The upload folder URL, ending in "/" (the app joins it with and without a slash). */
		String up() {
			return "http://" + host + "/upload/";
		}
	}

	static final class Upload {
		final String name;
		final byte[] data;

		Upload(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Map<String, Function<Req, Object>> routes = new HashMap<String, Function<Req, Object>>();
	private int seq;

	final List<Map<String, String>> users = new ArrayList<Map<String, String>>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> attaches = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> replies = new ArrayList<Map<String, String>>();
	final Set<String> likes = new HashSet<String>();
	final Map<String, Map<String, String>> votes = new HashMap<String, Map<String, String>>();
	final List<Map<String, String>> scraps = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> police = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> members = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> invitations = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> friends = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> news = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> qna = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> popups = new ArrayList<Map<String, String>>();
	String representImage = "", logoImage = "";
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<Map<String, String>> categories;

	Store(String categoryFile) throws IOException {
		Reader in = new FileReader(categoryFile, StandardCharsets.UTF_8);
		try {
			categories = gson.fromJson(in, new TypeToken<List<Map<String, String>>>() {}.getType());
		} finally {
			in.close();
		}
		new MemberApi(this);
		new BoardApi(this);
		new GroupApi(this);
	}

	// ---- small helpers

	/** Every record of every kind takes its mid from this one counter, so a mid names one thing. */
	String next() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static Map<String, String> rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	static String g(Map<String, String> m, String key) {
		String v = m == null ? null : m.get(key);
		return v == null ? "" : v;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> m : list) {
			if (value.equals(m.get(key))) {
				return m;
			}
		}
		return null;
	}

	/** Newest first. */
	static List<Map<String, String>> where(List<Map<String, String>> list, Predicate<Map<String, String>> test) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (test.test(list.get(i))) {
				out.add(list.get(i));
			}
		}
		return out;
	}

	static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("error_code", "10000");
		m.put("error", "success");
		return m;
	}

	static Map<String, Object> fail(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("error_code", code);
		m.put("error", "fail");
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> login() {
		return fail("10009", "로그인이 필요합니다");
	}

	/** Pages rows by page/pper (all rows when pper is not sent) into infos[], with total_page and total_record. */
	static Map<String, Object> page(Map<String, Object> out, List<Map<String, String>> rows, Req r) {
		int total = rows.size();
		int pper = Math.max(1, num(r.p("pper"), Math.max(total, 1)));
		int page = Math.max(1, num(r.p("page"), 1));
		int from = Math.min((page - 1) * pper, total);
		out.put("total_page", String.valueOf((total + pper - 1) / pper));
		out.put("total_record", String.valueOf(total));
		out.put("infos", new ArrayList<Map<String, String>>(rows.subList(from, Math.min(from + pper, total))));
		return out;
	}

	static boolean recent(Map<String, String> m) {
		return g(m, "reg_date").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 86400000L))) >= 0;
	}

	// ---- users

	Map<String, String> user(String userid) {
		return userid == null ? null : find(users, "userid", userid);
	}

	Map<String, String> newUser(String userid, String pwd, String name) {
		Map<String, String> u = rec("mid", next(), "userid", userid, "pwd", pwd, "name", name, "nicknm", "", "addr", "",
				"cellnum", "", "level", "1", "isused", "N", "isdel", "N", "isusepush", "Y", "reg_date", now(), "upd_date", now(),
				"keylist", "", "profile_image", "", "biz_image", "", "user_category", "", "conf_category", "",
				"biz_category", "", "biz_keylist", "", "biz_job", "", "biz_company", "", "biz_position", "",
				"biz_cellnum", "", "biz_addr", "", "biz_addr2", "", "jobposition_category", "", "lat", "", "lng", "");
		users.add(u);
		return u;
	}

	List<Map<String, String>> admins() {
		return where(users, u -> "10".equals(u.get("level")) && "N".equals(u.get("isdel")));
	}

	String cat(String code) {
		Map<String, String> c = code == null || code.isEmpty() ? null : find(categories, "category_seq1", code);
		return g(c, "category_seqname1");
	}

	/** A user as the member rows and the info objects show it (no password). */
	Map<String, String> usr(Map<String, String> u, Req r) {
		Map<String, String> m = new LinkedHashMap<String, String>(u);
		m.remove("pwd");
		m.remove("token_id");
		m.remove("device_os");
		String uc = cat(u.get("user_category")), bc = cat(u.get("biz_category")), cc = cat(u.get("conf_category"));
		m.put("user_categoryname", uc);
		m.put("usercate_name", uc);
		m.put("biz_categoryname", bc);
		m.put("bizcate_name", bc);
		m.put("conf_categoryname", cc);
		m.put("confcate_name", cc);
		for (String k : new String[] { "profile_imageurl", "profile_imagethumburl", "profile_imageresizeurl",
				"biz_imageurl", "biz_imagethumburl", "biz_imageresizeurl" }) {
			m.put(k, r.up());
		}
		return m;
	}

	// ---- files

	String save(Upload f) {
		String ext = f.name.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.name.substring(f.name.lastIndexOf('.')).toLowerCase() : "";
		String name = "f" + next() + ext;
		files.put(name, f.data);
		return name;
	}

	List<Upload> uploads(Req r, String field) {
		List<Upload> l = r.files.get(field);
		return l == null ? new ArrayList<Upload>() : l;
	}

	// ---- posts (every board, the group boards and the business listings)

	Map<String, String> post(String mid) {
		Map<String, String> p = find(posts, "mid", mid);
		return p == null || "Y".equals(p.get("isdel")) ? null : p;
	}

	String firstImage(String postMid) {
		return g(find(attaches, "bbs_mid", postMid), "save_name");
	}

	int count(List<Map<String, String>> list, String key, String value) {
		int n = 0;
		for (Map<String, String> m : list) {
			if (value.equals(m.get(key))) {
				n++;
			}
		}
		return n;
	}

	int likeCount(String postMid) {
		int n = 0;
		for (String k : likes) {
			if (k.startsWith(postMid + "/")) {
				n++;
			}
		}
		return n;
	}

	/** A post as the list rows and the read info show it. */
	Map<String, String> brd(Map<String, String> p) {
		Map<String, String> m = new LinkedHashMap<String, String>(p);
		Map<String, String> w = user(p.get("writer"));
		String n = String.valueOf(likeCount(p.get("mid")));
		m.put("name", g(w, "name"));
		m.put("profile_image", g(w, "profile_image"));
		m.put("bbs_group", g(p, "pbbsgrp"));
		m.put("save_name", firstImage(p.get("mid")));
		m.put("comment_count", String.valueOf(count(comments, "bbs_mid", p.get("mid"))));
		m.put("recommend", n);
		m.put("likes", n);
		m.put("police", String.valueOf(count(police, "bbs_mid", p.get("mid"))));
		m.put("confcate_name", cat(g(w, "conf_category")));
		m.put("conf_category_name", cat(g(w, "conf_category")));
		m.put("biz_category_name", cat(g(w, "biz_category")));
		return m;
	}

	/** A comment row, its text under both title and content; its replies go along as the JSON text comment_comment. */
	Map<String, String> cmt(Map<String, String> c) {
		List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
		for (Map<String, String> x : replies) {
			if (c.get("mid").equals(x.get("comment_mid"))) {
				Map<String, String> w = user(x.get("writer"));
				rs.add(rec("mid", x.get("mid"), "bbs_group", x.get("bbs_group"), "bbs_mid", x.get("bbs_mid"),
						"comment_mid", x.get("comment_mid"), "writer", x.get("writer"), "title", x.get("content"), "content", x.get("content"),
						"hit", "0", "likes", "0", "recommend", "0", "police", "0", "reg_date", x.get("reg_date"),
						"name", g(w, "name"), "user_mid", g(w, "mid")));
			}
		}
		Map<String, String> w = user(c.get("writer"));
		return rec("mid", c.get("mid"), "writer", c.get("writer"), "title", c.get("content"), "content", c.get("content"), "hit", "0",
				"likes", "0", "recommend", "0", "police", "0", "reg_date", c.get("reg_date"), "name", g(w, "name"),
				"profile_image", g(w, "profile_image"), "user_mid", g(w, "mid"), "comment_comment", gson.toJson(rs));
	}

	// ---- small groups

	Map<String, String> group(String mid) {
		Map<String, String> gr = find(groups, "mid", mid);
		return gr == null || "Y".equals(gr.get("isdel")) ? null : gr;
	}

	/** The membership (pending or approved) of userid in the group. */
	Map<String, String> member(String groupMid, String userid) {
		for (Map<String, String> m : members) {
			if (m.get("sgroup_mid").equals(groupMid) && m.get("userid").equals(userid)) {
				return m;
			}
		}
		return null;
	}

	int joined(String groupMid) {
		return where(members, m -> m.get("sgroup_mid").equals(groupMid) && "Y".equals(m.get("isused"))).size();
	}

	// ---- news alarms

	/** One news row for user to, about what actor did (nothing when actor is to). */
	void news(String to, String type, Map<String, String> actor, String title, String table, String grp, String bbsMid) {
		if (to == null || to.equals(g(actor, "userid"))) {
			return;
		}
		news.add(rec("mid", next(), "to", to, "newstype", type, "userid", g(actor, "userid"), "user_mid", g(actor, "mid"),
				"tablename", table, "bbs_group", grp, "bbs_mid", bbsMid, "bbs_type", "", "title", title,
				"writer", g(actor, "userid"), "reg_date", now(), "isdel", "N", "isread", "N", "image_name", ""));
	}

	void newsToAll(String type, Map<String, String> actor, String title, String table, String grp, String bbsMid) {
		for (Map<String, String> u : where(users, u -> "N".equals(u.get("isdel")))) {
			news(u.get("userid"), type, actor, title, table, grp, bbsMid);
		}
	}

	void newsToAdmins(String type, Map<String, String> actor, String title, String table, String grp, String bbsMid) {
		for (Map<String, String> u : admins()) {
			news(u.get("userid"), type, actor, title, table, grp, bbsMid);
		}
	}

	String unread(Map<String, String> me) {
		int n = 0;
		for (Map<String, String> x : news) {
			if (g(me, "userid").equals(x.get("to")) && "N".equals(x.get("isread"))) {
				n++;
			}
		}
		return String.valueOf(n);
	}
}
