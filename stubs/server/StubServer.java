// Stand-in for the app's servers: system API (system_service.php, webservice.php,
// profession_service.php), attendance sign service, news flow, must-arrive, identity check
// (aliauth), OSS object storage and AMap's place search, all on one local HTTP server over the JSON store.
// The app's request layer POSTs form data to http://127.0.0.1:PORT/<original path and query>.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;

public final class StubServer {
    private static HttpServer http;
    static Store store;

    public static void main(String[] args) throws IOException {
        int port = start(0);
        System.out.println("server stand-in on http://127.0.0.1:" + port + "/ , data in " + store.dir.toAbsolutePath());
    }

    /** Starts on 127.0.0.1; port 0 takes the setting (property server.port, else server.properties). */
    public static synchronized int start(int port) throws IOException {
        if (http == null) {
            store = new Store(Paths.get(setting("data", "target/server-data")), Paths.get(setting("seed", "stubs/server/seed.json")));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    port > 0 ? port : Integer.parseInt(setting("port", "8765"))), 0);
            http.createContext("/", StubServer::handle);
            http.start();
        }
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Puts the seed data back (for tests). */
    public static void reset() throws IOException {
        store.reset();
    }

    static String setting(String key, String def) {
        String v = System.getProperty("server." + key);
        if (v != null) return v;
        Properties p = new Properties();
        Path f = Paths.get("stubs/server/server.properties");
        try (InputStream in = Files.exists(f) ? Files.newInputStream(f) : StubServer.class.getResourceAsStream("server.properties")) {
            if (in != null) p.load(in);
        } catch (IOException ignored) { }
        return p.getProperty(key, def);
    }

    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", ""), m = x.getRequestMethod();
            byte[] body = x.getRequestBody().readAllBytes();
            if (!m.equals("POST") && !Api.RAW.containsKey(path)) { oss(x, m, path, body); return; }
            Map<String, String> p = form(x.getRequestURI().getRawQuery());
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            String reply;
            int status = 200;
            synchronized (store) {
                // any folder before the service's own path is ignored
                String key = Api.RAW.keySet().stream().filter(path::endsWith).findFirst().orElse(null);
                String file = path.substring(path.lastIndexOf('/') + 1), name = file.equals("webservice.php") ? p.get("a") : p.get("action");
                Api.H h = key != null ? Api.RAW.get(key) : file.matches("(system|profession)_service\\.php|webservice\\.php") ? Api.SYS.get(name) : null;
                if (h == null) { status = 404; reply = "{\"success\":false,\"errcode\":404,\"code\":404,\"msg\":\"未知接口 " + path + " " + name + "\"}"; }
                else reply = key != null ? raw(h, p) : sys(h, p);
            }
            send(x, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** System API reply: {"success","msg","infor":[…]}; a Fail gives success false with its message. */
    private static String sys(Api.H h, Map<String, String> p) throws Exception {
        Req q = new Req(p);
        JsonObject r = Store.obj("success", true, "msg", "", "infor", new JsonArray());
        try {
            Object o = h.run(q);
            if (o instanceof JsonArray) r.add("infor", (JsonArray) o);
            else if (o instanceof JsonObject) r.getAsJsonArray("infor").add((JsonObject) o);
            r.addProperty("msg", q.msg);
        } catch (Fail f) {
            r.addProperty("success", false);
            r.addProperty("msg", f.getMessage());
        }
        return r.toString();
    }

    /** The other services answer the JSON their handler builds; a Fail gives errcode/code 1 with its text. */
    private static String raw(Api.H h, Map<String, String> p) throws Exception {
        try {
            return h.run(new Req(p)).toString();
        } catch (Fail f) {
            return Store.obj("errcode", 1, "code", 1, "errmsg", f.getMessage(), "data", f.getMessage()).toString();
        }
    }

    /** OSS, path style: PUT /bucket/key stores the bytes if signed with a handed-out upload key, GET and HEAD return them. */
    private static void oss(HttpExchange x, String m, String path, byte[] body) throws Exception {
        Path root = store.dir.resolve("oss").toAbsolutePath().normalize(), f = root.resolve(path).normalize();
        if (!f.startsWith(root) || f.equals(root)) { send(x, 400, "text/plain", new byte[0]); return; }
        x.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        if (m.equals("PUT")) {
            if (!Services.signedWithUploadKey(x.getRequestHeaders().getFirst("Authorization"), x.getRequestHeaders().getFirst("x-oss-security-token"))) {
                send(x, 403, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Any bucket name in the path is taken and made as a folder on the first PUT, while
            // OSS answers NoSuchBucket for a bucket that does not exist.
            Files.createDirectories(f.getParent());
            Files.write(f, body);
            x.getResponseHeaders().add("ETag", "\"" + String.format("%032X", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + "\"");
            send(x, 200, "text/plain", new byte[0]);
        } else if (Files.isRegularFile(f)) {
            String type = Files.probeContentType(f);
            byte[] b = Files.readAllBytes(f);
            if (m.equals("HEAD")) { x.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type); x.sendResponseHeaders(200, -1); x.close(); }
            else send(x, 200, type == null ? "application/octet-stream" : type, b);
        } else {
            send(x, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    /** A refused request: the message goes back to the app. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** One request's parameters and the caller. */
    static final class Req {
        final Map<String, String> p;
        String msg = "操作成功";

        Req(Map<String, String> p) { this.p = p; }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String failMsg) {
            if (s(k).isEmpty()) throw new Fail(failMsg);
            return s(k);
        }

        int page() {
            try { return Math.max(0, Integer.parseInt(s("page"))); } catch (NumberFormatException e) { return 0; }
        }

        /** The user whose token came with the request. */
        JsonObject me() {
            String t = s("token");
            for (JsonObject u : store.all("users")) if (!t.isEmpty() && t.equals(Store.s(u, "token"))) return u;
            throw new Fail("请先登录");
        }

        /** The user named by a uid/user_id parameter. */
        JsonObject user(String k) {
            JsonObject u = store.get("users", s(k));
            if (u == null) throw new Fail("用户不存在");
            return u;
        }
    }
}
