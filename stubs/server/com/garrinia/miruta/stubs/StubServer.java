// Stand-in for the app's three remote services (transit, taxi, directions), serving from stubs/data.
package com.garrinia.miruta.stubs;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final ObjectMapper M = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);
    private static final Path DATA = Paths.get("stubs/data");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TAXI = "/ws.transporte/api/";
    private static boolean started;
    private static volatile boolean offline;
    private static ObjectNode transit;
    private static JsonNode taxi;
    private static final List<Map<String, String>> complaints = new ArrayList<>();
    private static final Map<String, JsonNode> drives = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> users = new LinkedHashMap<>();

    private StubServer() {}

    /** Starts http on 127.0.0.1:80 and https on 127.0.0.1:443 once per JVM. */
    public static synchronized void startOnce() {
        if (started) return;
        try {
            reset();
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("target/stub-keystore.p12"))) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            // the servers' dispatcher threads inherit daemon status from the thread that starts them
            Thread starter = new Thread(() -> {
                for (HttpServer s : new HttpServer[] {http, https}) {
                    s.createContext("/", StubServer::handle);
                    s.setExecutor(pool);
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** While offline every request gets HTTP 503 with an empty body. */
    public static void setOffline(boolean off) { offline = off; }

    /** Reloads the data files, forgets everything stored and goes back online. */
    public static synchronized void reset() {
        try {
            transit = (ObjectNode) M.readTree(DATA.resolve("transit.json").toFile());
            taxi = M.readTree(DATA.resolve("taxi.json").toFile());
        } catch (IOException e) {
            throw new IllegalStateException("stub data could not be read", e);
        }
        complaints.clear();
        drives.clear();
        users.clear();
        for (JsonNode u : taxi.path("users")) users.put(u.path("Id").asText(), user(u));
        offline = false;
    }

    /** Changes the app_data.version the transit service reports. */
    public static synchronized void setDataVersion(double version) { ((ObjectNode) transit.get("app_data")).put("version", version); }

    /** Complaints received, in order (query fields, URL-decoded). */
    public static synchronized List<Map<String, String>> complaints() { return new ArrayList<>(complaints); }

    /** Drive bodies received, in order, each as sent: {"V":{...}} or {"VC":{...}}. */
    public static synchronized List<JsonNode> drives() { return new ArrayList<>(drives.values()); }

    /** Registered users by Id, each with keys Id, N, E. */
    public static synchronized Map<String, Map<String, String>> users() { return new LinkedHashMap<>(users); }

    private static void handle(HttpExchange x) throws IOException {
        try {
            byte[] in = x.getRequestBody().readAllBytes();
            if (offline) {
                x.sendResponseHeaders(503, -1);
                return;
            }
            Object[] r;
            try {
                r = answer(x.getRequestURI().getRawPath(), x.getRequestURI().getRawQuery(), new String(in, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                r = new Object[] {500, null, null};
            }
            byte[] body = r[2] == null ? new byte[0] : (byte[]) r[2];
            if (r[1] != null) x.getResponseHeaders().set("Content-Type", (String) r[1]);
            x.sendResponseHeaders((Integer) r[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = x.getResponseBody()) { out.write(body); }
        } finally {
            x.close();
        }
    }

    /** Returns {status, content type or null, body bytes or null}. */
    private static synchronized Object[] answer(String path, String query, String body) {
        if (path.equals("/ws/Ruta/ObtenerRutas")) return ok(transit);
        if (path.startsWith("/ws/Mapas/")) {
            String f = path.substring(10);
            Path p = DATA.resolve(f);
            try {
                if (f.matches("[\\w.-]+\\.png") && Files.isRegularFile(p)) return new Object[] {200, "image/png", Files.readAllBytes(p)};
            } catch (IOException ignored) { /* answered as missing */ }
            return new Object[] {404, null, null};
        }
        if (path.equals("/ws/ComplaintService/ComplaintService.svc/json/SendComplaint")) return complaint(query(query));
        if (path.startsWith(TAXI)) return taxi(path.substring(TAXI.length()), parse(body));
        if (path.equals("/maps/api/directions/json")) return ok(directions(query(query)));
        return new Object[] {404, null, null};
    }

    private static Object[] complaint(Map<String, String> q) {
        ObjectNode res = M.createObjectNode();
        ObjectNode r = res.putObject("SendComplaintResult");
        if (q.getOrDefault("name", "").trim().isEmpty() || q.getOrDefault("email", "").trim().isEmpty()) {
            r.put("Code", "01");
        } else {
            complaints.add(q);
            r.put("Code", "00").put("Number", complaints.size());
        }
        return ok(res);
    }

    private static Object[] taxi(String op, JsonNode b) {
        switch (op) {
            case "Usuario/Registrar": {
                String id = text(b, "Id"), n = text(b, "N"), e = text(b, "E");
                if (id.isEmpty() || n.isEmpty() || !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return code("02");
                users.put(id, user(b));
                return code("00");
            }
            case "Taxi/Informacion": {
                JsonNode t = b.isTextual() ? taxi.path("plates").path(b.asText().trim().toUpperCase(Locale.ROOT)) : MissingNode.getInstance();
                return t.isObject() ? ok(t) : json(404, M.createObjectNode().put("C", "04"));
            }
            case "Calidad/Preguntas":
                return ok(M.createObjectNode().set("RO", taxi.path("questions")));
            case "General/Informacion": {
                ObjectNode res = M.createObjectNode();
                ArrayNode ro = res.putArray("RO");
                for (JsonNode v : taxi.path("general")) ro.addObject().put("V", v.asText());
                return ok(res);
            }
            case "Tarifa/Obtener":
                return ok(taxi.path("fares"));
            case "Viaje/Registrar": {
                Iterator<String> keys = b.fieldNames();
                String kind = keys.hasNext() ? keys.next() : "";
                if (b.size() != 1 || !(kind.equals("V") || kind.equals("VC")) || !b.get(kind).isObject()) return code("01");
                String ida = text(b.get(kind), "IdA");
                if (ida.isEmpty()) return code("01");
                drives.putIfAbsent(ida, b);
                return code("00");
            }
            case "Viaje/ExportarHistorial":
                return code(b.isTextual() && users.containsKey(b.asText()) ? "00" : "03");
            default:
                return new Object[] {404, null, null};
        }
    }

    // ---- directions: an L-shaped route origin -> (destination lat, origin lng) -> destination ----

    private static JsonNode directions(Map<String, String> q) {
        ObjectNode res = M.createObjectNode();
        // Origin and destination are accepted only as "lat,lng" pairs, and the status is only ever
        // OK or INVALID_REQUEST. The real directions service also takes addresses and place names,
        // requires an API key and can return other statuses. This stub never checks a key and
        // ignores every other query field.
        double[] o = latLng(q.get("origin")), d = latLng(q.get("destination"));
        if (o == null || d == null) {
            res.put("status", "INVALID_REQUEST").putArray("routes");
            return res;
        }
        // The route is always at most two straight legs meeting at this corner, with each step's
        // polyline made of five points spaced evenly in degrees, unlike the real service, which
        // follows the road network.
        double[][] corners = {o, {d[0], o[1]}, d};
        List<double[]> all = new ArrayList<>();
        ObjectNode leg = M.createObjectNode();
        ArrayNode steps = M.createArrayNode();
        int metres = 0, secs = 0;
        for (int i = 0; i < 2; i++) {
            double[] a = corners[i], z = corners[i + 1];
            boolean empty = a[0] == z[0] && a[1] == z[1];
            if (empty && (i == 0 || steps.size() > 0)) continue; // keep one step when origin == destination
            List<double[]> pts = new ArrayList<>();
            for (int k = 0; k <= 4; k++) pts.add(new double[] {a[0] + (z[0] - a[0]) * k / 4, a[1] + (z[1] - a[1]) * k / 4});
            all.addAll(all.isEmpty() ? pts : pts.subList(1, pts.size()));
            int m = (int) Math.round(haversine(a, z)), s = seconds(m);
            ObjectNode st = steps.addObject();
            measures(st, m, s, a, z);
            st.putObject("polyline").put("points", encode(pts));
            metres += m;
            secs += s;
        }
        measures(leg, metres, secs, o, d);
        leg.set("steps", steps);
        ObjectNode route = res.put("status", "OK").putArray("routes").addObject();
        route.putArray("legs").add(leg);
        route.putObject("overview_polyline").put("points", encode(all));
        return res;
    }

    private static void measures(ObjectNode n, int m, int s, double[] a, double[] z) {
        // Texts have one fixed form whatever language or units the request names, for example 1500
        // m gives "1,5 km" and 3900 s gives 65 min, shown as "1 h 5 min". The real service
        // localises these texts.
        n.putObject("distance").put("value", m).put("text", m >= 1000
                ? String.format(Locale.ROOT, "%.1f km", m / 1000.0).replace('.', ',') : m + " m");
        int min = Math.max(1, Math.round(s / 60f));
        n.putObject("duration").put("value", s).put("text", min >= 60 ? min / 60 + " h " + min % 60 + " min" : min + " min");
        n.putObject("start_location").put("lat", a[0]).put("lng", a[1]);
        n.putObject("end_location").put("lat", z[0]).put("lng", z[1]);
    }

    /**
     * Durations assume a flat 30 km/h with no traffic or road type, so 1000 m gives 1000 * 3.6 /
     * 30 = 120 s.
     */
    private static int seconds(int metres) { return Math.max(1, (int) Math.round(metres * 3.6 / 30)); } // 30 km/h

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Encoded polyline algorithm format (1e5 precision, zig-zag, 5-bit chunks + 63). */
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(sb, lat - pLat);
            encode(sb, lng - pLng);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void encode(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
    }

    // ---- helpers ----

    private static double[] latLng(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return q;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonNode parse(String body) {
        try {
            JsonNode n = M.readTree(body);
            return n == null ? MissingNode.getInstance() : n;
        } catch (IOException e) {
            return MissingNode.getInstance();
        }
    }

    private static String text(JsonNode n, String key) {
        JsonNode v = n.get(key);
        return v != null && v.isValueNode() && !v.isNull() ? v.asText().trim() : "";
    }

    private static Map<String, String> user(JsonNode u) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[] {"Id", "N", "E"}) m.put(k, text(u, k));
        return m;
    }

    private static Object[] ok(JsonNode n) { return json(200, n); }

    private static Object[] json(int status, JsonNode n) {
        try {
            return new Object[] {status, JSON, M.writeValueAsBytes(n)};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] code(String c) { return ok(M.createObjectNode().put("C", c)); }
}
