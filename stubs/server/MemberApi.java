// The server replacement, written from the app's calls: members and the session, friends, slip
// messages, news alarms, categories, inquiries, banners and popups.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.Store.Req;
import server.Store.Upload;

final class MemberApi {
	private final Store s;

	MemberApi(Store s) {
		this.s = s;
		s.routes.put("/users/login", this::login);
		s.routes.put("/users/logout", this::logout);
		s.routes.put("/users/write", this::signup);
		s.routes.put("/users/edit", this::edit);
		s.routes.put("/users/forgetpasswd", this::forgetPassword);
		s.routes.put("/users/updatedevinfo", this::deviceInfo);
		s.routes.put("/users/delete", this::delete);
		s.routes.put("/users/allowpush", this::allowPush);
		s.routes.put("/users/index", this::users);
		s.routes.put("/users/read", this::read);
		s.routes.put("/users/confirm", this::confirm);
		s.routes.put("/qnabbs/write", this::inquiry);
		s.routes.put("/board/getBannerList", this::banners);
		s.routes.put("/board/getPopupList", this::popups);
		s.routes.put("/friends/index", r -> friends(r, "Y"));
		s.routes.put("/friends/friendmanagement", r -> friends(r, "N"));
		s.routes.put("/friends/write", this::addFriend);
		s.routes.put("/friends/confirm", this::confirmFriend);
		s.routes.put("/friends/delete", this::deleteFriend);
		s.routes.put("/friends/withfriends", this::withFriends);
		s.routes.put("/slipmessage/index", this::messages);
		s.routes.put("/slipmessage/write", this::sendMessage);
		s.routes.put("/slipmessage/touchread", this::readMessage);
		s.routes.put("/slipmessage/delete", this::deleteMessage);
		s.routes.put("/slipmessage/readinfo", this::messageCount);
		s.routes.put("/newsalarm/index", this::newsList);
		s.routes.put("/newsalarm/touchread", this::readNews);
		s.routes.put("/newsalarm/alltouchread", this::readAllNews);
		s.routes.put("/category", r -> categories(r, false));
		s.routes.put("/category/category_step1", r -> categories(r, false));
		s.routes.put("/category/readcategorytodepth", r -> categories(r, true));
	}

	// ---- session and account

	private Object login(Req r) {
		Map<String, String> u = s.user(r.p("_id"));
		if (u == null || "Y".equals(u.get("isdel")) || !u.get("pwd").equals(r.p("_pwd"))) {
			return Store.fail("10001", "아이디 또는 비밀번호가 맞지 않습니다");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(sid, u.get("userid"));
		r.cookie = StubServer.COOKIE + "=" + sid + "; Path=/";
		Map<String, Object> out = Store.ok();
		out.put("msg", "로그인 되었습니다");
		out.put("info", s.usr(u, r));
		Map<String, Object> app = appinfo(r);
		app.put("unreadnewscount", s.unread(u));
		out.put("appinfo", app);
		return out;
	}

	private Map<String, Object> appinfo(Req r) {
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("banners", s.banners);
		app.put("banner_upload_path", r.up());
		app.put("representimg_name", s.representImage);
		app.put("logoimg_name", s.logoImage);
		return app;
	}

	private Object logout(Req r) {
		s.sessions.remove(r.sid);
		return Store.ok();
	}

	private Object signup(Req r) {
		if (s.user(r.p("userid")) != null && "N".equals(s.user(r.p("userid")).get("isdel"))) {
			return Store.fail("10001", "이미 가입된 아이디 입니다");
		}
		if (!r.p("cellnum").isEmpty() && Store.find(Store.where(s.users, u -> "N".equals(u.get("isdel"))), "cellnum", r.p("cellnum")) != null) {
			return Store.fail("10002", "이미 가입된 전화번호 입니다");
		}
		s.users.remove(s.user(r.p("userid")));
		Map<String, String> u = s.newUser(r.p("userid"), r.p("pwd"), r.p("name"));
		for (String k : new String[] { "addr", "cellnum", "nicknm", "conf_category" }) {
			u.put(k, r.p(k));
		}
		s.newsToAdmins("3", u, u.get("name") + "님이 가입했습니다", "users", "", u.get("mid"));
		return Store.ok();
	}

	private Object edit(Req r) {
		Map<String, String> u = r.me != null ? r.me : Store.find(s.users, "mid", r.p("mid"));
		if (u == null) {
			return Store.login();
		}
		if (!r.p("pwd").isEmpty() && !r.p("pwd").equals(u.get("pwd"))) {
			return Store.fail("10001", "현재 비밀번호가 맞지 않습니다");
		}
		if (!r.p("pwd").isEmpty() && !r.p("newpwd").isEmpty()) {
			u.put("pwd", r.p("newpwd"));
		}
		for (String k : new String[] { "name", "nicknm", "cellnum", "addr", "conf_category", "user_category", "biz_category",
				"biz_company", "biz_position", "biz_cellnum", "biz_addr", "biz_addr2", "lat", "lng" }) {
			if (r.p.containsKey(k)) {
				u.put(k, r.p(k));
			}
		}
		for (Upload f : s.uploads(r, "files[]")) {
			u.put("profile_image", s.save(f));
		}
		for (Upload f : s.uploads(r, "cardfiles[]")) {
			u.put("biz_image", s.save(f));
		}
		u.put("upd_date", Store.now());
		Map<String, Object> out = Store.ok();
		out.putAll(s.usr(u, r));
		out.put("pdb", r.p("pdb"));
		out.put("pwd", u.get("pwd"));
		return out;
	}

	private Object forgetPassword(Req r) {
		String body;
		if (r.p("userid").isEmpty()) {
			body = "<form method=\"get\" action=\"/users/forgetpasswd\"><input type=\"hidden\" name=\"pdb\" value=\"" + r.p("pdb")
					+ "\"><p>가입한 아이디(이메일)를 입력해주세요</p><input type=\"text\" name=\"userid\"><input type=\"submit\" value=\"확인\"></form>";
		} else if (s.user(r.p("userid")) == null) {
			body = "<p>가입되지 않은 아이디입니다</p>";
		} else {
			body = "<p>비밀번호 안내 메일을 보냈습니다</p>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>비밀번호 찾기</title></head><body>" + body + "</body></html>";
	}

	private Object deviceInfo(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		r.me.put("token_id", r.p("token_id"));
		r.me.put("device_os", r.p("device_os"));
		return Store.ok();
	}

	private Object delete(Req r) {
		Map<String, String> u = r.p.containsKey("mid") ? Store.find(s.users, "mid", r.p("mid")) : s.user(r.p("userid"));
		if (u == null) {
			return Store.fail("10001", "없는 회원입니다");
		}
		u.put("isdel", "Y");
		s.sessions.values().removeIf(id -> id.equals(u.get("userid")));
		return Store.ok();
	}

	private Object allowPush(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		r.me.put("isusepush", r.p("isusepush"));
		return Store.ok();
	}

	private Object users(Req r) {
		String used = r.p("isused");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : Store.where(s.users, u -> "N".equals(u.get("isdel")))) {
			if ((used.equals("Y") || used.equals("N")) && !used.equals(u.get("isused"))
					|| r.p("recentdata").equals("Y") && !Store.recent(u)
					|| !u.get("user_category").startsWith(r.p("user_category"))
					|| !u.get("conf_category").startsWith(r.p("conf_category"))
					|| !u.get("biz_category").startsWith(r.p("biz_category"))
					|| !(u.get("name") + " " + u.get("nicknm")).contains(r.p("searchvalue"))) {
				continue;
			}
			rows.add(s.usr(u, r));
		}
		// the whole directory of approved members opens with the session member's own row, which
		// the all tab takes off and shows as its header
		if (r.me != null && used.equals("Y") && !r.p("recentdata").equals("Y") && !r.p.containsKey("conf_category")) {
			rows.removeIf(row -> row.get("userid").equals(r.me.get("userid")));
			rows.add(0, s.usr(r.me, r));
		}
		Map<String, Object> out = Store.ok();
		out.put("profile_thumbimageurl", r.up());
		out.put("biz_thumbimageurl", r.up());
		return Store.page(out, rows, r);
	}

	private Object read(Req r) {
		Map<String, String> u = Store.find(s.users, "mid", r.p("mid"));
		if (u == null) {
			u = s.user(r.p("userid"));
		}
		if (u == null || "Y".equals(u.get("isdel"))) {
			return Store.fail("10001", "없는 회원입니다");
		}
		Map<String, Object> out = Store.ok();
		out.put("info", s.usr(u, r));
		return out;
	}

	private Object confirm(Req r) {
		Map<String, String> u = Store.find(s.users, "mid", r.p("mid"));
		if (u == null) {
			return Store.fail("10001", "없는 회원입니다");
		}
		u.put("isused", r.p("isused"));
		return Store.ok();
	}

	private Object inquiry(Req r) {
		s.qna.add(Store.rec("mid", s.next(), "writer", r.p("writer"), "content_type", r.p("content_type"),
				"content", r.text("content"), "reg_date", Store.now()));
		return Store.ok();
	}

	private Object banners(Req r) {
		Map<String, Object> out = Store.ok();
		out.put("appinfo", appinfo(r));
		return out;
	}

	private Object popups(Req r) {
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("popups", s.popups);
		app.put("popup_upload_path", r.up());
		Map<String, Object> out = Store.ok();
		out.put("appinfo", app);
		return out;
	}

	// ---- friends: a request is one record from userid to to_userid; isused "Y" once accepted

	private String other(Map<String, String> f, String me) {
		return me.equals(f.get("userid")) ? f.get("to_userid") : f.get("userid");
	}

	/** A relation as the viewer sees it: the other member's fields, the request's mid and state. */
	private Map<String, String> friendRow(Map<String, String> f, String me, Req r) {
		Map<String, String> o = s.user(other(f, me));
		Map<String, String> m = s.usr(o, r);
		boolean byOpponent = !me.equals(f.get("userid"));
		m.put("mid", f.get("mid"));
		m.put("users_mid", o.get("mid"));
		m.put("userid", me);
		m.put("to_userid", o.get("userid"));
		m.put("isused", f.get("isused"));
		m.put("byopponent", byOpponent ? "Y" : "N");
		// The parser groups managedir "0" under 받은신청 (received) and "1" under 보낸신청 (sent).
		m.put("managedir", byOpponent ? "0" : "1");
		m.put("reg_date", f.get("reg_date"));
		return m;
	}

	private List<Map<String, String>> relations(String me, String isused) {
		return Store.where(s.friends, f -> (me.equals(f.get("userid")) || me.equals(f.get("to_userid")))
				&& (isused.isEmpty() || isused.equals(f.get("isused"))));
	}

	private Object friends(Req r, String defaultUsed) {
		if (r.me == null) {
			return Store.login();
		}
		String me = r.me.get("userid");
		String used = r.p("isused").isEmpty() ? defaultUsed : r.p("isused");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : relations(me, used)) {
			Map<String, String> o = s.user(other(f, me));
			if (o != null && "N".equals(o.get("isdel")) && (o.get("name") + " " + o.get("nicknm")).contains(r.p("searchvalue"))) {
				rows.add(friendRow(f, me, r));
			}
		}
		Map<String, Object> out = Store.ok();
		out.put("profile_imageurl", r.up());
		out.put("biz_imageurl", r.up());
		return Store.page(out, rows, r);
	}

	private Map<String, String> relation(String a, String b) {
		for (Map<String, String> f : s.friends) {
			if (a.equals(f.get("userid")) && b.equals(f.get("to_userid")) || b.equals(f.get("userid")) && a.equals(f.get("to_userid"))) {
				return f;
			}
		}
		return null;
	}

	private Object addFriend(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		String me = r.me.get("userid"), to = r.p("to_userid");
		if (s.user(to) == null || me.equals(to)) {
			return Store.fail("10002", "없는 회원입니다");
		}
		if (relation(me, to) != null) {
			return Store.fail("10001", "이미 친구 신청한 회원입니다");
		}
		s.friends.add(Store.rec("mid", s.next(), "userid", me, "to_userid", to, "isused", "N", "reg_date", Store.now()));
		s.news(to, "24", r.me, r.me.get("name") + "님이 친구 신청을 했습니다", "friends", "", "");
		return Store.ok();
	}

	private Object confirmFriend(Req r) {
		Map<String, String> f = Store.find(s.friends, "mid", r.p("mid"));
		if (f == null) {
			return Store.fail("10001", "없는 친구 신청입니다");
		}
		f.put("isused", r.p("isused").isEmpty() ? "Y" : r.p("isused"));
		s.news(f.get("userid"), "25", r.me, Store.g(r.me, "name") + "님이 친구 신청을 승인했습니다", "friends", "", "");
		return Store.ok();
	}

	private Object deleteFriend(Req r) {
		String a = r.p("userid").isEmpty() ? Store.g(r.me, "userid") : r.p("userid");
		Map<String, String> f = relation(a, r.p("to_userid"));
		if (f == null) {
			return Store.fail("10001", "친구가 아닙니다");
		}
		s.friends.remove(f);
		return Store.ok();
	}

	/** Friends the session member and to_userid have in common. */
	private Object withFriends(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		String me = r.me.get("userid");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : relations(r.p("to_userid"), "Y")) {
			Map<String, String> o = s.user(other(f, r.p("to_userid")));
			Map<String, String> mine = o == null ? null : relation(me, o.get("userid"));
			if (o != null && mine != null && "Y".equals(mine.get("isused")) && "N".equals(o.get("isdel"))) {
				rows.add(s.usr(o, r));
			}
		}
		Map<String, Object> out = Store.ok();
		out.put("profile_imageurl", r.up());
		out.put("biz_imageurl", r.up());
		return Store.page(out, rows, r);
	}

	// ---- slip messages: one record from sender to receiver, shown to each side as its own
	// copy (sender = the viewer, receiver = the other side, ismain "Y" when the viewer sent it)

	private boolean visible(Map<String, String> m, String me) {
		return me.equals(m.get("from")) && "N".equals(m.get("delfrom")) || me.equals(m.get("to")) && "N".equals(m.get("delto"));
	}

	private Object messages(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		String me = r.me.get("userid"), filter = r.p("filter");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : Store.where(s.messages, m -> visible(m, me))) {
			boolean mine = me.equals(m.get("from"));
			Map<String, String> o = s.user(mine ? m.get("to") : m.get("from"));
			if (filter.equals("1") && !mine || filter.equals("2") && mine || filter.equals("3") && (mine || "Y".equals(m.get("isread")))
					|| !(m.get("content") + " " + Store.g(o, "name")).contains(r.p("searchvalue"))) {
				continue;
			}
			rows.add(Store.rec("mid", m.get("mid"), "user_s_id", me, "user_r_id", Store.g(o, "userid"),
					"user_s_name", r.me.get("name"), "user_r_name", Store.g(o, "name"),
					"user_s_img", r.me.get("profile_image"), "user_r_img", Store.g(o, "profile_image"),
					"sender", me, "receiver", Store.g(o, "userid"), "title", "", "content", m.get("content"),
					"send_date", m.get("send_date"), "read_date", m.get("read_date"), "isread", m.get("isread"),
					"ismain", mine ? "Y" : "N"));
		}
		Map<String, Object> out = Store.ok();
		out.put("profile_imageurl", r.up());
		return Store.page(out, rows, r);
	}

	private Object sendMessage(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		Map<String, String> to = s.user(r.p("receiver"));
		if (to == null || "Y".equals(to.get("isdel"))) {
			return Store.fail("10001", "없는 회원입니다");
		}
		s.messages.add(Store.rec("mid", s.next(), "from", r.me.get("userid"), "to", to.get("userid"), "content", r.text("content"),
				"send_date", Store.now(), "read_date", "", "isread", "N", "delfrom", "N", "delto", "N"));
		s.news(to.get("userid"), "0", r.me, r.me.get("name") + "님이 쪽지를 보냈습니다", "slipmessage", "", "");
		return Store.ok();
	}

	private Object readMessage(Req r) {
		Map<String, String> m = Store.find(s.messages, "mid", r.p("mid"));
		if (m == null) {
			return Store.fail("10001", "없는 쪽지입니다");
		}
		if (Store.g(r.me, "userid").equals(m.get("to")) && "N".equals(m.get("isread"))) {
			m.put("isread", "Y");
			m.put("read_date", Store.now());
		}
		return Store.ok();
	}

	private Object deleteMessage(Req r) {
		Map<String, String> m = Store.find(s.messages, "mid", r.p("mid"));
		if (m == null || r.me == null) {
			return Store.fail("10001", "없는 쪽지입니다");
		}
		m.put(r.me.get("userid").equals(m.get("from")) ? "delfrom" : "delto", "Y");
		return Store.ok();
	}

	private Object messageCount(Req r) {
		String me = Store.g(r.me, "userid");
		int n = Store.where(s.messages, m -> me.equals(m.get("to")) && "N".equals(m.get("delto")) && "N".equals(m.get("isread"))).size();
		Map<String, Object> out = Store.ok();
		out.put("unreadcount", String.valueOf(n));
		return out;
	}

	// ---- news alarms

	private Object newsList(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : Store.where(s.news, n -> r.me.get("userid").equals(n.get("to")))) {
			Map<String, String> m = new LinkedHashMap<String, String>(n);
			Map<String, String> a = s.user(n.get("userid"));
			m.remove("to");
			m.put("name", Store.g(a, "name"));
			m.put("newsalarmusername", Store.g(a, "name"));
			m.put("profile_image", Store.g(a, "profile_image"));
			m.put("imageurl", r.up());
			rows.add(m);
		}
		Map<String, Object> out = Store.ok();
		out.put("userimage_thumburl", r.up());
		return Store.page(out, rows, r);
	}

	private Object readNews(Req r) {
		Map<String, String> n = Store.find(s.news, "mid", r.p("mid"));
		if (n == null) {
			return Store.fail("10001", "없는 소식입니다");
		}
		n.put("isread", "Y");
		Map<String, Object> out = Store.ok();
		out.put("unreadcount", s.unread(r.me));
		return out;
	}

	private Object readAllNews(Req r) {
		for (Map<String, String> n : s.news) {
			if (Store.g(r.me, "userid").equals(n.get("to"))) {
				n.put("isread", "Y");
			}
		}
		Map<String, Object> out = Store.ok();
		out.put("unreadcount", s.unread(r.me));
		return out;
	}

	// ---- categories: codes grow by three digits a level under the roots 000 (residence),
	// 111 (group), 222 (job) and 333 (board)

	private List<Map<String, String>> children(String code) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : s.categories) {
			String k = c.get("category_seq1");
			if (!code.isEmpty() && k.length() == code.length() + 3 && k.startsWith(code)) {
				out.add(c);
			}
		}
		return out;
	}

	private void leaves(String code, List<Map<String, String>> out) {
		for (Map<String, String> c : children(code)) {
			if (children(c.get("category_seq1")).isEmpty()) {
				out.add(c);
			} else {
				leaves(c.get("category_seq1"), out);
			}
		}
	}

	/** The children of categoryid; to depth, each with datas[], the selectable leaves under it. */
	private Object categories(Req r, boolean depth) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : children(r.p("categoryid"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(c);
			if (depth) {
				List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
				leaves(c.get("category_seq1"), datas);
				m.put("datas", datas);
			}
			rows.add(m);
		}
		Map<String, Object> out = Store.ok();
		out.put("infos", rows);
		return out;
	}
}
