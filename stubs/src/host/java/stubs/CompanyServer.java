// A stand-in for the firm's server, for tests and local runs: answers the app's ApiService endpoints from in-memory data.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every endpoint is POST {@code <host><db>/<endpoint>[/]} with a SyncObject as JSON, answered with a
 * full SyncObject (every list present, since the app's SyncObject has no no-arg constructor and
 * Gson would leave missing lists null). status 0 = success; 1 = bad credentials / bad request /
 * not found; 2 = user disabled; 401 (HTTP 401 too) = missing or unknown token. Only the last path
 * segment is used as the endpoint, so any host path and any db segment are accepted.
 *
 * Seed users (stubs/company-data.json), all with password "geslo123", which the app sends as
 * MD5 uppercase hex 211340D1AAB430CAAADBA78431C3E810:
 * id 1 janez (PIN 1234), id 2 marko (PIN 2345, admin), id 3 peter (PIN 3456, disabled).
 * The server token handed out at login (reply field deviceToken, stored by the app as
 * server_token) is deterministic per user, so a restarted server still accepts running apps.
 *
 * Keys starting with "_" are server-side bookkeeping and are stripped from replies. State is kept
 * in memory only; the data file is never written.
 */
public final class CompanyServer {
    private static final String EARLY = "1990-01-02";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Path uploadDir;
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Long> idMap = new HashMap<>();
    private final Set<Long> reservedIds = new HashSet<>();
    private long nextOrderId, nextShipmentId, nextMessageId, version;

    private CompanyServer(int port, Path dataFile, Path uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new String[]{"users", "articles", "preference", "orders", "messages", "places", "locations", "uploads"})
            if (!data.has(k)) data.add(k, new JsonArray());
        if (!data.has("company")) data.add("company", new JsonObject());
        for (JsonObject u : objs(data, "users")) tokens.put(tokenFor(u), u);
        String now = now();
        nextOrderId = 1000; nextShipmentId = 5000; nextMessageId = 0;
        for (JsonObject o : objs(data, "orders")) {
            o.addProperty("_changed", now);
            o.addProperty("_ver", ++version);
            o.addProperty("_source", "office");
            nextOrderId = Math.max(nextOrderId, num(o, "orderId"));
            for (JsonObject s : objs(o, "shipments")) nextShipmentId = Math.max(nextShipmentId, num(s, "id"));
        }
        for (JsonObject m : objs(data, "messages")) nextMessageId = Math.max(nextMessageId, num(m, "id"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port), seeded from dataFile; photos go to uploadDir. */
    public static CompanyServer start(int port, Path dataFile, Path uploadDir) throws IOException {
        CompanyServer s = new CompanyServer(port, dataFile, uploadDir);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** Value for the app's "host" setting; the app appends db + "/" + endpoint. */
    public String host() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The live in-memory state (users, articles, orders, messages, places, locations, uploads). Synchronize on the server when changing it. */
    public JsonObject data() { return data; }

    /** Adds or replaces an order as the office would; it is delivered on the next syncOrders of its worker/vehicle. */
    public synchronized void addOrder(JsonObject order) {
        JsonObject o = order.deepCopy();
        if (num(o, "orderId") <= 0) o.addProperty("orderId", ++nextOrderId);
        nextOrderId = Math.max(nextOrderId, num(o, "orderId"));
        for (JsonObject s : objs(o, "shipments")) {
            if (num(s, "id") <= 0) s.addProperty("id", ++nextShipmentId);
            s.addProperty("orderId", num(o, "orderId"));
        }
        putOrder(o, "office");
    }

    /** Adds a message as the office would; delivered by getMessages to user toId. */
    public synchronized void addMessage(JsonObject message) {
        JsonObject m = message.deepCopy();
        if (num(m, "id") <= 0) m.addProperty("id", ++nextMessageId);
        if (!m.has("status")) m.addProperty("status", 1);
        if (!m.has("dateSent")) m.addProperty("dateSent", now());
        data.getAsJsonArray("messages").add(m);
    }

    /** The config JSON the app's CoreDataActivity reads from a scanned code. */
    public String appConfig() {
        JsonObject c = data.getAsJsonObject("company"), cfg = new JsonObject();
        cfg.addProperty("db", str(c, "db", "workorders"));
        cfg.addProperty("host", host());
        cfg.addProperty("program", str(c, "program", "mOrders"));
        return gson.toJson(cfg);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/company-data.json");
        Path uploads = Paths.get(args.length > 2 ? args[2] : System.getProperty("java.io.tmpdir") + "/company-server-uploads");
        CompanyServer s = start(port, dataFile, uploads);
        System.out.println("Company server stand-in listening on " + s.host() + " (uploads: " + uploads + ")");
        System.out.println("App config: " + s.appConfig());
        System.out.println("On a device/emulator: adb reverse tcp:" + s.port() + " tcp:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            String[] parts = ex.getRequestURI().getPath().split("/");
            String endpoint = "";
            for (String p : parts) if (!p.isEmpty()) endpoint = p;
            JsonObject req;
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(readAll(in), StandardCharsets.UTF_8).trim();
                JsonElement e = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            synchronized (this) {
                if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) { code = 405; reply = fail(1, "POST only"); }
                else if (endpoint.equals("login")) reply = login(req);
                else if (endpoint.equals("checkUser")) reply = checkUser(req);
                else {
                    JsonObject user = tokens.get(bearer(ex.getRequestHeaders().getFirst("Authorization")));
                    if (user == null) { code = 401; reply = fail(401, "unknown server token"); }
                    else if (!user.has("active") || !user.get("active").getAsBoolean()) { code = 403; reply = fail(2, "user disabled"); }
                    else reply = dispatch(endpoint, req, user);
                    if (reply == null) { code = 404; reply = fail(1, "unknown endpoint " + endpoint); }
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = fail(1, "bad request: " + e);
        }
        byte[] out = gson.toJson(clean(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonObject dispatch(String endpoint, JsonObject req, JsonObject user) {
        switch (endpoint) {
            case "getCoreData": return getCoreData(user);
            case "syncOrders": return syncOrders(req, user, true);
            case "getOrders": return syncOrders(req, user, false);
            case "setOrderReceived": return setOrderReceived(req, user);
            case "getNewOrderId": return getNewOrderId(user);
            case "insertLocations": return insertLocations(req, user);
            case "geocodeLatLng": return geocode(req, user);
            case "getMessages": return getMessages(user);
            case "setMessagesStatus": return setMessagesStatus(req, user);
            case "updateDeviceToken": return updateDeviceToken(req, user);
            case "uploadPhoto": return uploadPhoto(req, user);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** Name + MD5 password, or (loginWithPin) the PIN in user.pin / userName. */
    private JsonObject login(JsonObject req) {
        boolean withPin = req.has("loginWithPin") && req.get("loginWithPin").getAsBoolean();
        String name = str(req, "userName", "").trim();
        JsonObject found = null;
        for (JsonObject u : objs(data, "users")) {
            if (withPin) {
                String pin = str(obj(req, "user"), "pin", "").trim();
                if (pin.isEmpty()) pin = name;
                if (!pin.isEmpty() && pin.equals(str(u, "pin", ""))) found = u;
            } else if (!name.isEmpty() && name.equalsIgnoreCase(str(u, "username", ""))
                    && str(req, "password", "").equalsIgnoreCase(str(u, "password", "-"))) found = u;
        }
        if (found == null) return fail(1, withPin ? "wrong PIN" : "wrong user name or password");
        if (!isActive(found)) return fail(2, "user disabled");
        found.addProperty("device", str(req, "barcode", ""));
        found.addProperty("lastTime", now());
        JsonObject r = ok(found);
        r.addProperty("deviceToken", tokenFor(found));   // the app stores this as server_token
        r.addProperty("barcode", str(data.getAsJsonObject("company"), "title", ""));  // stored as company_title
        r.addProperty("userName", str(found, "username", ""));
        return r;
    }

    /** Is the stored user (request user.id, else userName) still active? Otherwise status 2 / 1 and user id 0. */
    private JsonObject checkUser(JsonObject req) {
        long id = num(obj(req, "user"), "id");
        String name = str(req, "userName", "");
        for (JsonObject u : objs(data, "users"))
            if ((id > 0 && num(u, "id") == id) || (id <= 0 && !name.isEmpty() && name.equalsIgnoreCase(str(u, "username", ""))))
                return isActive(u) ? ok(u) : fail(2, "user disabled");
        return fail(1, "unknown user");
    }

    private JsonObject getCoreData(JsonObject user) {
        JsonObject r = ok(user);
        r.add("articles", data.getAsJsonArray("articles").deepCopy());
        r.add("preference", data.getAsJsonArray("preference").deepCopy());
        return r;
    }

    /**
     * Stores the uploaded orders (local ids <= 0 get server ids; the same local id from the same
     * user always maps to the same server id), answers `inserted` (old -> new for every uploaded
     * order and its shipments, plus its attachment names), and returns the orders of this
     * user/vehicle changed after lastSyncDate, except ended ones, ones this user uploaded itself,
     * and versions the user already acknowledged via setOrderReceived (ignored on a full resync).
     */
    private JsonObject syncOrders(JsonObject req, JsonObject user, boolean upload) {
        long uid = num(user, "id");
        JsonObject r = ok(user);
        Set<Long> uploaded = new HashSet<>();
        if (upload) for (JsonObject o : objs(req, "orders")) {
            long oldId = num(o, "orderId"), newId = mapId(uid, "O", oldId);
            uploaded.add(newId);
            o.addProperty("orderId", newId);
            JsonObject ins = inserted(oldId, newId);
            Map<Long, Long> shipIds = new HashMap<>();
            for (JsonObject s : objs(o, "shipments")) {
                long oldS = num(s, "id"), newS = mapId(uid, "S", oldS);
                shipIds.put(oldS, newS);
                s.addProperty("id", newS);
                s.addProperty("orderId", newId);
                ins.getAsJsonArray("shipments").add(inserted(oldS, newS));
            }
            for (JsonObject a : objs(o, "attachments")) {
                a.addProperty("orderId", newId);
                Long ns = shipIds.get(num(a, "shipmentId"));
                if (ns != null) a.addProperty("shipmentId", ns);
                a.addProperty("content", "");
                ins.getAsJsonArray("attachments").add(str(a, "nameOnServer", ""));
            }
            for (JsonObject l : objs(o, "orderLogs")) l.addProperty("orderId", newId);
            if (num(o, "workerId") <= 0) o.addProperty("workerId", uid);
            putOrder(o, "upload:" + uid);
            r.getAsJsonArray("inserted").add(ins);
        }
        String since = str(req, "lastSyncDate", "1990-01-01 00:00:00");
        long vehicle = num(req, "vehicleId");
        for (JsonObject o : objs(data, "orders")) {
            boolean mine = num(o, "workerId") == uid || (vehicle > 0 && num(o, "vehicleId") == vehicle);
            boolean acked = num(o.getAsJsonObject("_acked"), String.valueOf(uid)) == num(o, "_ver");
            if (mine && !uploaded.contains(num(o, "orderId")) && num(o, "ended") != 1
                    && !str(o, "_source", "").equals("upload:" + uid)
                    && str(o, "_changed", "").compareTo(since) > 0 && (!acked || since.compareTo(EARLY) < 0))
                r.getAsJsonArray("orders").add(o.deepCopy());
        }
        r.addProperty("lastSyncDate", now());
        return r;
    }

    /** inserted[].oldOrderId = ids the app stored; marks that version as received by this user. */
    private JsonObject setOrderReceived(JsonObject req, JsonObject user) {
        for (JsonObject i : objs(req, "inserted")) {
            JsonObject o = findOrder(num(i, "oldOrderId"));
            if (o == null) continue;
            if (!o.has("_acked")) o.add("_acked", new JsonObject());
            o.getAsJsonObject("_acked").addProperty(String.valueOf(num(user, "id")), num(o, "_ver"));
            o.addProperty("_received", now());
        }
        return ok(user);
    }

    /** Next order number in `sequence`; an upload of local id -sequence then keeps it as server id. */
    private JsonObject getNewOrderId(JsonObject user) {
        long id = ++nextOrderId;
        reservedIds.add(id);
        JsonObject r = ok(user);
        r.addProperty("sequence", id);
        return r;
    }

    private JsonObject insertLocations(JsonObject req, JsonObject user) {
        JsonObject last = null;
        for (JsonObject l : objs(req, "locations")) {
            if (num(l, "userId") <= 0) l.addProperty("userId", num(user, "id"));
            l.addProperty("vehicleId", num(req, "vehicleId"));
            data.getAsJsonArray("locations").add(l);
            last = l;
        }
        if (last != null) {
            user.add("latitude", last.get("latitude"));
            user.add("longitude", last.get("longitude"));
            user.addProperty("lastTime", str(last, "timestamp", now()));
        }
        return ok(user);
    }

    /** Nearest stored place (plain degree distance) to place.lat/lng; replies with that place. */
    private JsonObject geocode(JsonObject req, JsonObject user) {
        JsonObject p = obj(req, "place");
        if (!p.has("lat") || !p.has("lng")) return fail(1, "no place given");
        double lat = p.get("lat").getAsDouble(), lng = p.get("lng").getAsDouble(), best = Double.MAX_VALUE;
        JsonObject nearest = null;
        for (JsonObject c : objs(data, "places")) {
            double d = Math.hypot(c.get("lat").getAsDouble() - lat, c.get("lng").getAsDouble() - lng);
            if (d < best) { best = d; nearest = c; }
        }
        if (nearest == null) return fail(1, "no places known");
        JsonObject r = ok(user);
        r.add("place", nearest.deepCopy());
        return r;
    }

    /** Messages to this user not yet acknowledged as received (status < 2). */
    private JsonObject getMessages(JsonObject user) {
        JsonObject r = ok(user);
        for (JsonObject m : objs(data, "messages"))
            if (num(m, "toId") == num(user, "id") && num(m, "status") < 2) r.getAsJsonArray("messages").add(m.deepCopy());
        return r;
    }

    /** Updates status/dateReceived/dateRead by id; an unknown id with content is stored as a new message from the user. */
    private JsonObject setMessagesStatus(JsonObject req, JsonObject user) {
        for (JsonObject in : objs(req, "messages")) {
            JsonObject m = null;
            for (JsonObject c : objs(data, "messages")) if (num(c, "id") == num(in, "id") && num(in, "id") > 0) m = c;
            if (m == null) {
                if (str(in, "content", "").isEmpty()) continue;
                JsonObject n = in.deepCopy();
                n.addProperty("id", ++nextMessageId);
                n.addProperty("fromId", num(user, "id"));
                n.addProperty("fromTitle", str(user, "name", "") + " " + str(user, "lastName", ""));
                n.addProperty("dateSent", now());
                data.getAsJsonArray("messages").add(n);
                continue;
            }
            m.addProperty("status", num(in, "status"));
            for (String k : new String[]{"dateReceived", "dateRead"})
                if (!str(in, k, "").isEmpty()) m.addProperty(k, str(in, k, ""));
        }
        return ok(user);
    }

    /** deviceToken in the request is the device's push token (setting "device"); also records the chosen vehicle. */
    private JsonObject updateDeviceToken(JsonObject req, JsonObject user) {
        user.addProperty("_pushToken", str(req, "deviceToken", ""));
        user.addProperty("_vehicleId", num(req, "vehicleId"));
        user.addProperty("_vehicleTitle", str(req, "vehicleTitle", ""));
        return ok(user);
    }

    /** attachment.content (base64, line breaks allowed) is written to uploadDir/<nameOnServer>. */
    private JsonObject uploadPhoto(JsonObject req, JsonObject user) {
        JsonObject a = obj(req, "attachment");
        String content = str(a, "content", "");
        if (content.isEmpty()) return fail(1, "no attachment content");
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(content); }
        catch (IllegalArgumentException e) { return fail(1, "content is not base64"); }
        String name = str(a, "nameOnServer", "").trim();
        if (name.isEmpty()) name = "photo-" + System.currentTimeMillis() + ".jpg";
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.startsWith(".")) name = "_" + name;
        try {
            Files.createDirectories(uploadDir);
            Files.write(uploadDir.resolve(name), bytes);
        } catch (IOException e) {
            return fail(1, "cannot store photo: " + e.getMessage());
        }
        JsonObject meta = a.deepCopy();
        meta.addProperty("content", "");
        meta.addProperty("path", uploadDir.resolve(name).toString());
        meta.addProperty("size", bytes.length);
        meta.addProperty("userId", num(user, "id"));
        data.getAsJsonArray("uploads").add(meta);
        JsonObject r = ok(user);
        r.add("attachment", meta);
        r.addProperty("statusText", name);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private long mapId(long uid, String kind, long oldId) {
        if (oldId > 0) {
            if (kind.equals("O")) nextOrderId = Math.max(nextOrderId, oldId); else nextShipmentId = Math.max(nextShipmentId, oldId);
            return oldId;
        }
        String key = uid + ":" + kind + ":" + oldId;
        Long known = idMap.get(key);
        if (known != null) return known;
        long id;
        if (kind.equals("O") && oldId < 0 && reservedIds.remove(-oldId)) id = -oldId;
        else id = kind.equals("O") ? ++nextOrderId : ++nextShipmentId;
        idMap.put(key, id);
        return id;
    }

    private void putOrder(JsonObject o, String source) {
        o.addProperty("_changed", now());
        o.addProperty("_ver", ++version);
        o.addProperty("_source", source);
        JsonArray orders = data.getAsJsonArray("orders");
        for (int i = 0; i < orders.size(); i++)
            if (num(orders.get(i).getAsJsonObject(), "orderId") == num(o, "orderId")) { orders.set(i, o); return; }
        orders.add(o);
    }

    private JsonObject findOrder(long id) {
        for (JsonObject o : objs(data, "orders")) if (num(o, "orderId") == id) return o;
        return null;
    }

    private static JsonObject inserted(long oldId, long newId) {
        JsonObject i = new JsonObject();
        i.addProperty("oldOrderId", oldId);
        i.addProperty("newOrderId", newId);
        i.add("shipments", new JsonArray());
        i.add("attachments", new JsonArray());
        return i;
    }

    /** A complete SyncObject: the app reads lists without null checks. */
    private JsonObject base(int status, String text, JsonObject user) {
        JsonObject r = new JsonObject();
        r.addProperty("id", 1);
        r.addProperty("status", status);
        r.addProperty("statusText", text);
        r.addProperty("lastSyncDate", "");
        r.addProperty("loginWithPin", false);
        for (String k : new String[]{"orders", "articles", "inserted", "messages", "locations", "preference"}) r.add(k, new JsonArray());
        r.add("user", user == null ? blankUser() : user.deepCopy());
        for (String k : new String[]{"barcode", "userName", "password", "deviceToken", "vehicleTitle"}) r.addProperty(k, "");
        r.addProperty("program", str(data.getAsJsonObject("company"), "program", ""));
        r.addProperty("sequence", 0);
        r.addProperty("vehicleId", 0);
        r.addProperty("loading", false);
        return r;
    }

    private JsonObject ok(JsonObject user) { return base(0, "OK", user); }

    private JsonObject fail(int status, String text) { return base(status, text, null); }

    private static JsonObject blankUser() {
        JsonObject u = new JsonObject();
        u.addProperty("id", 0);
        for (String k : new String[]{"name", "lastName", "username", "password", "pin", "device", "lastTime"}) u.addProperty(k, "");
        return u;
    }

    /** Drops "_" bookkeeping keys (and JSON nulls, which would break the app's non-null Kotlin fields). */
    private static JsonElement clean(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
            if (!en.getKey().startsWith("_") && !en.getValue().isJsonNull()) o.add(en.getKey(), clean(en.getValue()));
        return o;
    }

    private static boolean isActive(JsonObject u) { return u.has("active") && u.get("active").getAsBoolean(); }

    private static String tokenFor(JsonObject u) { return md5("company-stand-in:" + num(u, "id") + ":" + str(u, "username", "")); }

    private static String bearer(String header) {
        if (header == null) return "";
        String h = header.trim();
        return h.regionMatches(true, 0, "Basic ", 0, 6) ? h.substring(6).trim() : h;
    }

    /** MD5 as uppercase hex, the form LoginActivity sends passwords in. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static List<JsonObject> objs(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (parent != null && parent.has(key) && parent.get(key).isJsonArray())
            for (JsonElement e : parent.getAsJsonArray(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject obj(JsonObject parent, String key) {
        return parent != null && parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static long num(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) return 0;
        try { return (long) o.get(key).getAsDouble(); } catch (NumberFormatException e) { return 0; }
    }

    private static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : def;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
