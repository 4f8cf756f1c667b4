// Stand-in for the app's servers: the attendance sign service, news flow, must-arrive and
// identity check (aliauth) services, which answer their own JSON (errcode/data, code/data),
// the short-lived OSS upload keys, and the mail outbox the exports write to; and for AMap's
// place search (the places near a point, input tips), which the app's AMap search stand-in asks.
package server;

import com.google.gson.*;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;
import server.StubServer.Fail;
import static server.Api.*;
import static server.Store.*;

final class Services {
    static JsonObject ok(Object data) { return obj("errcode", 0, "data", data); }

    static JsonObject code(int code, String msg, Object data) { return obj("code", code, "errmsg", msg, "data", data); }

    /** Attendance records of a user (null: anyone) in a team ("": any), newest first. */
    static List<JsonObject> attendance(String uid, String team) {
        return st().all("attendance").stream().filter(a -> (uid == null || uid.equals(s(a, "user_id")))
                && (team.isEmpty() || team.equals(s(st().get("schedules", s(a, "schedule_id")), "workgroup_id"))))
                .sorted(Comparator.comparing((JsonObject a) -> s(a, "date") + s(a, "time")).reversed()).collect(Collectors.toList());
    }

    /** The places (of the AMap search stand-in) whose name or address holds the words ("": all). */
    static List<JsonObject> places(String words) {
        return st().all("places").stream().filter(p -> (s(p, "name") + s(p, "address")).contains(words)).collect(Collectors.toList());
    }

    static boolean disliked(String uid, JsonObject n) {
        return st().where("dislikes", "user_id", uid).stream().anyMatch(x -> s(x, "item_id").equals(s(n, "id"))
                || s(x, "author").equals("1") && s(x, "item_author").equals(s(n, "author")));
    }

    /** A page (1-based) of news items, newest first, without those the user turned down. */
    static JsonObject news(StubServer.Req q, java.util.function.Predicate<JsonObject> which) {
        String uid = s(q.user("user_id"), "id");
        List<JsonObject> l = st().all("news").stream().filter(n -> which.test(n) && !disliked(uid, n))
                .sorted(Comparator.comparingDouble((JsonObject n) -> d(n, "createtime")).reversed()).collect(Collectors.toList());
        // the app's load-more (flag 1) asks for page n counting after the first page its refresh (flag 0) showed
        return ok(arr(page(l, Math.max(0, q.page() - 1) + ("1".equals(q.s("flag")) ? 1 : 0))));
    }

    /** Writes an e-mail with the rows as a SpreadsheetML (.xls) attachment into the outbox. */
    static void mail(String to, String subject, String file, List<List<String>> rows) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" "
                + "xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"><Worksheet ss:Name=\"Sheet1\"><Table>\n");
        for (List<String> r : rows) {
            x.append("<Row>");
            for (String c : r) x.append("<Cell><Data ss:Type=\"String\">").append(c.replace("&", "&amp;").replace("<", "&lt;")).append("</Data></Cell>");
            x.append("</Row>\n");
        }
        x.append("</Table></Worksheet></Workbook>\n");
        Base64.Encoder b64 = Base64.getMimeEncoder();
        String b = "=_part_" + System.nanoTime(), nl = "\r\n";
        String eml = "From: noreply@app.example" + nl + "To: " + to + nl
                + "Subject: =?UTF-8?B?" + Base64.getEncoder().encodeToString(subject.getBytes(StandardCharsets.UTF_8)) + "?=" + nl
                + "Date: " + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()) + nl
                + "MIME-Version: 1.0" + nl + "Content-Type: multipart/mixed; boundary=\"" + b + "\"" + nl + nl
                + "--" + b + nl + "Content-Type: text/plain; charset=UTF-8" + nl + "Content-Transfer-Encoding: base64" + nl + nl
                + b64.encodeToString(("您导出的记录见附件（" + (rows.size() - 1) + "条）。").getBytes(StandardCharsets.UTF_8)) + nl
                + "--" + b + nl + "Content-Type: application/vnd.ms-excel; name=\"" + file + ".xls\"" + nl
                + "Content-Disposition: attachment; filename=\"" + file + ".xls\"" + nl + "Content-Transfer-Encoding: base64" + nl + nl
                + b64.encodeToString(x.toString().getBytes(StandardCharsets.UTF_8)) + nl + "--" + b + "--" + nl;
        Path out = st().dir.resolve("outbox");
        Files.createDirectories(out);
        Files.writeString(out.resolve(System.currentTimeMillis() + "-" + file + ".eml"), eml);
    }

    /** The OSS upload keys handed out: key id to its security token and when it runs out. */
    static final Map<String, JsonObject> UPLOAD_KEYS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether an OSS request is signed with a key handed out here, with its token, before it ran out. */
    static boolean signedWithUploadKey(String authorization, String securityToken) {
        // Only the key id before the colon, its security token and its expiry are checked here;
        // the signature after the colon is never verified, unlike OSS, which refuses a request
        // whose signature does not match the secret of its key.
        JsonObject k = authorization == null || !authorization.startsWith("OSS ") ? null
                : UPLOAD_KEYS.get(authorization.substring(4).split(":")[0]);
        return k != null && s(k, "token").equals(securityToken) && d(k, "until") > System.currentTimeMillis();
    }

    /** Puts these services into Api.RAW. */
    static void register() {
        // ---- OSS upload keys for the signed-in user (the app asks with GET), good for an hour
        RAW.put("oss/sts", q -> {
            try { q.me(); } catch (Fail f) { return obj("StatusCode", 403, "ErrorCode", "AccessDenied", "ErrorMessage", f.getMessage()); }
            String id = "STS." + UUID.randomUUID(), token = UUID.randomUUID().toString();
            long until = System.currentTimeMillis() + 3600_000L;
            UPLOAD_KEYS.put(id, obj("token", token, "until", until));
            // The AccessKeySecret handed out is a fresh random value that is not kept, so nothing
            // here can check a signature made with it; OSS keys from STS are checked against their
            // secret.
            return obj("StatusCode", 200, "AccessKeyId", id, "AccessKeySecret", UUID.randomUUID().toString(), "SecurityToken", token,
                    "Expiration", java.time.Instant.ofEpochMilli(until).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        });

        // ---- attendance sign service (base http://sign.app.example/), {errcode, data}
        RAW.put("settings/schedule/number", q -> {
            String u = s(q.user("user_id"), "id");
            return ok(obj("number", st().all("schedules").stream().filter(x -> in(x, "uids", u) || u.equals(s(x, "owner_uid"))).count()));
        });
        RAW.put("settings/rule/list", q -> {   // the attendance rules to choose from: the built-in ones and my own
            String u = s(q.user("user_id"), "id");
            JsonArray r = new JsonArray();
            for (JsonObject x : st().all("rules")) if (s(x, "owner_uid").isEmpty() || u.equals(s(x, "owner_uid"))) {
                JsonObject o = obj("id", s(x, "id"), "title", s(x, "title"), "content", s(x, "content"), "type", s(x, "type"),
                        "can_del", u.equals(s(x, "owner_uid")) ? 1 : 0, "is_unread", x.has("read_uids") && !in(x, "read_uids", u) ? 1 : 0);
                if (x.has("locations")) o.add("locations", x.get("locations"));
                r.add(o);
            }
            return ok(r);
        });
        RAW.put("settings/rule/delete", q -> {
            JsonObject x = st().get("rules", q.s("id"));
            if (x == null || !s(x, "owner_uid").equals(s(q.user("user_id"), "id"))) throw new Fail("只能删除自己的规则");
            st().remove("rules", s(x, "id"));
            st().save();
            return ok("");
        });
        RAW.put("statistics/team/history", q -> {
            String u = s(q.user("user_id"), "id"), team = q.s("team_id");
            int pg;
            try { pg = Math.max(0, Integer.parseInt(q.s("pages"))); } catch (NumberFormatException e) { pg = 0; }
            JsonArray r = new JsonArray();
            for (JsonObject a : page(attendance(team.isEmpty() ? u : null, team), pg)) {
                JsonObject sc = st().get("schedules", s(a, "schedule_id"));
                String dt = s(a, "date");
                r.add(obj("id", s(sc, "id"), "team_id", s(sc, "workgroup_id"), "date", dt.substring(0, 4) + "年" + dt.substring(5, 7) + "月" + dt.substring(8, 10) + "日",
                        "enabled", s(sc, "enabled").equals("true"), "schedule", s(sc, "name"),
                        "txt1", (team.isEmpty() ? "" : name(s(a, "user_id")) + " ") + s(a, "type") + "打卡 " + s(a, "time"), "txt2", s(a, "status")));
            }
            return ok(r);
        });
        RAW.put("statistics/team/export", q -> {
            q.user("user_id");
            String team = q.need("team_id", "请选择团队"), month = q.s("dates"), email = q.need("email", "请输入邮箱!");
            List<List<String>> rows = new ArrayList<>();
            rows.add(List.of("日期", "姓名", "考勤组", "打卡", "时间", "状态"));
            for (JsonObject a : attendance(null, s(group(team), "id")))
                if (s(a, "date").startsWith(month)) rows.add(List.of(s(a, "date"), name(s(a, "user_id")),
                        s(st().get("schedules", s(a, "schedule_id")), "name"), s(a, "type"), s(a, "time"), s(a, "status")));
            if (rows.size() < 2) throw new Fail("没有可导出的考勤记录");
            mail(email, "考勤记录 " + s(group(team), "nickname") + " " + month, "attendance-" + team + "-" + month, rows);
            return ok("考勤记录已发送至" + email);
        });
        RAW.put("sign/punch", q -> {   // for the app's PunchSignService: punch in (first of the day) or out
            String u = s(q.user("user_id"), "id"), day = now().substring(0, 10), time = now().substring(11, 16);
            JsonObject sc = st().get("schedules", q.s("team_id"));
            if (sc == null || !in(sc, "uids", u)) throw new Fail("您不在该考勤组");
            boolean in = st().where("attendance", "user_id", u).stream().noneMatch(a -> s(a, "date").equals(day) && s(a, "schedule_id").equals(s(sc, "id")));
            int status = in && time.compareTo(s(sc, "start")) > 0 ? 1 : !in && time.compareTo(s(sc, "end")) < 0 ? 2 : 0;
            String type = in ? "上班" : "下班";
            st().put("attendance", obj("user_id", u, "schedule_id", s(sc, "id"), "date", day, "time", time, "type", type,
                    "status", new String[]{"正常", "迟到", "早退"}[status]));
            st().save();
            return ok(obj("time", time, "group", s(sc, "name"), "status", status, "type", in ? "0" : "1"));
        });
        RAW.put("sign/checkin/add", q -> {   // for the app's check-in screen: a check-in of mine in a team, with its place and photos
            String u = s(q.user("user_id"), "id"), team = s(group(q.need("team_id", "请选择团队")), "id");
            if (member(team, u) == null) throw new Fail("您不在该团队");
            JsonObject c = st().put("checkins", obj("user_id", u, "team_id", team, "create_time", now(), "location", q.s("location"),
                    "address", q.s("address"), "remark", q.s("remark"), "image_str", q.s("image_str"), "image_thumb_str", q.s("image_str"),
                    "lat", q.s("lat"), "lng", q.s("lng")));
            st().save();
            return ok(c);
        });
        RAW.put("sign/checkin/list", q -> {   // my check-ins of today in a team, newest first
            String u = s(q.user("user_id"), "id"), today = now().substring(0, 10);
            return ok(arr(st().where("checkins", "user_id", u).stream().filter(c -> s(c, "team_id").equals(q.s("team_id"))
                    && s(c, "create_time").startsWith(today)).sorted(Comparator.comparing((JsonObject c) -> s(c, "create_time")).reversed())
                    .collect(Collectors.toList())));
        });

        // ---- AMap place search (for the app's AMap search stand-in), {errcode, data: places}
        RAW.put("v3/place/around", q -> {   // the places within radius metres of location "lng,lat", nearest first
            String[] at = q.need("location", "无法获取位置").split(",");
            double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]), radius = Double.parseDouble(q.s("radius"));
            return ok(arr(places(q.s("keywords")).stream().filter(p -> distance(p, lng, lat) <= radius)
                    .sorted(Comparator.comparingDouble(p -> distance(p, lng, lat))).collect(Collectors.toList())));
        });
        RAW.put("v3/assistant/inputtips", q -> ok(arr(places(q.need("keywords", "请输入关键字")))));

        // ---- news flow, {errcode, data}
        RAW.put("flow/index/recommend", q -> {
            String ch = q.s("channel");
            return news(q, n -> ch.isEmpty() || ch.equals("0") || ch.equals(s(n, "channel")));
        });
        RAW.put("flow/index/followInfoLists", q -> {
            JsonObject u = q.user("user_id");
            return news(q, n -> in(u, "follows", s(n, "author")));
        });
        RAW.put("flow/index/dislike", q -> {
            String uid = s(q.user("user_id"), "id");
            JsonObject n = st().get("news", q.need("item_id", "资讯不存在"));
            st().put("dislikes", obj("user_id", uid, "item_id", q.s("item_id"), "item_author", s(n, "author"), "clickbait", q.s("clickbait"),
                    "junk", q.s("junk"), "author", q.s("author"), "keywords", List.of(q.s("keywords1"), q.s("keywords2"), q.s("keywords3"))));
            st().save();
            return ok("");
        });
        RAW.put("flow/system/click", q -> {
            JsonObject n = st().get("news", q.s("item_id"));
            if (n == null) throw new Fail("资讯不存在");
            n.addProperty("shares", d(n, "shares") + 1);
            st().save();
            return ok("");
        });

        // ---- must-arrive messages, {errcode, data}
        RAW.put("mustarrive/add", q -> {
            String uid = s(q.user("uid"), "id");
            List<String> users = new ArrayList<>();
            if (!q.s("users").isEmpty()) for (JsonElement e : JsonParser.parseString(q.s("users")).getAsJsonArray()) users.add(e.getAsString());
            JsonObject a = st().put("arrive", obj("uid", uid, "content", q.need("content", "内容不能为空"), "info_id", q.s("info_id"),
                    "info_type", q.s("info_type"), "type", q.s("type"), "users", users, "accept_id", q.s("accept_id"),
                    "accept_type", q.s("accept_type"), "sms", q.s("type").equals("2") ? "queued" : "", "create_time", now()));
            st().save();
            return ok(s(a, "id"));
        });
        RAW.put("mustarrive/delete", q -> {
            JsonObject a = st().get("arrive", q.s("id"));
            if (a == null || !s(a, "uid").equals(q.s("uid"))) throw new Fail("记录不存在");
            st().remove("arrive", s(a, "id"));
            st().save();
            return ok("");
        });

        // ---- identity check, {code, errmsg, data}; nothing here verifies anyone by itself
        RAW.put("aliauth/check.php", q -> {
            JsonObject id = st().get("identities", q.s("uid"));
            return id == null ? code(1, "未实名认证", null) : code(0, "", obj("name", s(id, "name"),
                    "identification_number", s(id, "identification_number"), "avatar", s(id, "avatar")));
        });
        RAW.put("aliauth/token.php", q -> {
            String uid = s(q.user("uid"), "id");
            if (st().get("identities", uid) != null) return code(1003, "账号已经实名认证，无需重复认证", null);
            JsonObject t = st().put("tickets", obj("id", UUID.randomUUID().toString(), "uid", uid, "token", UUID.randomUUID().toString().replace("-", ""),
                    "status", "pending", "create_time", now()));
            st().save();
            return code(0, "", obj("token", s(t, "token"), "ticket_id", s(t, "id")));
        });
        RAW.put("aliauth/notify.php", q -> {
            String uid = s(q.user("uid"), "id");
            JsonObject t = st().get("tickets", q.s("ticket_id"));
            if (st().get("identities", uid) != null) return code(1003, "账号已经实名认证，无需重复认证", null);
            if (t == null || !s(t, "uid").equals(uid)) return code(1001, "认证记录不存在", null);
            if (!s(t, "status").equals("passed")) return code(1001, "未通过认证", null);
            String num = s(t, "identification_number");
            if (st().all("identities").stream().anyMatch(i -> s(i, "identification_number").equals(num))) return code(1002, "该身份信息已在其他账号完成认证", null);
            JsonObject id = st().put("identities", obj("id", uid, "name", s(t, "name"), "identification_number", num, "avatar", s(t, "avatar")));
            st().save();
            return code(0, "", id);
        });

        // ---- the IM server's group members (the app's server keeps them in step with its teams), {code, users}
        RAW.put("group/user/query.json", q -> obj("code", 200, "users",
                arr(memberIds(q.s("groupId")).stream().map(uid -> obj("id", uid)).collect(Collectors.toList()))));
    }
}
