// Stand-in for the app's servers: the system API actions (system_service.php?action=…,
// webservice.php?…&a=…, profession_service.php?action=…). Each answers from the store.
package server;

import com.google.gson.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import server.StubServer.Fail;
import server.StubServer.Req;
import static server.Store.*;

final class Api {
    interface H { Object run(Req q) throws Exception; }

    /** System API actions by action name (the "a" of webservice.php). */
    static final Map<String, H> SYS = new HashMap<>();
    /** The other services by path. */
    static final Map<String, H> RAW = new HashMap<>();

    static Store st() { return StubServer.store; }

    static JsonObject sys() { return st().get("sys", "init"); }

    static int pageSize() { return (int) Math.max(1, d(sys(), "sys_pagesize")); }

    static <T> List<T> page(List<T> l, int page) {
        int n = pageSize(), from = Math.min(l.size(), page * n);
        return l.subList(from, Math.min(l.size(), from + n));
    }

    static String name(String uid) { return s(st().get("users", uid), "nickname"); }

    static JsonObject member(String gid, String uid) {
        for (JsonObject m : st().where("members", "workgroup_id", gid)) if (s(m, "uid").equals(uid)) return m;
        return null;
    }

    /** Adds uid to the team gid as a plain member, unless already in it. */
    static void join(String gid, String uid) {
        if (member(gid, uid) == null)
            st().put("members", obj("workgroup_id", gid, "uid", uid, "admin_flag", 0, "leader_flag", 0, "is_activated", 1, "note_nickname", ""));
    }

    static List<String> memberIds(String gid) {
        return st().where("members", "workgroup_id", gid).stream().map(m -> s(m, "uid")).collect(Collectors.toList());
    }

    /** The signed-in user as the app's User reads it. */
    static JsonObject userView(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "friends", "follows", "lng", "lat"}) o.remove(k);
        o.addProperty("sign", Integer.toHexString((s(u, "id") + s(u, "usercode")).hashCode()));
        return o;
    }

    /** Someone else as SimpleUser reads them; is_added: a friend of me or in a team with me. */
    static JsonObject simple(JsonObject u, JsonObject me) {
        String id = s(u, "id"), mine = s(me, "id");
        boolean added = id.equals(mine) || in(me, "friends", id) || st().where("members", "uid", id).stream()
                .anyMatch(m -> member(s(m, "workgroup_id"), mine) != null);
        String nick = s(u, "nickname");
        return obj("client_id", id, "uid", id, "nickname", nick, "avatar", s(u, "avatar"), "avatar_large", s(u, "avatarbig"),
                "usercode", s(u, "usercode"), "mobile", s(u, "mobile"), "job", s(u, "userjob"), "company", s(u, "company"),
                "city_name", s(u, "city_name"), "is_added", added ? 1 : 0, "is_activated", 1, "workgroup_id", "0",
                "charindex", nick.matches("^[A-Za-z].*") ? nick.substring(0, 1).toUpperCase() : "#");
    }

    static JsonObject memberView(JsonObject m, JsonObject me) {
        JsonObject o = simple(st().get("users", s(m, "uid")), me);
        for (String k : new String[]{"admin_flag", "leader_flag", "is_activated", "note_nickname"}) o.add(k, m.get(k));
        return o;
    }

    static JsonObject groupView(JsonObject g, JsonObject me) {
        JsonObject o = g.deepCopy();
        o.addProperty("group_id", s(g, "id"));
        o.addProperty("is_added", member(s(g, "id"), s(me, "id")) != null ? 1 : 0);
        o.addProperty("member_num", memberIds(s(g, "id")).size());
        return o;
    }

    static JsonObject group(String id) {
        JsonObject g = st().get("groups", id);
        if (g == null) throw new Fail("团队不存在");
        return g;
    }

    /** A department that the signed-in user may manage: an admin of its company. */
    static JsonObject adminDepartment(Req q, String id) {
        JsonObject dept = group(id), m = member(s(dept, "company_id"), s(q.me(), "id"));
        if (d(dept, "group_type") != 1) throw new Fail("部门不存在");
        if (m == null || d(m, "admin_flag") < 1) throw new Fail("只有管理员可以管理部门");
        return dept;
    }

    static double distance(JsonObject u, double lng, double lat) {
        double r = Math.PI / 180, a = Math.sin((d(u, "lat") - lat) * r / 2), b = Math.sin((d(u, "lng") - lng) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat * r) * Math.cos(d(u, "lat") * r) * b * b));
    }

    /** A task's state for the statistics: finish, doing, overdue, or "" when ignored. */
    static String state(JsonObject t) {
        String st = s(t, "task_status");
        return st.equals("9") ? "finish" : st.equals("3") ? "" : !s(t, "end_time").isEmpty() && s(t, "end_time").compareTo(now()) <= 0 ? "overdue" : "doing";
    }

    static boolean isTask(JsonObject w) { return s(w, "category").matches("[12]"); }

    static String code(String prefix) {
        // numeric: the app's QR codes and colour avatars read the code as a number
        return String.valueOf(prefix.length() * 100000 + 10000 + st().all("users").size() + st().all("groups").size() + new Random().nextInt(90000));
    }

    static {
        // ---- account
        SYS.put("init", q -> {
            JsonObject o = sys().deepCopy();
            o.add("info_channels", arr(st().all("channels")));
            return o;
        });
        SYS.put("client_login", q -> {
            String login = q.s("mobile").isEmpty() ? q.s("username") : q.s("mobile");
            if (login.isEmpty()) throw new Fail("请输入手机号");
            JsonObject u = st().all("users").stream().filter(x -> login.equals(s(x, "mobile")) || login.equalsIgnoreCase(s(x, "usercode")))
                    .findFirst().orElseThrow(() -> new Fail("该账号不存在"));
            if (!s(u, "password").equals(q.s("password"))) throw new Fail("密码错误");
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            st().save();
            q.msg = "登录成功";
            return userView(u);
        });
        H logout = q -> {
            q.me().remove("token");
            st().save();
            q.msg = "已退出登录";
            return null;
        };
        SYS.put("client_loginout", logout);
        SYS.put("login_out", logout);
        SYS.put("verify_old_mobile", q -> {
            if (!q.s("old_mobile").equals(s(q.me(), "mobile"))) throw new Fail("原手机号码不正确");
            return null;
        });
        SYS.put("set_password", q -> {
            JsonObject u = q.me();
            String pw = q.s("new_password").isEmpty() ? q.s("password") : q.s("new_password");
            if (pw.length() < 6 || !pw.equals(pw.trim())) throw new Fail("密码最少6位且不能包含空格");
            if (!q.s("old_password").isEmpty() && !q.s("old_password").equals(s(u, "password"))) throw new Fail("原密码错误");
            u.addProperty("password", pw);
            st().save();
            q.msg = "密码设置成功";
            return null;
        });
        SYS.put("save_user", q -> {
            JsonObject u = q.me();
            u.addProperty("nickname", q.need("nickname", "昵称不能为空"));
            u.addProperty("company", q.s("corporation"));
            u.addProperty("userjob", q.s("job"));
            if (!q.s("avatar_large").isEmpty()) {
                u.addProperty("avatar", q.s("avatar_large"));
                u.addProperty("avatarbig", q.s("avatar_large"));
            }
            if (q.s("is_reg").equals("1")) u.addProperty("is_new_user", 0);
            st().save();
            q.msg = "保存成功";
            return obj("avatar", s(u, "avatar"), "avatar_large", s(u, "avatarbig"));
        });

        // ---- people and teams
        SYS.put("get_user_list", q -> {
            JsonObject me = q.me();
            String k = q.s("keyword").isEmpty() ? q.s("usercode") : q.s("keyword");
            List<JsonObject> l = st().all("users").stream().filter(u -> !k.isEmpty() && (k.equalsIgnoreCase(s(u, "usercode"))
                    || k.equals(s(u, "mobile")) || s(u, "nickname").contains(k))).map(u -> simple(u, me)).collect(Collectors.toList());
            return arr(page(l, q.page()));
        });
        SYS.put("get_nearuser_list", q -> {
            JsonObject me = q.me();
            double lng = Double.parseDouble(q.need("lng", "无法获取位置")), lat = Double.parseDouble(q.need("lat", "无法获取位置"));
            List<JsonObject> l = st().all("users").stream().filter(u -> !s(u, "id").equals(s(me, "id")) && u.has("lat"))
                    .sorted(Comparator.comparingDouble(u -> distance(u, lng, lat))).map(u -> {
                        JsonObject o = simple(u, me);
                        o.addProperty("distance", String.valueOf((long) distance(u, lng, lat)));
                        return o;
                    }).collect(Collectors.toList());
            return arr(page(l, q.page()));
        });
        SYS.put("get_neargroup_list", q -> {   // for the app's join-a-team screen: teams and companies near me (NearGroup + Group)
            JsonObject me = q.me();
            double lng = Double.parseDouble(q.need("lng", "无法获取位置")), lat = Double.parseDouble(q.need("lat", "无法获取位置"));
            List<JsonObject> l = st().all("groups").stream().filter(g -> d(g, "group_type") != 1 && !s(g, "lat").isEmpty())
                    .sorted(Comparator.comparingDouble(g -> distance(g, lng, lat))).map(g -> {
                        JsonObject o = groupView(g, me);
                        o.addProperty("group_name", s(g, "nickname"));
                        o.addProperty("distance", String.valueOf((long) distance(g, lng, lat)));
                        return o;
                    }).collect(Collectors.toList());
            return arr(page(l, q.page()));
        });
        SYS.put("get_workgroup_detail", q -> {
            JsonObject me = q.me();
            String id = q.s("workgroup_id"), code = q.s("group_code");
            return arr(st().all("groups").stream().filter(g -> id.isEmpty() || id.equals("0") ? code.equalsIgnoreCase(s(g, "group_usercode"))
                    : id.equals(s(g, "id"))).map(g -> groupView(g, me)).collect(Collectors.toList()));
        });
        SYS.put("get_workgroup_member_list", q -> {
            JsonObject me = q.me();
            group(q.s("workgroup_id"));
            return arr(st().where("members", "workgroup_id", q.s("workgroup_id")).stream().map(m -> memberView(m, me)).collect(Collectors.toList()));
        });
        SYS.put("get_company_member_list", SYS.get("get_workgroup_member_list"));
        SYS.put("get_workgroup_list", q -> {   // for the app's hosts: the teams, companies and departments I belong to
            JsonObject me = q.me();
            return arr(st().where("members", "uid", s(me, "id")).stream().map(m -> groupView(group(s(m, "workgroup_id")), me)).collect(Collectors.toList()));
        });
        SYS.put("get_contact_list", q -> {   // for the app's member picker: my friends and everyone in a team with me
            JsonObject me = q.me();
            List<JsonObject> l = st().all("users").stream().filter(u -> !s(u, "id").equals(s(me, "id"))).map(u -> simple(u, me))
                    .filter(o -> o.get("is_added").getAsInt() == 1).collect(Collectors.toList());
            l.forEach(o -> o.add("user_nickname", o.get("nickname")));   // the picker's rows show user_nickname
            return arr(l);
        });
        SYS.put("get_phone_users", q -> {   // for the app's phone-book screen: phones [{nickname, mobile}], each with the uid of the user of that mobile ("0": none)
            q.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(q.s("phones").isEmpty() ? "[]" : q.s("phones")).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject(), u = st().all("users").stream().filter(x -> s(x, "mobile").equals(s(c, "mobile"))).findFirst().orElse(null);
                l.add(obj("phone_nickname", s(c, "nickname"), "phone_mobile", s(c, "mobile"), "uid", u == null ? "0" : s(u, "id"), "avatar", s(u, "avatar")));
            }
            return arr(l);
        });
        // for the app's join and friend requests: sent (add_apply), listed to me and to the managers of the team, agreed or refused
        SYS.put("add_apply", q -> {   // bgroup 1: join the team uid; else befriend the user uid; origin, attachment (the message)
            JsonObject me = q.me();
            boolean team = q.s("bgroup").equals("1");
            String to = s(team ? group(q.s("uid")) : q.user("uid"), "id");
            st().put("notices", obj("from_uid", s(me, "id"), "to_uid", team ? "" : to, "workgroup_id", team ? to : "", "notice_type", team ? "2" : "1",
                    "status", "0", "origin", q.s("origin"), "attachment", q.s("attachment"), "create_time", now(),
                    "content", team ? "申请加入团队 " + s(group(to), "nickname") : "请求添加你为好友"));
            st().save();
            q.msg = "已发送";
            return null;
        });
        SYS.put("get_notice_list", q -> {   // the requests to me and to the teams I manage, newest first (Notice)
            String mine = s(q.me(), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : st().all("notices")) {
                JsonObject m = member(s(n, "workgroup_id"), mine), u = st().get("users", s(n, "from_uid")), o = n.deepCopy();
                if (!mine.equals(s(n, "to_uid")) && (m == null || d(m, "admin_flag") < 1)) continue;
                for (String k : new String[]{"nickname", "avatar", "usercode"}) o.add(k, u.get(k));
                o.add("avatar_large", u.get("avatarbig"));
                l.add(o);
            }
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).reversed());
            return arr(l);
        });
        H answer = q -> {   // notice_id; agree adds the friend or the member, refuse marks the request refused
            String mine = s(q.me(), "id");
            JsonObject n = st().get("notices", q.s("notice_id")), m = n == null ? null : member(s(n, "workgroup_id"), mine);
            if (n == null || !mine.equals(s(n, "to_uid")) && (m == null || d(m, "admin_flag") < 1)) throw new Fail("没有权限");
            boolean agree = q.s("action").equals("agree_apply");
            String from = s(n, "from_uid"), gid = s(n, "workgroup_id");
            n.addProperty("status", agree ? "1" : "2");
            if (agree && !gid.isEmpty()) join(gid, from);
            if (agree && gid.isEmpty()) for (String[] pair : new String[][]{{mine, from}, {from, mine}})
                if (!in(st().get("users", pair[0]), "friends", pair[1])) st().get("users", pair[0]).getAsJsonArray("friends").add(pair[1]);
            st().save();
            q.msg = agree ? "已同意" : "已忽略";
            return null;
        };
        SYS.put("agree_apply", answer);
        SYS.put("refuse_apply", answer);
        SYS.put("add_workgroup", q -> {   // for the app's member picker: a new team of mine with the members picked (uids)
            JsonObject me = q.me();
            String name = q.need("group_name", "团队/公司名不能为空"), mine = s(me, "id");
            if (st().all("groups").stream().filter(g -> mine.equals(s(g, "owner_uid")) && d(g, "group_type") == 0).count() >= 3)
                throw new Fail("每人最多可创建3个团队");
            JsonObject g = st().put("groups", obj("nickname", name, "group_type", 0, "group_usercode", code("T"), "lng", q.s("lng"),
                    "lat", q.s("lat"), "location", q.s("location"), "owner_uid", mine, "create_time", now()));
            st().put("members", obj("workgroup_id", s(g, "id"), "uid", mine, "admin_flag", 2, "leader_flag", 0, "is_activated", 1, "note_nickname", ""));
            for (String uid : q.s("uids").split(","))
                if (!uid.equals(mine) && st().get("users", uid) != null && member(s(g, "id"), uid) == null)
                    st().put("members", obj("workgroup_id", s(g, "id"), "uid", uid, "admin_flag", 0, "leader_flag", 0, "is_activated", 1, "note_nickname", ""));
            st().save();
            q.msg = "创建成功";
            JsonObject o = groupView(g, me);
            o.addProperty("add_workmate_uids", q.s("uids"));
            return o;
        });
        SYS.put("add_workgroup_member", q -> {   // for the app's member picker (team_add): a member adds the users uids to the team
            String gid = s(group(q.s("workgroup_id")), "id");
            if (member(gid, s(q.me(), "id")) == null) throw new Fail("您不是该团队成员");
            for (String uid : q.s("uids").split(",")) if (st().get("users", uid) != null) join(gid, uid);
            st().save();
            q.msg = "邀请成功";
            return null;
        });
        // ---- for the app's team settings and OKR lists
        SYS.put("get_okr_list", q -> {   // a team's OKRs (works of category 11); type all, going or done
            String gid = s(group(q.s("workgroup_id")), "id"), type = q.s("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : st().all("works")) {
                boolean done = s(w, "task_status").equals("9");
                if (!s(w, "category").equals("11") || !gid.equals(s(w, "workgroup_id")) || type.equals("going") && done || type.equals("done") && !done) continue;
                JsonObject u = st().get("users", s(w, "post_uid"));
                l.add(obj("id", s(w, "id"), "post_uid", s(w, "post_uid"), "post_nickname", s(u, "nickname"), "sender_avatar", s(u, "avatar"),
                        "objective", s(w, "content"), "create_time", s(w, "create_time"), "start_date", s(w, "start_time").split(" ")[0],
                        "end_date", s(w, "end_time").split(" ")[0], "okr_status", done ? 9 : 1));
            }
            return arr(l);
        });
        SYS.put("edit_workgroup", q -> {   // owner or admin renames a team (group_name)
            JsonObject g = group(q.s("workgroup_id")), m = member(s(g, "id"), s(q.me(), "id"));
            if (m == null || d(m, "admin_flag") < 1) throw new Fail("没有权限");
            g.addProperty("nickname", q.need("group_name", "名称不能为空"));
            st().save();
            q.msg = "修改成功";
            return null;
        });
        SYS.put("quit_workgroup", q -> {
            JsonObject g = group(q.s("workgroup_id")), m = member(s(g, "id"), s(q.me(), "id"));
            if (m == null) throw new Fail("您不是该团队成员");
            if (d(m, "admin_flag") == 2) throw new Fail("请先转让团队");
            st().remove("members", s(m, "id"));
            st().save();
            q.msg = "已退出";
            return null;
        });
        SYS.put("dismiss_workgroup", q -> {
            JsonObject g = group(q.s("workgroup_id")), m = member(s(g, "id"), s(q.me(), "id"));
            if (m == null || d(m, "admin_flag") != 2) throw new Fail("只有创建者可以解散团队");
            for (JsonObject x : st().where("members", "workgroup_id", s(g, "id"))) st().remove("members", s(x, "id"));
            st().remove("groups", s(g, "id"));
            st().save();
            q.msg = "已解散";
            return null;
        });
        H manage = q -> {   // remove members, set the admins, or hand the team over (member_uids)
            String action = q.s("action"), gid = s(group(q.s("workgroup_id")), "id");
            JsonObject mine = member(gid, s(q.me(), "id"));
            int need = action.equals("remove_workgroup_member") ? 1 : 2;
            if (mine == null || d(mine, "admin_flag") < need) throw new Fail("没有权限");
            List<String> uids = Arrays.asList(q.s("member_uids").split(","));
            for (JsonObject m : st().where("members", "workgroup_id", gid)) {
                boolean picked = uids.contains(s(m, "uid"));
                if (d(m, "admin_flag") == 2 && !action.equals("transfer_workgroup")) continue;
                if (action.equals("remove_workgroup_member") && picked) st().remove("members", s(m, "id"));
                if (action.equals("set_workgroup_admin")) m.addProperty("admin_flag", picked ? 1 : 0);
                if (action.equals("transfer_workgroup") && (picked || m == mine)) m.addProperty("admin_flag", picked ? 2 : 1);
            }
            if (action.equals("transfer_workgroup")) group(gid).addProperty("owner_uid", uids.get(0));
            st().save();
            q.msg = "操作成功";
            return null;
        };
        SYS.put("remove_workgroup_member", manage);
        SYS.put("set_workgroup_admin", manage);
        SYS.put("transfer_workgroup", manage);
        SYS.put("get_feedback_group", q -> {
            JsonObject me = q.me();
            return arr(st().where("groups", "feedback", "true").stream().map(g -> groupView(g, me)).collect(Collectors.toList()));
        });
        SYS.put("add_company", q -> {
            JsonObject me = q.me();
            JsonObject g = st().put("groups", obj("nickname", q.need("group_name", "请输入公司名称"), "short_name", q.s("short_name"),
                    "group_type", 2, "group_usercode", code("C"), "lng", q.s("lng"), "lat", q.s("lat"), "location", q.s("location"),
                    "owner_uid", s(me, "id"), "create_time", now()));
            g.addProperty("company_id", s(g, "id"));
            st().put("members", obj("workgroup_id", s(g, "id"), "uid", s(me, "id"), "admin_flag", 2, "leader_flag", 4, "is_activated", 1, "note_nickname", ""));
            st().save();
            q.msg = "创建成功";
            return groupView(g, me);
        });
        SYS.put("add_department", q -> {
            JsonObject me = q.me(), company = group(q.s("company_id"));
            JsonObject m = member(s(company, "id"), s(me, "id"));
            if (m == null || d(m, "admin_flag") < 1) throw new Fail("只有管理员可以添加部门");
            JsonObject parent = group(q.s("parent_id"));
            st().put("groups", obj("nickname", q.need("group_name", "请输入部门名称"), "group_type", 1, "company_id", s(company, "id"),
                    "parent_id", s(parent, "id"), "group_usercode", code("G"), "lng", q.s("lng"), "lat", q.s("lat"),
                    "location", q.s("location"), "create_time", now()));
            st().save();
            q.msg = "添加成功";
            return null;
        });
        SYS.put("get_department_list", q -> {
            JsonObject me = q.me();
            return arr(st().where("groups", "parent_id", q.s("parent_id")).stream().filter(g -> d(g, "group_type") == 1)
                    .sorted(Comparator.comparingDouble(g -> d(g, "order_num"))).map(g -> groupView(g, me)).collect(Collectors.toList()));
        });
        // for the app's department screens (dissolve, rename, sort): company admins only
        SYS.put("delete_department", q -> {
            JsonObject dept = adminDepartment(q, q.s("department_id"));
            for (JsonObject g : st().all("groups"))
                if (s(g, "id").equals(s(dept, "id")) || s(g, "parent_id").equals(s(dept, "id"))) {
                    st().remove("groups", s(g, "id"));
                    for (JsonObject m : st().where("members", "workgroup_id", s(g, "id"))) st().remove("members", s(m, "id"));
                }
            st().save();
            q.msg = "解散成功";
            return null;
        });
        SYS.put("rename_department", q -> {
            JsonObject dept = adminDepartment(q, q.s("department_id"));
            dept.addProperty("nickname", q.need("group_name", "请输入部门名称"));
            st().save();
            q.msg = "修改成功";
            return groupView(dept, q.me());
        });
        SYS.put("sort_department", q -> {
            String[] ids = q.s("department_ids").split(",");
            for (int i = 0; i < ids.length; i++) adminDepartment(q, ids[i]).addProperty("order_num", i + 1);
            st().save();
            q.msg = "排序成功";
            return null;
        });

        // ---- work
        SYS.put("announce_add", q -> {
            JsonObject me = q.me();
            String team = q.need("team_id", "请选择团队"), dept = q.s("dept_id"), uid = s(me, "id");
            String text = q.need("announce_con", "公告内容不能为空");
            if (member(group(team).get("id").getAsString(), uid) == null) throw new Fail("您不是该团队成员");
            List<String> to = memberIds(dept.isEmpty() || dept.equals("0") ? team : s(group(dept), "id"));
            to.remove(uid);
            st().put("works", obj("category", "9", "content", text, "post_uid", uid, "do_uids", to, "cc_uids", List.of(),
                    "workgroup_id", team, "dept_id", dept, "task_status", "0", "read_uids", List.of(), "create_time", now()));
            st().save();
            q.msg = "发布成功";
            return null;
        });
        SYS.put("get_announce_list", q -> {   // for the app's team announcement list: the team's announcements I sent or got, newest first (GongGao)
            String me = s(q.me(), "id"), gid = s(group(q.s("workgroup_id")), "id");
            int members = memberIds(gid).size();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : st().all("works")) {
                if (!s(w, "category").equals("9") || !gid.equals(s(w, "workgroup_id")) || !(me.equals(s(w, "post_uid")) || in(w, "do_uids", me))) continue;
                String text = s(w, "content");
                l.add(obj("id", s(w, "id"), "workgroup_id", gid, "create_uid", s(w, "post_uid"), "create_nickname", name(s(w, "post_uid")),
                        "title", text.length() > 20 ? text.substring(0, 20) : text, "content", text, "create_time", s(w, "create_time"),
                        "is_read", me.equals(s(w, "post_uid")) || in(w, "read_uids", me) ? "1" : "0", "read_num", String.valueOf(list(w, "read_uids").size()),
                        "is_image", "0", "groupusernum", members));
            }
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).reversed());
            return arr(page(l, q.page()));
        });
        SYS.put("add_work", q -> {   // the app's new task: one work per executor (do_uids), each with the cc (cc_uids) and reminder (warn)
            String me = s(q.me(), "id"), text = q.need("content", "任务内容不能为空");
            List<String> dos = List.of(q.need("do_uids", "请选择执行人").split(",")), ccs = q.s("cc_uids").isEmpty() ? List.of() : List.of(q.s("cc_uids").split(","));
            String first = "0";
            for (String uid : dos) {
                JsonObject w = st().put("works", obj("category", dos.size() > 1 ? "2" : "1", "content", text, "post_uid", me, "do_uids", List.of(uid),
                        "cc_uids", ccs, "warn", q.s("warn"), "task_status", "2", "multi_do_user_num", dos.size(), "create_time", now()));
                if (dos.size() > 1) w.addProperty("multi_task_id", first = first.equals("0") ? s(w, "id") : first);
                st().put("work_changes", obj("work_id", s(w, "id"), "uid", me, "content", "创建了任务", "create_time", now()));
            }
            st().save();
            q.msg = "发送成功";
            return null;
        });
        SYS.put("get_work_change_list", q -> {   // a task's change log (WorkChange), oldest first
            q.me();
            return arr(st().where("work_changes", "work_id", q.s("work_id")).stream().map(c -> {
                JsonObject u = st().get("users", s(c, "uid"));
                return obj("uid", s(c, "uid"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "usercode", s(u, "usercode"),
                        "content", s(c, "content"), "create_time", s(c, "create_time"));
            }).collect(Collectors.toList()));
        });
        SYS.put("get_work_list", q -> {   // for the app's hosts: my works of a day (default today), each with list wait/do/cc
            String me = s(q.me(), "id"), day = q.s("date").isEmpty() ? now().substring(0, 10) : q.s("date").equals("all") ? "" : q.s("date");   // "all": every day (filed lists)
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : st().all("works")) {
                boolean post = me.equals(s(w, "post_uid")), doer = in(w, "do_uids", me), cc = in(w, "cc_uids", me);
                if (!(post || doer || cc) || !(s(w, "create_time").startsWith(day) || s(w, "end_time").startsWith(day))) continue;
                JsonObject o = w.deepCopy();
                List<String> dos = list(w, "do_uids");
                boolean waiting = doer && !post && (s(w, "task_status").matches("[02]") || s(w, "task_status").equals("-1")) && !in(w, "read_uids", me);
                o.addProperty("list", waiting ? "wait" : post || doer ? "do" : "cc");
                o.addProperty("post_nickname", name(s(w, "post_uid")));
                o.addProperty("do_uid", dos.isEmpty() ? "" : dos.get(0));
                o.addProperty("do_nickname", dos.isEmpty() ? "" : name(dos.get(0)));
                o.addProperty("multi_do_user_num", w.has("multi_do_user_num") ? (int) d(w, "multi_do_user_num") : dos.size());
                l.add(o);
            }
            if (q.s("date").isEmpty()) for (JsonObject sc : st().all("schedules"))   // today's punch row (category 17) of each attendance group I am in
                if (in(sc, "uids", me) && sc.get("enabled").getAsBoolean())
                    l.add(obj("id", s(sc, "id"), "category", "17", "list", "do", "post_uid", me, "period_schedule_val", s(sc, "name"),
                            "content", s(sc, "start") + "-" + s(sc, "end"), "do_uid", s(sc, "workgroup_id"), "do_nickname", s(sc, "name"),
                            "workgroup_id", s(sc, "id"), "create_time", now().substring(0, 10) + " 00:00:00"));
            return arr(l);
        });
        SYS.put("get_power_chart", q -> {
            String me = s(q.me(), "id");
            Map<String, Integer> n = new HashMap<>();
            for (JsonObject t : st().all("works")) {
                String state = state(t);
                if (!isTask(t) || state.isEmpty()) continue;
                boolean warned = d(t, "warned") > 0, late = state.equals("finish") && s(t, "finish_time").compareTo(s(t, "end_time")) > 0;
                for (String role : new String[]{"my", "been"}) {
                    if (role.equals("my") ? !me.equals(s(t, "post_uid")) : !in(t, "do_uids", me)) continue;
                    n.merge(state + "_" + role + "_sum", 1, Integer::sum);
                    if (warned) n.merge(state + "_" + role + "_warning_sum", 1, Integer::sum);
                    if (late) n.merge(state + "_" + role + "_overdue_sum", 1, Integer::sum);
                }
                if (me.equals(s(t, "post_uid")) || in(t, "do_uids", me)) n.merge(state + "_nums", 1, Integer::sum);
            }
            Map<String, Integer> done = new HashMap<>();
            for (JsonObject t : st().all("works")) if (isTask(t) && state(t).equals("finish")) for (String u : list(t, "do_uids")) done.merge(u, 1, Integer::sum);
            int mine = done.getOrDefault(me, 0);
            JsonObject o = new JsonObject();
            for (String s : new String[]{"finish", "doing", "overdue"}) {
                o.addProperty(s + "_nums", n.getOrDefault(s + "_nums", 0));
                for (String k : new String[]{"_my_sum", "_my_warning_sum", "_been_sum", "_been_warning_sum"}) o.addProperty(s + k, n.getOrDefault(s + k, 0));
            }
            o.addProperty("finish_my_overdue_sum", n.getOrDefault("finish_my_overdue_sum", 0));
            o.addProperty("finish_been_overdue_sum", n.getOrDefault("finish_been_overdue_sum", 0));
            o.addProperty("ranking", 1 + (int) done.values().stream().filter(c -> c > mine).count());
            o.addProperty("comment_tpl", "我已完成" + o.get("finish_nums") + "项工作，进行中" + o.get("doing_nums") + "项，逾期" + o.get("overdue_nums") + "项");
            return o;
        });
        SYS.put("get_power_work_list", q -> {   // the tasks behind one slice (type 0 finish/1 doing/2 overdue), published by me (index 0) or given to me (1)
            String me = s(q.me(), "id"), state = new String[]{"finish", "doing", "overdue"}[Math.max(0, Math.min(2, (int) Double.parseDouble(q.need("type", "参数错误"))))];
            boolean mine = q.s("index").equals("0");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : st().all("works"))
                if (isTask(t) && state(t).equals(state) && (mine ? me.equals(s(t, "post_uid")) : in(t, "do_uids", me)))
                    l.add(obj("id", s(t, "id"), "content", s(t, "content"), "is_warning", d(t, "warned") > 0 ? "1" : "0", "is_overdue",
                            state.equals("overdue") || state.equals("finish") && s(t, "finish_time").compareTo(s(t, "end_time")) > 0 ? "1" : "0"));
            return arr(l);
        });
        SYS.put("get_power_rank_list", q -> {   // my teams' members by finished tasks (executive_power), most first
            JsonObject me = q.me();
            Set<String> uids = new LinkedHashSet<>(List.of(s(me, "id")));
            for (JsonObject m : st().where("members", "uid", s(me, "id"))) uids.addAll(memberIds(s(m, "workgroup_id")));
            Map<String, Integer> done = new HashMap<>();
            for (JsonObject t : st().all("works")) if (isTask(t) && state(t).equals("finish")) for (String u : list(t, "do_uids")) done.merge(u, 1, Integer::sum);
            return arr(uids.stream().map(u -> st().get("users", u)).filter(Objects::nonNull)
                    .sorted(Comparator.comparingInt((JsonObject u) -> -done.getOrDefault(s(u, "id"), 0)))
                    .map(u -> obj("uid", s(u, "id"), "nickname", s(u, "nickname"), "usercode", s(u, "usercode"), "avatar", s(u, "avatar"),
                            "executive_power", String.valueOf(done.getOrDefault(s(u, "id"), 0))))
                    .collect(Collectors.toList()));
        });
        SYS.put("get_vote_user_list", q -> {
            q.me();
            JsonObject v = st().get("works", q.s("vote_id"));
            if (v == null || !s(v, "category").equals("12")) throw new Fail("投票不存在");
            if (s(v, "anonymous").equals("1")) throw new Fail("本次为匿名投票，无法查看投票详情");
            JsonArray opts = v.getAsJsonArray("options"), r = new JsonArray();
            int total = 0;
            for (JsonElement e : opts) total += list(e.getAsJsonObject(), "uids").size();
            for (JsonElement e : opts) {
                List<String> u = list(e.getAsJsonObject(), "uids");
                r.add(obj("option_name", s(e.getAsJsonObject(), "name"), "vote_num", u.size(),
                        "proportion", String.format(Locale.ROOT, "%.1f", total == 0 ? 0.0 : 100.0 * u.size() / total), "vote_uids", String.join(",", u)));
            }
            return r;
        });
        SYS.put("export_excel", q -> {
            JsonObject me = q.me();
            String range = q.s("task_range").isEmpty() ? "2" : q.s("task_range"), month = q.s("task_year_month"), team = q.s("workgroup_id");
            String email = q.need("email", "请输入邮箱!"), uid = s(me, "id");
            List<List<String>> rows = new ArrayList<>();
            if (range.equals("8") || range.equals("999")) {
                rows.add(List.of("日期", "姓名", "考勤组", "打卡", "状态"));
                for (JsonObject a : Services.attendance(null, team)) if (s(a, "date").startsWith(month))
                    rows.add(List.of(s(a, "date"), name(s(a, "user_id")), s(st().get("schedules", s(a, "schedule_id")), "name"), s(a, "type") + " " + s(a, "time"), s(a, "status")));
            } else {
                Predicate<JsonObject> kind = range.equals("2") ? Api::isTask : range.equals("7") ? w -> s(w, "category").equals("7")
                        : w -> s(w, "type_code").equals(range);
                rows.add(List.of("编号", "类别", "内容", "发布人", "执行人", "状态", "创建时间", "截止时间"));
                for (JsonObject w : st().all("works"))
                    if (kind.test(w) && s(w, "create_time").startsWith(month) && (team.isEmpty() ? uid.equals(s(w, "post_uid")) || in(w, "do_uids", uid) : team.equals(s(w, "workgroup_id"))))
                        rows.add(List.of(s(w, "id"), s(w, "period_summary_name").isEmpty() ? s(w, "category") : s(w, "period_summary_name"), s(w, "content"), name(s(w, "post_uid")),
                                list(w, "do_uids").stream().map(Api::name).collect(Collectors.joining(",")), s(w, "task_status"), s(w, "create_time"), s(w, "end_time")));
            }
            if (rows.size() < 2) throw new Fail("没有可导出的记录");
            Services.mail(email, "导出记录 " + month, "export-" + range + (month.isEmpty() ? "" : "-" + month), rows);
            q.msg = "导出成功，请到邮箱查收";
            return null;
        });
        SYS.put("click_message_broadcast", q -> {
            q.me();
            JsonObject b = st().get("broadcasts", q.need("broadcast_id", "消息不存在"));
            if (b == null) b = st().put("broadcasts", obj("id", q.s("broadcast_id"), "clicks", 0));
            b.addProperty("clicks", d(b, "clicks") + 1);
            st().save();
            return null;
        });

        // ---- CRM: people to add as customers, each marked when already my customer
        SYS.put("get_crm_people", q -> {   // source "phone": the phone book sent in phones; else my friends
            JsonObject me = q.me();
            Set<String> mine = st().where("customers", "owner_uid", s(me, "id")).stream().map(c -> s(c, "mobile")).collect(Collectors.toSet());
            List<JsonObject> l = new ArrayList<>();
            if (q.s("source").equals("phone")) {
                for (JsonElement e : JsonParser.parseString(q.s("phones").isEmpty() ? "[]" : q.s("phones")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("is_customer", mine.contains(s(o, "mobile")) ? "1" : "0");
                    l.add(o);
                }
            } else for (String id : list(me, "friends")) {
                JsonObject u = st().get("users", id);
                if (u != null) l.add(obj("nickname", s(u, "nickname"), "mobile", s(u, "mobile"), "company", s(u, "company"), "job", s(u, "userjob"),
                        "avatar", s(u, "avatar"), "is_customer", mine.contains(s(u, "mobile")) ? "1" : "0"));
            }
            return arr(l);
        });
        SYS.put("add_customers", q -> {   // customers [{name, mobile}]; one already mine refuses the lot
            JsonObject me = q.me();
            JsonArray a = JsonParser.parseString(q.need("customers", "请选择客户")).getAsJsonArray();
            if (a.size() == 0) throw new Fail("请选择客户");
            for (JsonElement e : a) for (JsonObject c : st().where("customers", "owner_uid", s(me, "id")))
                if (s(c, "mobile").equals(s(e.getAsJsonObject(), "mobile"))) throw new Fail(s(c, "nickname") + "已是您的客户");
            for (JsonElement e : a) st().put("customers", obj("owner_uid", s(me, "id"), "nickname", s(e.getAsJsonObject(), "name"),
                    "mobile", s(e.getAsJsonObject(), "mobile"), "category", q.s("category"), "workgroup_id", q.s("workgroup_id"), "create_time", now()));
            st().save();
            q.msg = "添加成功";
            return null;
        });

        // ---- the me tab's lists from the seed: the people the app thanks (its request 167), the recommended apps
        SYS.put("get_thanks_list", q -> arr(st().all("thanks")));
        SYS.put("get_recommend_app_list", q -> arr(st().all("apps")));

        // ---- wallet: orders are recorded unpaid; only a payment notice (pay_notify) credits coins
        SYS.put("get_my_wallet", q -> obj("coin_num", String.format(Locale.ROOT, "%.2f", d(q.me(), "coin_num"))));
        SYS.put("get_coin_goods_list", q -> { q.me(); return arr(st().all("goods")); });
        SYS.put("get_trade_list", q -> {
            String me = s(q.me(), "id");
            List<JsonObject> l = st().where("trades", "uid", me);
            l.sort(Comparator.comparing((JsonObject t) -> s(t, "create_time")).reversed());
            return arr(l);
        });
        SYS.put("add_wx_order", q -> {
            JsonObject t = order(q, "wechat");
            // The app id, partner id and prepay id are fixed and the sign is empty, so unlike a
            // real WeChat Pay prepay order, these open no payment in the WeChat client.
            return obj("appid", "wx_stub_app", "partid", "stub_partner", "prepayid", "prepay_" + s(t, "id"), "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        });
        SYS.put("add_ali_order", q -> {
            JsonObject t = order(q, "alipay");
            // The order string is unsigned and has no app_id, whereas the Alipay SDK needs a
            // signed orderInfo, so this string opens no real payment.
            return obj("result", "out_trade_no=" + s(t, "id") + "&total_amount=" + s(t, "price") + "&subject=" + s(t, "title"));
        });
        SYS.put("pay_notify", q -> {   // the payment provider's notice; nothing in the app sends it
            JsonObject t = st().get("trades", q.need("out_trade_no", "订单不存在"));
            if (t == null) throw new Fail("订单不存在");
            if (!s(t, "status").equals("1")) {
                t.addProperty("status", "1");
                t.addProperty("status_name", "已支付");
                JsonObject u = st().get("users", s(t, "uid"));
                u.addProperty("coin_num", String.format(Locale.ROOT, "%.2f", d(u, "coin_num") + d(t, "coin_num")));
                st().save();
            }
            return null;
        });
        Services.register();
    }

    /** Records an unpaid coin order: a package by coin_goods_id, or ("0") coin_num coins at one yuan each. */
    static JsonObject order(Req q, String pay) {
        JsonObject me = q.me(), g = st().get("goods", q.s("coin_goods_id"));
        double coins = g != null ? d(g, "coin_num") : Double.parseDouble(q.need("coin_num", "请输入充值金额")), price = g != null ? d(g, "price") : coins;
        if (coins <= 0) throw new Fail("请输入充值金额");
        String no = now().replaceAll("\\D", "") + (1000 + st().all("trades").size());
        q.msg = "订单已创建";
        JsonObject t = st().put("trades", obj("id", no, "uid", s(me, "id"), "type", "2", "pay_type", pay, "title", "充值" + (long) coins + "钉币",
                "coin_num", String.valueOf(coins), "price", price, "status", "0", "status_name", "未支付", "create_time", now()));
        st().save();
        return t;
    }
}
