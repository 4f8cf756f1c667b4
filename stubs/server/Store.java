// Stand-in for the app's servers: the data store. Collections of JSON objects by id, loaded from
// seed.json (or from the data folder's store.json of an earlier run) and saved there on each write.
package server;

import com.google.gson.*;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

final class Store {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    final Path dir;
    private final Path seed;
    private final Map<String, Map<String, JsonObject>> db = new LinkedHashMap<>();

    Store(Path dir, Path seed) throws IOException {
        this.dir = dir;
        this.seed = seed;
        Path saved = dir.resolve("store.json");
        load(Files.exists(saved) ? Files.readString(saved) : seedText());
    }

    /** The seed with {today}, {yesterday}, {tomorrow} and {month} put in for the current date. */
    private String seedText() throws IOException {
        long day = 86400000L, now = System.currentTimeMillis();
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        return Files.readString(seed).replace("{today}", d.format(now))
                .replace("{yesterday}", d.format(now - day)).replace("{tomorrow}", d.format(now + day))
                .replace("{month}", d.format(now).substring(0, 7));
    }

    private void load(String text) {
        db.clear();
        for (Map.Entry<String, JsonElement> c : JsonParser.parseString(text).getAsJsonObject().entrySet())
            for (JsonElement e : c.getValue().getAsJsonArray()) put(c.getKey(), e.getAsJsonObject());
    }

    synchronized void reset() throws IOException {
        load(seedText());
        save();
    }

    List<JsonObject> all(String c) {
        return new ArrayList<>(db.computeIfAbsent(c, k -> new LinkedHashMap<>()).values());
    }

    List<JsonObject> where(String c, String field, String value) {
        return all(c).stream().filter(o -> value.equals(s(o, field))).collect(Collectors.toList());
    }

    JsonObject get(String c, String id) {
        return id == null ? null : db.computeIfAbsent(c, k -> new LinkedHashMap<>()).get(id);
    }

    /** Adds or replaces an object; one without an id gets the next number. */
    JsonObject put(String c, JsonObject o) {
        Map<String, JsonObject> m = db.computeIfAbsent(c, k -> new LinkedHashMap<>());
        if (!o.has("id")) {
            long max = 0;
            for (String k : m.keySet()) try { max = Math.max(max, Long.parseLong(k)); } catch (NumberFormatException ignored) { }
            o.addProperty("id", String.valueOf(max + 1));
        }
        m.put(s(o, "id"), o);
        return o;
    }

    void remove(String c, String id) {
        db.computeIfAbsent(c, k -> new LinkedHashMap<>()).remove(id);
    }

    void save() {
        JsonObject out = new JsonObject();
        db.forEach((c, m) -> {
            JsonArray a = new JsonArray();
            m.values().forEach(a::add);
            out.add(c, a);
        });
        try {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("store.json"), GSON.toJson(out), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- small JSON helpers shared by the handlers
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static boolean in(JsonObject o, String k, String v) {
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.getAsString().equals(v)) return true;
        return false;
    }

    static List<String> list(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) r.add(x.getAsString());
        return r;
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<JsonObject> c) {
        JsonArray a = new JsonArray();
        c.forEach(a::add);
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
