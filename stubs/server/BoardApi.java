// The server replacement, written from the app's calls: every board (pt bbs: notices 0, schedule 1,
// album 2; loveroombbs; bizplusbbs; the small-group boards), comments and replies, likes, votes,
// scraps and reports.
package server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import server.Store.Req;
import server.Store.Upload;

final class BoardApi {
	private static final String[] FIELDS = { "title", "content", "category_group_id", "addr", "addr2", "lat", "lng",
			"scheduletime", "cellnum", "issale", "sale_title", "sale_percent", "sale_term", "sale_content", "enablevote",
			"votetitle" };

	private final Store s;

	BoardApi(Store s) {
		this.s = s;
		for (String base : new String[] { "/board", "/smallgroupboard" }) {
			boolean group = base.equals("/smallgroupboard");
			route(base, group, this::list);
			route(base + "/index", group, this::list);
			route(base + "/read", group, this::read);
			route(base + "/write", group, this::write);
			route(base + "/edit", group, this::edit);
			route(base + "/delete", group, this::delete);
			route(base + "/touchrecommend", group, this::recommend);
			route(base + "/comment", group, this::comment);
			route(base + "/comment_comment", group, this::reply);
			route(base + "/commentlist", group, this::commentList);
			route(base + "/commentdelete", group, this::deleteComment);
			route(base + "/comment_commentdelete", group, this::deleteReply);
		}
		s.routes.put("/board/deletereal", this::deleteReal);
		s.routes.put("/board/voteparticipation", this::vote);
		s.routes.put("/board/existbizinfo", this::existBiz);
		s.routes.put("/board/allowisused", this::allow);
		s.routes.put("/scrap/write", this::scrap);
		s.routes.put("/scrap/index", this::scraps);
		s.routes.put("/scrap/delete", this::deleteScrap);
		s.routes.put("/police/write", this::report);
		s.routes.put("/police/index", this::reports);
		s.routes.put("/police/actdelete", this::actDelete);
		s.routes.put("/police/delete", this::deleteReport);
	}

	/** The group boards take the board calls with their own table: pt is smallgroupboard there. */
	private void route(String path, boolean group, Function<Req, Object> h) {
		s.routes.put(path, group ? r -> {
			r.p.put("pt", "smallgroupboard");
			return h.apply(r);
		} : h);
	}

	private static String pt(Req r) {
		return r.p("pt").isEmpty() ? "bbs" : r.p("pt");
	}

	private Map<String, String> biz(String userid) {
		List<Map<String, String>> l = Store.where(s.posts, p -> "bizplusbbs".equals(p.get("pt")) && userid.equals(p.get("writer"))
				&& "N".equals(p.get("isdel")));
		return l.isEmpty() ? null : l.get(0);
	}

	private static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** Kilometres between two points, or NaN when one is missing. */
	private static double km(String lat1, String lng1, String lat2, String lng2) {
		double a = Math.toRadians(num(lat1)), b = Math.toRadians(num(lat2));
		double d = Math.sin((b - a) / 2), e = Math.sin(Math.toRadians(num(lng2) - num(lng1)) / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(d * d + Math.cos(a) * Math.cos(b) * e * e));
	}

	private boolean matches(Map<String, String> p, Req r) {
		Map<String, String> w = s.user(p.get("writer"));
		String used = r.p("isused"), key = r.p("searchkey"), value = r.p("searchvalue");
		String text = key.equals("title") ? p.get("title") : key.equals("content") ? p.get("content") : p.get("title") + " " + p.get("content");
		String code = r.p("biz_category").isEmpty() ? r.p("biz_category_name") : r.p("biz_category");
		double radius = num(r.p("radius"));
		return (r.p("pbbsgrp").isEmpty() || r.p("pbbsgrp").equals(p.get("pbbsgrp")))
				&& (r.p("table_id").isEmpty() || !"smallgroupboard".equals(p.get("pt")) || r.p("table_id").equals(p.get("table_id")))
				&& (!(used.equals("Y") || used.equals("N")) || used.equals(p.get("isused")))
				&& (!r.p("mydata").equals("Y") || p.get("writer").equals(Store.g(r.me, "userid")))
				&& (r.p("targetuid").isEmpty() || r.p("targetuid").equals(p.get("writer")))
				&& p.get("scheduletime").startsWith(r.p("month"))
				&& (r.p("category").isEmpty() || r.p("category").equals(p.get("category_group_id")))
				&& text.contains(value)
				&& (code.isEmpty() || Store.g(w, "user_category").startsWith(code) || Store.g(w, "biz_category").startsWith(code)
						|| Store.g(w, "conf_category").startsWith(code))
				&& (!r.p("issale").equals("Y") || "Y".equals(p.get("issale")))
				&& (!r.p("recentdata").equals("Y") || Store.recent(p))
				&& (!(radius > 0) || km(r.p("lat"), r.p("lng"), p.get("lat"), p.get("lng")) <= radius);
	}

	private Object list(Req r) {
		String pt = pt(r);
		if (r.p("mydata").equals("Y") && r.me == null) {
			return Store.login();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : Store.where(s.posts, p -> pt.equals(p.get("pt")) && "N".equals(p.get("isdel")))) {
			if (matches(p, r)) {
				rows.add(s.brd(p));
			}
		}
		Map<String, Object> out = Store.ok();
		out.put("msg", "");
		out.put("pt", pt);
		out.put("pbbsgrp", r.p("pbbsgrp"));
		out.put("image_originurl", r.up());
		out.put("image_resizeurl", r.up());
		out.put("image_thumburl", r.up());
		out.put("userimage_thumburl", r.up());
		if (pt.equals("smallgroupboard")) {
			Map<String, String> m = s.member(r.p("pbbsgrp"), Store.g(r.me, "userid"));
			out.put("totalusers", String.valueOf(s.joined(r.p("pbbsgrp"))));
			out.put("isjoin", m == null ? "0" : "1");
			out.put("isuseduser", m == null ? "N" : m.get("isused"));
		}
		return Store.page(out, rows, r);
	}

	private Object read(Req r) {
		Map<String, String> p = r.p("mid").isEmpty() && !r.p("userid").isEmpty() ? biz(r.p("userid")) : s.post(r.p("mid"));
		if (p == null) {
			return Store.fail("10001", "삭제된 게시물입니다");
		}
		p.put("hit", String.valueOf(Store.num(p.get("hit"), 0) + 1));
		Map<String, Object> out = Store.ok();
		out.put("profile_imageurl", r.up());
		out.put("image_originurl", r.up());
		out.put("image_resizeurl", r.up());
		out.put("info", s.brd(p));
		out.put("comment", comments(p.get("mid")));
		List<Map<String, String>> attach = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : s.attaches) {
			if (p.get("mid").equals(a.get("bbs_mid"))) {
				attach.add(Store.rec("mid", a.get("mid"), "save_name", a.get("save_name"), "save_path", a.get("save_path")));
			}
		}
		out.put("attach", attach);
		out.put("vote", voteOf(p, Store.g(r.me, "userid")));
		return out;
	}

	/** vote{ret "0"} without a vote; else ret "1" with the items {"0":..}, the count per item and my choice. */
	private Map<String, Object> voteOf(Map<String, String> p, String me) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("ret", "1".equals(p.get("enablevote")) ? "1" : "0");
		if (!"1".equals(p.get("enablevote"))) {
			return v;
		}
		Map<String, String> cast = s.votes.containsKey(p.get("mid")) ? s.votes.get(p.get("mid")) : new LinkedHashMap<String, String>();
		Map<String, String> items = s.gson.fromJson(p.get("voteitems"), new TypeToken<LinkedHashMap<String, String>>() {}.getType());
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (String idx : items.keySet()) {
			int n = 0;
			for (String c : cast.values()) {
				n += c.equals(idx) ? 1 : 0;
			}
			result.add(Store.rec("idx", idx, "users", String.valueOf(n)));
		}
		v.put("title", p.get("votetitle"));
		v.put("voteitems", p.get("voteitems"));
		v.put("isend", "N");
		v.put("selitem", cast.containsKey(me) ? cast.get(me) : "-1");
		v.put("voted", cast.containsKey(me) ? "Y" : "N");
		v.put("resultlist", result);
		return v;
	}

	/** The app numbers vote items by their row and skips blank rows; they are kept as "0".."n-1". */
	private String voteItems(String json) {
		TreeMap<Integer, String> sorted = new TreeMap<Integer, String>();
		try {
			Map<String, String> in = s.gson.fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
			for (Map.Entry<String, String> e : in.entrySet()) {
				sorted.put(Store.num(e.getKey(), sorted.size()), e.getValue());
			}
		} catch (Exception e) {
			sorted.clear();
		}
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (String item : sorted.values()) {
			out.put(String.valueOf(out.size()), item);
		}
		return s.gson.toJson(out);
	}

	private void fill(Map<String, String> p, Req r) {
		for (String k : FIELDS) {
			if (r.p.containsKey(k)) {
				p.put(k, r.p(k));
			}
		}
		if (r.p.containsKey("voteitems")) {
			p.put("voteitems", voteItems(r.p("voteitems")));
		}
		// BizPlusWrite and BizPlusEdit send issale "1"/"0"; the lists, the sale filter and the detail read "Y"/"N".
		p.put("issale", "1".equals(p.get("issale")) || "Y".equals(p.get("issale")) ? "Y" : "N");
		for (String del : r.p("delfiles").split(";")) {
			s.attaches.remove(Store.find(s.attaches, "mid", del));
		}
		for (Upload f : s.uploads(r, "files[]")) {
			s.attaches.add(Store.rec("mid", s.next(), "bbs_mid", p.get("mid"), "save_name", s.save(f), "save_path", "/upload"));
		}
	}

	private Object write(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		String pt = pt(r);
		if (pt.equals("bizplusbbs") && biz(r.me.get("userid")) != null) {
			return Store.fail("10001", "이미 등록한 비즈플러스가 있습니다");
		}
		Map<String, String> p = Store.rec("mid", s.next(), "pt", pt, "pbbsgrp", r.p("pbbsgrp"), "table_id", r.p("table_id"),
				"writer", r.me.get("userid"), "title", "", "content", "", "hit", "0", "isdel", "N",
				"isused", pt.equals("bizplusbbs") ? "N" : "Y", "reg_date", Store.now(), "category_group_id", "", "addr", "",
				"addr2", "", "lat", "", "lng", "", "scheduletime", "", "cellnum", "", "issale", "N", "sale_title", "",
				"sale_percent", "", "sale_term", "", "sale_content", "", "enablevote", "0", "votetitle", "", "voteitems", "{}");
		s.posts.add(p);
		fill(p, r);
		String grp = p.get("pbbsgrp"), mid = p.get("mid");
		if (pt.equals("bbs") && (grp.equals("0") || grp.equals("1") || grp.equals("2"))) {
			s.newsToAll(grp.equals("0") ? "4" : grp.equals("1") ? "5" : "6", r.me, p.get("title"), pt, grp, mid);
		} else if (pt.equals("bizplusbbs")) {
			s.newsToAdmins("20", r.me, p.get("title"), pt, grp, mid);
		}
		return Store.ok();
	}

	private Object edit(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (p == null) {
			return Store.fail("10001", "삭제된 게시물입니다");
		}
		fill(p, r);
		return Store.ok();
	}

	private Object delete(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (p == null) {
			return Store.fail("10001", "삭제된 게시물입니다");
		}
		p.put("isdel", "Y");
		return Store.ok();
	}

	private Object deleteReal(Req r) {
		Map<String, String> p = Store.find(s.posts, "mid", r.p("mid"));
		if (p == null) {
			return Store.fail("10001", "삭제된 게시물입니다");
		}
		s.posts.remove(p);
		s.attaches.removeIf(a -> p.get("mid").equals(a.get("bbs_mid")));
		return Store.ok();
	}

	/** News about a post for its writer: 70/71 on a group board (its table and group), else 2/1. */
	private void newsAbout(Map<String, String> p, String to, boolean comment, Req r) {
		boolean group = "smallgroupboard".equals(p.get("pt"));
		String type = group ? (comment ? "71" : "70") : (comment ? "1" : "2");
		String title = r.me.get("name") + (comment ? "님이 댓글을 남겼습니다: " : "님이 추천했습니다: ") + p.get("title");
		s.news(to, type, r.me, title, group ? p.get("table_id") : p.get("pt"), p.get("pbbsgrp"), p.get("mid"));
	}

	private Object recommend(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (r.me == null || p == null) {
			return r.me == null ? Store.login() : Store.fail("10002", "삭제된 게시물입니다");
		}
		if (!s.likes.add(p.get("mid") + "/" + r.me.get("userid"))) {
			return Store.fail("10001", "이미 추천하셨습니다");
		}
		newsAbout(p, p.get("writer"), false, r);
		return Store.ok();
	}

	private Object comment(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (r.me == null || p == null) {
			return r.me == null ? Store.login() : Store.fail("10001", "삭제된 게시물입니다");
		}
		s.comments.add(Store.rec("mid", s.next(), "bbs_mid", p.get("mid"), "writer", r.me.get("userid"),
				"content", r.text("content"), "reg_date", Store.now()));
		newsAbout(p, p.get("writer"), true, r);
		Map<String, Object> out = Store.ok();
		out.put("msg", "댓글이 등록되었습니다");
		return out;
	}

	private Object reply(Req r) {
		Map<String, String> c = Store.find(s.comments, "mid", r.p("comment_mid"));
		Map<String, String> p = c == null ? null : s.post(c.get("bbs_mid"));
		if (r.me == null || p == null) {
			return r.me == null ? Store.login() : Store.fail("10001", "삭제된 댓글입니다");
		}
		s.replies.add(Store.rec("mid", s.next(), "comment_mid", c.get("mid"), "bbs_mid", p.get("mid"), "bbs_group", p.get("pbbsgrp"),
				"writer", r.me.get("userid"), "content", r.text("content"), "reg_date", Store.now()));
		newsAbout(p, c.get("writer"), true, r);
		return Store.ok();
	}

	private List<Map<String, String>> comments(String postMid) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : s.comments) {
			if (postMid.equals(c.get("bbs_mid"))) {
				rows.add(s.cmt(c));
			}
		}
		return rows;
	}

	private Object commentList(Req r) {
		Map<String, Object> out = Store.ok();
		out.put("msg", "");
		out.put("profile_imageurl", r.up());
		out.put("biz_imageurl", r.up());
		out.put("infos", comments(r.p("mid")));
		return out;
	}

	private Object deleteComment(Req r) {
		Map<String, String> c = Store.find(s.comments, "mid", r.p("mid"));
		if (c == null) {
			return Store.fail("10001", "삭제된 댓글입니다");
		}
		s.comments.remove(c);
		s.replies.removeIf(x -> c.get("mid").equals(x.get("comment_mid")));
		Map<String, Object> out = Store.ok();
		out.put("msg", "댓글이 삭제되었습니다");
		return out;
	}

	private Object deleteReply(Req r) {
		return s.replies.remove(Store.find(s.replies, "mid", r.p("mid"))) ? Store.ok() : Store.fail("10001", "삭제된 댓글입니다");
	}

	/** A second vote for another item is refused until the first is cancelled. */
	private Object vote(Req r) {
		Map<String, String> p = s.post(r.p("vote_mid"));
		if (r.me == null || p == null) {
			return r.me == null ? Store.login() : Store.fail("10002", "삭제된 게시물입니다");
		}
		String me = r.me.get("userid");
		if (!s.votes.containsKey(p.get("mid"))) {
			s.votes.put(p.get("mid"), new LinkedHashMap<String, String>());
		}
		Map<String, String> cast = s.votes.get(p.get("mid"));
		if (r.p("votecancel").equals("Y")) {
			return cast.remove(me) != null ? Store.ok() : Store.fail("10001", "투표하지 않았습니다");
		}
		if (cast.containsKey(me) && !cast.get(me).equals(r.p("selitem"))) {
			return Store.fail("10001", "이미 투표하셨습니다");
		}
		cast.put(me, r.p("selitem"));
		return Store.ok();
	}

	private Object existBiz(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		Map<String, String> b = biz(r.me.get("userid"));
		return b == null ? Store.ok() : "Y".equals(b.get("isused")) ? Store.fail("10001", "이미 등록한 비즈플러스가 있습니다")
				: Store.fail("10002", "승인 대기중인 비즈플러스가 있습니다");
	}

	private Object allow(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (p == null) {
			return Store.fail("10001", "삭제된 게시물입니다");
		}
		p.put("isused", r.p("isused"));
		if (r.p("isused").equals("Y")) {
			s.news(p.get("writer"), "21", r.me, "비즈플러스가 승인되었습니다: " + p.get("title"), p.get("pt"), p.get("pbbsgrp"), p.get("mid"));
		}
		return Store.ok();
	}

	// ---- scraps

	private Object scrap(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (r.me == null || p == null) {
			return r.me == null ? Store.login() : Store.fail("10002", "삭제된 게시물입니다");
		}
		for (Map<String, String> x : s.scraps) {
			if (p.get("mid").equals(x.get("bbs_mid")) && r.me.get("userid").equals(x.get("scrapuserid"))) {
				return Store.fail("10001", "이미 스크랩한 게시물입니다");
			}
		}
		s.scraps.add(Store.rec("mid", s.next(), "scrapuserid", r.me.get("userid"), "bbs_mid", p.get("mid"),
				"scraptype", r.p("scraptype").isEmpty() ? "0" : r.p("scraptype"), "reg_date", Store.now()));
		return Store.ok();
	}

	private Object scraps(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> x : Store.where(s.scraps, x -> r.me.get("userid").equals(x.get("scrapuserid")))) {
			Map<String, String> p = s.post(x.get("bbs_mid"));
			if (p == null) {
				continue;
			}
			Map<String, String> b = s.brd(p);
			rows.add(Store.rec("mid", x.get("mid"), "scrapuserid", x.get("scrapuserid"), "tablename", p.get("pt"),
					"bbs_mid", p.get("mid"), "bbs_type", "0", "title", p.get("title"), "table_id", p.get("table_id"),
					"bbs_group", p.get("pbbsgrp"), "writer", p.get("writer"), "reg_date", x.get("reg_date"), "isdel", "N",
					"scraptype", x.get("scraptype"), "image_name", b.get("save_name"), "name", b.get("name"),
					"recommend", b.get("recommend"), "scrapusername", r.me.get("name"), "userimage_thumburl", r.up(),
					"profile_image", b.get("profile_image"), "image_resizeurl", r.up(), "hit", p.get("hit"),
					"likes", b.get("likes"), "comment_count", b.get("comment_count"), "lat", p.get("lat"), "lng", p.get("lng"),
					"addr", p.get("addr"), "imageurl", r.up()));
		}
		Map<String, Object> out = Store.ok();
		out.put("pbbsgrp", "1");
		return Store.page(out, rows, r);
	}

	private Object deleteScrap(Req r) {
		Iterator<Map<String, String>> it = s.scraps.iterator();
		while (it.hasNext()) {
			Map<String, String> x = it.next();
			if (r.p("mid").equals(x.get("mid")) && Store.g(r.me, "userid").equals(x.get("scrapuserid"))) {
				it.remove();
				return Store.ok();
			}
		}
		return Store.fail("10001", "없는 스크랩입니다");
	}

	// ---- reports: the app names the post by its mid (and sends pt bbs for board posts too)

	private Object report(Req r) {
		Map<String, String> p = s.post(r.p("mid"));
		if (r.me == null || p == null) {
			return r.me == null ? Store.login() : Store.fail("10002", "삭제된 게시물입니다");
		}
		for (Map<String, String> x : s.police) {
			if (p.get("mid").equals(x.get("bbs_mid")) && r.me.get("userid").equals(x.get("policeuserid"))) {
				return Store.fail("10001", "이미 신고한 게시물입니다");
			}
		}
		s.police.add(Store.rec("mid", s.next(), "tablename", p.get("pt"), "bbs_mid", p.get("mid"), "title", p.get("title"),
				"writer", p.get("writer"), "policeuserid", r.me.get("userid"), "reg_date", Store.now(), "isdel", "N", "isproc", "N"));
		s.newsToAdmins("22", r.me, "신고가 접수되었습니다: " + p.get("title"), p.get("pt"), p.get("pbbsgrp"), p.get("mid"));
		return Store.ok();
	}

	private Object reports(Req r) {
		boolean mine = r.p("mydata").equals("Y");
		if (mine && r.me == null) {
			return Store.login();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> x : Store.where(s.police, x -> !mine || Store.g(r.me, "userid").equals(x.get("policeuserid")))) {
			if (x.get("title").contains(r.p("searchvalue"))) {
				Map<String, String> m = new LinkedHashMap<String, String>(x);
				m.put("name", Store.g(s.user(x.get("writer")), "name"));
				m.put("policeusername", Store.g(s.user(x.get("policeuserid")), "name"));
				rows.add(m);
			}
		}
		return Store.page(Store.ok(), rows, r);
	}

	private Object actDelete(Req r) {
		Map<String, String> x = Store.find(s.police, "mid", r.p("mid"));
		if (x == null) {
			return Store.fail("10001", "없는 신고입니다");
		}
		Map<String, String> p = Store.find(s.posts, "mid", r.p("tbbs_mid").isEmpty() ? x.get("bbs_mid") : r.p("tbbs_mid"));
		if (p != null) {
			p.put("isdel", "Y");
		}
		x.put("isproc", "Y");
		return Store.ok();
	}

	private Object deleteReport(Req r) {
		return s.police.remove(Store.find(s.police, "mid", r.p("mid"))) ? Store.ok() : Store.fail("10001", "없는 신고입니다");
	}
}
