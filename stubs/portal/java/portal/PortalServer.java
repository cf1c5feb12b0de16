// Stand-in for the app's portal ("EPG") server and its update server (apkinfo.example): a small PostgREST-style
// REST server (JDK HttpServer + Gson) over stubs/portal/catalogue.json. Settings: -Dportal.port (80),
// -Dportal.apk.versioncode ("1") and -Dportal.apk.status (200, else the update answer fails with it), both read per
// request, -Dportal.count.status (200, else exact counts, "Prefer: count=exact", fail with it; read per request),
// -Dportal.catalogue (path of the data file). Data paths answer 401 unless the Bearer token is one that
// sign-in (stubs/native) hands out: the user id "uid_..." in hex.
package portal;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Serves the catalogue rows from memory through a small part of PostgREST's query language; where
 * filters, ordering, auth and counts depart from PostgREST is noted below.
 */
public class PortalServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** An empty zip archive: the "APK" that the update check downloads. */
    private static final byte[] APK = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static JsonObject catalogue;

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("portal.port", 80));
    }

    /** Loads the catalogue and serves it on localhost:port; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        File f = new File(System.getProperty("portal.catalogue", "stubs/portal/catalogue.json"));
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(r).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PortalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("portal stub on port " + server.getAddress().getPort() + ", data " + f);
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // PostgREST also accepts writes such as POST, PATCH and DELETE on tables, while here
            // any method other than GET gets 405.
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "{\"message\":\"only GET\"}");
            } else if (path.equals("/app/detail/get")) {
                updateInfo(ex);
            } else if (path.startsWith("/app/apk/") && path.endsWith(".apk")) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, APK.length);
                ex.getResponseBody().write(APK);
            } else if (path.matches("/(categories|movies|hotmovie|today)")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                // No JWT is verified: any hex token whose bytes decode to text starting "uid_"
                // passes, whereas PostgREST checks a signed JWT.
                if (auth == null || !auth.startsWith("Bearer ") || !issued(auth.substring(7).trim())) {
                    send(ex, 401, "{\"message\":\"JWT invalid\"}");
                } else if (Integer.getInteger("portal.count.status", 200) != 200
                        && String.valueOf(ex.getRequestHeaders().getFirst("Prefer")).contains("count=exact")) {
                    send(ex, Integer.getInteger("portal.count.status"), "{\"message\":\"canceling statement due to statement timeout\"}");
                } else {
                    query(ex, rows(path.substring(1)));
                }
            } else {
                send(ex, 404, "{\"message\":\"not found\"}");
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "{\"message\":" + new JsonPrimitive(String.valueOf(e.getMessage())) + "}");
        } finally {
            ex.close();
        }
    }

    private static boolean issued(String token) {
        if (!token.matches("([0-9a-f]{2})+")) return false;
        byte[] id = new byte[token.length() / 2];
        for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(token.substring(2 * i, 2 * i + 2), 16);
        return new String(id, StandardCharsets.UTF_8).startsWith("uid_");
    }

    /** GET /app/detail/get?package=P: the version to announce and where its APK lies on this server. */
    private static void updateInfo(HttpExchange ex) throws IOException {
        int status = Integer.getInteger("portal.apk.status", 200);
        if (status != 200) {
            send(ex, status, "{\"message\":\"update server error\"}");
            return;
        }
        String pkg = null;
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            if (kv.startsWith("package=")) pkg = URLDecoder.decode(kv.substring(8), "UTF-8");
        }
        if (pkg == null || pkg.isEmpty()) {
            send(ex, 200, "{\"error_code\":-1,\"message\":\"unknown package\"}");
            return;
        }
        int port = ex.getLocalAddress().getPort();
        JsonObject o = new JsonObject();
        o.addProperty("versioncode", System.getProperty("portal.apk.versioncode", "1"));
        o.addProperty("apk_path", "http://apkinfo.example" + (port == 80 ? "" : ":" + port) + "/app/apk/" + pkg + ".apk");
        send(ex, 200, o.toString());
    }

    /** The table (view) behind each path, built afresh so that dates follow today's date. */
    private static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        if (table.equals("categories")) {
            for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!c.has("type")) c.addProperty("type", "movie");
                c.addProperty("short_title", c.get("title").getAsString());
                c.add("photo", photos("banner", "pic/cate/" + c.get("category_id").getAsString() + ".jpg"));
                out.add(c);
            }
            return out;
        }
        LocalDate today = LocalDate.now();
        JsonArray movies = catalogue.getAsJsonArray("movies");
        for (int i = 0; i < movies.size(); i++) {
            JsonObject m = movies.get(i).getAsJsonObject().deepCopy();
            String id = m.get("movie_id").getAsString();
            String code = "vod_" + id.substring(id.length() - 4);
            int ago = m.remove("ago").getAsInt();
            JsonElement hot = m.remove("hot");
            if (table.equals("hotmovie") && hot == null || table.equals("today") && ago != 0) continue;
            m.addProperty("last_update", today.minusDays(ago).atStartOfDay().plusMinutes(i).format(TIME));
            m.addProperty("sequence", table.equals("hotmovie") ? hot.getAsInt() : i + 1);
            m.addProperty("short_title", m.get("title").getAsString());
            m.addProperty("media_code", code);
            if (!m.has("categories")) {
                JsonArray cats = new JsonArray();
                cats.add(m.get("category_id"));
                m.add("categories", cats);
            }
            JsonArray ph = photos("poster", "pic/" + id + "_p.jpg");
            ph.addAll(photos("banner", "pic/" + id + "_b.jpg"));
            m.add("photos", ph);
            JsonArray streaming = new JsonArray();
            boolean serial = "serial".equals(m.get("media_type").getAsString());
            if (!serial) {
                m.addProperty("serial_total", 1);
                m.addProperty("serial_release_count", 1);
            }
            int n = m.get("serial_release_count").getAsInt();
            for (int ep = 1; ep <= n; ep++) {
                JsonObject s = new JsonObject();
                s.addProperty("media_code", serial ? code + "_" + ep : code);
                s.addProperty("subtitle", serial ? "第" + ep + "集" : m.get("title").getAsString());
                s.addProperty("runtime", serial ? 2700 : 6000);
                s.addProperty("sequence", ep);
                s.addProperty("vedio_definition", "HD");
                streaming.add(s);
            }
            if (serial) m.addProperty("media_code", code + "_1");
            m.add("streaming", streaming);
            out.add(m);
        }
        if (table.equals("hotmovie")) out.sort(Comparator.comparingInt(m -> m.get("sequence").getAsInt()));
        return out;
    }

    private static JsonArray photos(String type, String url) {
        JsonObject p = new JsonObject();
        p.addProperty("media_type", type);
        p.addProperty("media_url", url);
        JsonArray a = new JsonArray();
        a.add(p);
        return a;
    }

    /** PostgREST subset: col=eq.X / col=gt.X filters, order=col.asc|desc[,...], Range header, Prefer: count=exact. */
    private static void query(HttpExchange ex, List<JsonObject> rows) throws IOException {
        List<Comparator<JsonObject>> order = new ArrayList<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null || q.isEmpty() ? new String[0] : q.split("&")) {
            int eq = kv.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            String val = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
            if (key.equals("order")) {
                for (String term : val.split(",")) {
                    String[] p = term.split("\\.");
                    Comparator<JsonObject> c = (a, b) -> compare(a.get(p[0]), b.get(p[0]));
                    // Any second part other than "desc" sorts ascending, and PostgREST's
                    // nullsfirst/nullslast modifiers are ignored.
                    order.add(p.length > 1 && p[1].equals("desc") ? c.reversed() : c);
                }
            } else {
                int dot = val.indexOf('.');
                String op = dot < 0 ? val : val.substring(0, dot);
                // Only eq and gt are understood; PostgREST's other operators, such as lt, gte,
                // neq, in or like, get a 400 here.
                if (!op.equals("eq") && !op.equals("gt")) throw new IllegalArgumentException("unknown operator in " + key + "=" + val);
                JsonPrimitive arg = new JsonPrimitive(normalise(val.substring(dot + 1)));
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject r : rows) {
                    JsonElement v = r.get(key);
                    if (v == null || !v.isJsonPrimitive()) continue;
                    int c = compare(v, arg);
                    if (op.equals("eq") ? c == 0 : c > 0) kept.add(r);
                }
                rows = kept;
            }
        }
        for (int i = order.size() - 1; i >= 0; i--) Collections.sort(rows, order.get(i));  // stable: last key first

        int total = rows.size(), from = 0, to = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            String[] p = range.trim().split("-", -1);
            from = Integer.parseInt(p[0].trim());
            if (p.length > 1 && !p[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(p[1].trim()));
        }
        List<JsonObject> page = from <= to ? rows.subList(from, to + 1) : Collections.<JsonObject>emptyList();
        String prefer = ex.getRequestHeaders().getFirst("Prefer");
        // Any Range header puts the total into Content-Range, whereas PostgREST reports "*" as the
        // total unless a count is asked for with Prefer.
        boolean count = range != null || prefer != null && prefer.contains("count=exact");
        ex.getResponseHeaders().set("Content-Range",
                (page.isEmpty() ? "*" : from + "-" + to) + "/" + (count ? String.valueOf(total) : "*"));
        send(ex, range != null ? 206 : 200, new GsonBuilder().serializeNulls().create().toJson(page));
    }

    /** Numbers compare as numbers, everything else as strings (timestamps are fixed-width ISO text). */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) return b == null || b.isJsonNull() ? 0 : 1;  // nulls last
        if (b == null || b.isJsonNull()) return -1;
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        if (x.isNumber()) {
            try {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("not a number: " + y.getAsString());
            }
        }
        return x.getAsString().compareTo(y.getAsString());
    }

    /** "2024-05-01" and "2024-05-01 10:00:00" become "2024-05-01T00:00:00" / "2024-05-01T10:00:00". */
    private static String normalise(String v) {
        if (!v.matches("\\d{4}-\\d\\d-\\d\\d([ T].*)?")) return v;
        v = v.replace(' ', 'T');
        return v.length() == 10 ? v + "T00:00:00" : v;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
    }
}
