// The server replacement, written from the app's calls: small groups (an administrator approves a
// new group; the leader, level "10", approves join requests), members and invitations. The group
// boards are in BoardApi.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Req;
import server.Store.Upload;

final class GroupApi {
	private final Store s;

	GroupApi(Store s) {
		this.s = s;
		s.routes.put("/smallgroup", this::list);
		s.routes.put("/smallgroup/index", this::list);
		s.routes.put("/smallgroup/mysmallgrouplist_form", this::mine);
		s.routes.put("/smallgroup/write", this::write);
		s.routes.put("/smallgroup/edit", this::edit);
		s.routes.put("/smallgroup/join", this::join);
		s.routes.put("/smallgroup/leave", this::leave);
		s.routes.put("/smallgroup/readinfo", this::info);
		s.routes.put("/smallgroup/userlist_view", this::members);
		s.routes.put("/smallgroup/forceleave", this::forceLeave);
		s.routes.put("/smallgroup/changeowner", this::changeOwner);
		s.routes.put("/smallgroup/joinconfirm", this::joinConfirm);
		s.routes.put("/smallgroup/confirm", r -> approve(r, "Y"));
		s.routes.put("/smallgroup/noconfirm", r -> approve(r, "N"));
		s.routes.put("/smallgroup/delete", this::delete);
		s.routes.put("/invitation", this::invitations);
		s.routes.put("/invitation/write", this::invite);
		s.routes.put("/invitation/inviteaccept", this::accept);
		s.routes.put("/invitation/delete", this::deleteInvitation);
	}

	private Map<String, String> join(Map<String, String> gr, String userid, String level, String isused) {
		Map<String, String> m = Store.rec("mid", s.next(), "sgroup_mid", gr.get("mid"), "table_id", gr.get("table_id"),
				"userid", userid, "level", level, "isused", isused, "isdel", "N", "reg_date", Store.now(), "upd_date", Store.now());
		s.members.add(m);
		return m;
	}

	/** News about a group: tablename "smallgroup", bbs_group its table, bbs_mid the group (what readinfo is asked for). */
	private void news(String to, String type, Req r, Map<String, String> gr, String title) {
		s.news(to, type, r.me, title + ": " + gr.get("title"), "smallgroup", gr.get("table_id"), gr.get("mid"));
	}

	private Object list(Req r) {
		String used = r.p("isused"), me = Store.g(r.me, "userid");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> gr : Store.where(s.groups, gr -> "N".equals(gr.get("isdel")))) {
			if ((used.equals("Y") || used.equals("N")) && !used.equals(gr.get("isused")) || !gr.get("title").contains(r.p("searchvalue"))) {
				continue;
			}
			Map<String, String> m = new LinkedHashMap<String, String>(gr);
			Map<String, String> mem = s.member(gr.get("mid"), me);
			m.put("name", Store.g(s.user(gr.get("writer")), "name"));
			m.put("isjoin", mem == null ? "0" : "1");
			m.put("isuseduser", mem == null ? "N" : mem.get("isused"));
			m.put("joinusers", String.valueOf(s.joined(gr.get("mid"))));
			rows.add(m);
		}
		Map<String, Object> out = Store.ok();
		out.put("image_resizeurl", r.up());
		out.put("image_originurl", r.up());
		return Store.page(out, rows, r);
	}

	private Object mine(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : Store.where(s.members, m -> r.me.get("userid").equals(m.get("userid")))) {
			Map<String, String> gr = s.group(m.get("sgroup_mid"));
			if (gr != null && gr.get("title").contains(r.p("searchvalue"))) {
				Map<String, String> row = new LinkedHashMap<String, String>(m);
				row.put("title", gr.get("title"));
				row.put("name", Store.g(s.user(gr.get("writer")), "name"));
				row.put("content", gr.get("content"));
				row.put("joinusers", String.valueOf(s.joined(gr.get("mid"))));
				row.put("profile_image", gr.get("profile_image"));
				rows.add(row);
			}
		}
		Map<String, Object> out = Store.ok();
		out.put("image_resizeurl", r.up());
		out.put("image_originurl", r.up());
		return Store.page(out, rows, r);
	}

	private Object write(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		String mid = s.next();
		Map<String, String> gr = Store.rec("mid", mid, "writer", r.me.get("userid"), "title", r.p("title"), "content", r.p("content"),
				"table_id", "sgroup" + mid, "category_group_id", "", "isdel", "N", "isused", "N", "istop", "N",
				"reg_date", Store.now(), "profile_image", "");
		for (Upload f : s.uploads(r, "files[]")) {
			gr.put("profile_image", s.save(f));
		}
		s.groups.add(gr);
		join(gr, r.me.get("userid"), "10", "Y");
		s.newsToAdmins("23", r.me, "소모임 승인 요청: " + gr.get("title"), "smallgroup", gr.get("table_id"), mid);
		return Store.ok();
	}

	private Object edit(Req r) {
		Map<String, String> gr = s.group(r.p("mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 소모임입니다");
		}
		gr.put("title", r.p("title"));
		gr.put("content", r.p("content"));
		for (Upload f : s.uploads(r, "files[]")) {
			gr.put("profile_image", s.save(f));
		}
		Map<String, Object> out = Store.ok();
		out.put("infos", Store.rec("title", gr.get("title"), "content", gr.get("content"), "profile_image", gr.get("profile_image")));
		return out;
	}

	private Object join(Req r) {
		Map<String, String> gr = s.group(r.p("sgroup_mid"));
		if (r.me == null || gr == null) {
			return r.me == null ? Store.login() : Store.fail("10002", "없는 소모임입니다");
		}
		if (s.member(gr.get("mid"), r.me.get("userid")) != null) {
			return Store.fail("10001", "이미 가입한 소모임입니다");
		}
		join(gr, r.me.get("userid"), "1", "N");
		news(gr.get("writer"), "47", r, gr, r.me.get("name") + "님의 가입 신청");
		return Store.ok();
	}

	/** mid is my membership's mid (the my-groups row) or the group's. The leader cannot leave. */
	private Object leave(Req r) {
		Map<String, String> m = Store.find(s.members, "mid", r.p("mid"));
		if (m == null && r.me != null) {
			m = s.member(r.p("mid"), r.me.get("userid"));
		}
		if (m == null || !m.get("userid").equals(Store.g(r.me, "userid")) || "10".equals(m.get("level"))) {
			return Store.fail("10001", "탈퇴할 수 없습니다");
		}
		s.members.remove(m);
		return Store.ok();
	}

	private Object info(Req r) {
		Map<String, String> gr = s.group(r.p("mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 소모임입니다");
		}
		Map<String, String> m = new LinkedHashMap<String, String>(gr);
		m.put("userid", gr.get("writer"));
		m.put("name", Store.g(s.user(gr.get("writer")), "name"));
		m.put("sgroup_mid", gr.get("mid"));
		Map<String, Object> out = Store.ok();
		out.put("infos", m);
		return out;
	}

	/** Members (isused Y) or those waiting for the leader (isused N); all when isused is not sent. */
	private Object members(Req r) {
		Map<String, String> gr = s.group(r.p("sgroup_mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 소모임입니다");
		}
		String used = r.p("isused");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : s.members) {
			Map<String, String> u = s.user(m.get("userid"));
			if (!m.get("sgroup_mid").equals(gr.get("mid")) || u == null || !used.isEmpty() && !used.equals(m.get("isused"))
					|| !Store.g(u, "name").contains(r.p("searchvalue"))) {
				continue;
			}
			Map<String, String> row = s.usr(u, r);
			row.putAll(m);
			row.put("user_mid", u.get("mid"));
			rows.add(row);
		}
		Map<String, Object> out = Store.ok();
		out.put("msg", "");
		out.put("profile_imageurl", r.up());
		out.put("admin_uid", gr.get("writer"));
		out.put("admin_name", Store.g(s.user(gr.get("writer")), "name"));
		return Store.page(out, rows, r);
	}

	private Object forceLeave(Req r) {
		Map<String, String> m = Store.find(s.members, "mid", r.p("mid"));
		Map<String, String> gr = m == null ? null : s.group(m.get("sgroup_mid"));
		if (gr == null || "10".equals(m.get("level"))) {
			return Store.fail("10001", "처리할 수 없습니다");
		}
		s.members.remove(m);
		news(m.get("userid"), "46", r, gr, "소모임에서 탈퇴 처리되었습니다");
		return Store.ok();
	}

	private Object changeOwner(Req r) {
		Map<String, String> m = Store.find(s.members, "mid", r.p("mid"));
		Map<String, String> gr = m == null ? null : s.group(m.get("sgroup_mid"));
		if (gr == null || !"Y".equals(m.get("isused"))) {
			return Store.fail("10001", "처리할 수 없습니다");
		}
		Map<String, String> old = s.member(gr.get("mid"), gr.get("writer"));
		if (old != null) {
			old.put("level", "1");
		}
		m.put("level", "10");
		gr.put("writer", m.get("userid"));
		news(m.get("userid"), "49", r, gr, "소모임 리더가 되었습니다");
		return Store.ok();
	}

	private Object joinConfirm(Req r) {
		Map<String, String> m = Store.find(s.members, "mid", r.p("mid"));
		Map<String, String> gr = m == null ? null : s.group(m.get("sgroup_mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 가입 신청입니다");
		}
		if (r.p("isused").equals("Y")) {
			m.put("isused", "Y");
			m.put("upd_date", Store.now());
			news(m.get("userid"), "45", r, gr, "가입이 승인되었습니다");
		} else {
			s.members.remove(m);
		}
		return Store.ok();
	}

	/** The administrator approves (Y) or turns down (N) a group. */
	private Object approve(Req r, String isused) {
		Map<String, String> gr = s.group(r.p("mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 소모임입니다");
		}
		gr.put("isused", isused);
		news(gr.get("writer"), isused.equals("Y") ? "43" : "44", r, gr, isused.equals("Y") ? "소모임이 승인되었습니다" : "소모임이 승인되지 않았습니다");
		return Store.ok();
	}

	private Object delete(Req r) {
		Map<String, String> gr = s.group(r.p("mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 소모임입니다");
		}
		gr.put("isdel", "Y");
		return Store.ok();
	}

	// ---- invitations

	private Object invitations(Req r) {
		if (r.me == null) {
			return Store.login();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> i : Store.where(s.invitations, i -> r.me.get("userid").equals(i.get("to_userid")))) {
			Map<String, String> gr = s.group(i.get("sgroup_mid"));
			if (gr != null) {
				Map<String, String> row = new LinkedHashMap<String, String>(i);
				row.put("title", gr.get("title"));
				row.put("tousernm", r.me.get("name"));
				row.put("callusernm", Store.g(s.user(i.get("userid")), "name"));
				rows.add(row);
			}
		}
		return Store.page(Store.ok(), rows, r);
	}

	private Object invite(Req r) {
		Map<String, String> gr = s.group(r.p("sgroup_mid"));
		Map<String, String> to = s.user(r.p("to_userid"));
		if (r.me == null || gr == null || to == null) {
			return r.me == null ? Store.login() : Store.fail("10002", "초대할 수 없습니다");
		}
		if (s.member(gr.get("mid"), to.get("userid")) != null) {
			return Store.fail("10001", "이미 가입한 회원입니다");
		}
		for (Map<String, String> i : s.invitations) {
			if (i.get("sgroup_mid").equals(gr.get("mid")) && i.get("to_userid").equals(to.get("userid"))) {
				return Store.fail("10001", "이미 초대한 회원입니다");
			}
		}
		s.invitations.add(Store.rec("mid", s.next(), "sgroup_mid", gr.get("mid"), "table_id", gr.get("table_id"),
				"userid", r.me.get("userid"), "to_userid", to.get("userid"), "isdel", "N", "isused", "N", "reg_date", Store.now()));
		news(to.get("userid"), "48", r, gr, r.me.get("name") + "님의 소모임 초대");
		return Store.ok();
	}

	private Object accept(Req r) {
		Map<String, String> i = Store.find(s.invitations, "mid", r.p("mid"));
		Map<String, String> gr = i == null ? null : s.group(i.get("sgroup_mid"));
		if (gr == null) {
			return Store.fail("10001", "없는 초대입니다");
		}
		s.invitations.remove(i);
		if (s.member(gr.get("mid"), i.get("to_userid")) != null) {
			return Store.fail("10001", "이미 가입한 소모임입니다");
		}
		join(gr, i.get("to_userid"), "1", "Y");
		news(i.get("userid"), "49", r, gr, Store.g(r.me, "name") + "님이 초대를 수락했습니다");
		return Store.ok();
	}

	private Object deleteInvitation(Req r) {
		return s.invitations.remove(Store.find(s.invitations, "mid", r.p("mid"))) ? Store.ok() : Store.fail("10001", "없는 초대입니다");
	}
}
