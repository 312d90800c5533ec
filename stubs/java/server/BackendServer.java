// Stands in for the app's backend: request.php (the JSON actions of app.user.AppFormats), uploadFile.php
// (chunked multipart uploads of app.user.FileUploadTask) and the image URLs it hands out
// (getAvatarImage.php, getPostImage.php, getChatImage.php, getTempImage.php). It listens on 127.0.0.1
// (com.sun.net.httpserver) and keeps users, sessions, chats, quick actions, blocks, posts and pictures in
// memory. Start it with BackendServer.start(port) (0 picks a free port) or run main with a port argument.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    private static BackendServer current;
    /** Purchase ids a test has marked paid; sendPayment grants a subscription only for these. */
    private static final Set<String> paidPurchases = ConcurrentHashMap.newKeySet();

    // quick action name -> the "quick" type its chat notice carries
    private static final Map<String, Integer> QUICK_TYPES = new HashMap<>();
    static {
        QUICK_TYPES.put("kiss", 1);
        QUICK_TYPES.put("follow", 2);
        QUICK_TYPES.put("heart", 3);
        QUICK_TYPES.put("like", 5);
        QUICK_TYPES.put("likePost", 6);
        QUICK_TYPES.put("visit", 7);
        QUICK_TYPES.put("likeImgAvatar", 8);
        QUICK_TYPES.put("likeImgPost", 9);
    }
    private static final long SUBSCRIPTION_SECONDS = 30L * 24 * 3600;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Msg> messages = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Image> images = new LinkedHashMap<>();
    private final Map<String, ByteArrayOutputStream> tempUploads = new HashMap<>();
    private final Map<String, Object[]> actionStatus = new HashMap<>(); // "from:to" -> {status, seconds}
    private final Set<String> processedPayments = new HashSet<>();
    private final Set<Long> roulette = new LinkedHashSet<>();
    private final Map<Long, Long> roulettePairs = new HashMap<>();
    private final JSONObject settings = new JSONObject();

    static final class Session {
        final String id;
        Long userId;
        JSONObject clientDetails;
        Session(String id) { this.id = id; }
    }

    static final class User {
        long id, regtime, onlineStatusTime, lastOnline;
        Long deletedDate, subscriptionUntil;
        String name, passwordHash, amazonId, email = "", emailToConfirm = "", sex = "man", interest = "woman", desc = "",
                enumDetails, msisdn = "", mccmnc = "", country = "", language = "", city = "", status = "",
                birthdate, onlineStatus;
        int birthDateCount;
        double lat, lon;
        short height, weight;
        long mainImg;
        final List<Long> imgs = new ArrayList<>();
        final Set<Long> blocked = new HashSet<>();
        final Set<Long> reported = new HashSet<>();
        final Map<String, Set<Long>> sent = new HashMap<>();
        final Map<String, JSONObject> settings = new LinkedHashMap<>();
        JSONObject push;
        Set<Long> sent(String action) { return sent.computeIfAbsent(action, k -> new HashSet<>()); }
    }

    static final class Msg {
        long id, from, to, date, readDate;
        String txt;
        Long imageId, displayTime;
        int quick;
        final Set<Long> hiddenFor = new HashSet<>();
    }

    static final class Post {
        long id, usr, date;
        Long deleted, imageId, displayTime;
        Integer welcomeIndex;
        String txt;
        final Set<Long> likers = new HashSet<>();
    }

    static final class Image {
        long id, owner, date;
        String kind = "temp"; // temp, profile, post or chat
        byte[] data;
        int width, height;
        final Set<Long> likers = new HashSet<>();
        final Map<Long, Integer> displays = new HashMap<>();
    }

    /** One request: its session, the logged-in user (or null), the host the client used, the time. */
    private static final class Ctx {
        Session session;
        User viewer;
        String host;
        long now;
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        try {
            settings.put("v", 1);
            settings.put("updateForegroundInterval", 5000);
            settings.put("updateBackgroundInterval", 30000);
            settings.put("updateChatSessionInterval", 1000);
            settings.put("setOnlineStatusPeriod", 15000);
            settings.put("setAwayStatusPeriod", 180000);
            settings.put("setPositionMinDistance", 1000);
            settings.put("userFullUpdatePeriod", 24 * 3600000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        http.start();
    }

    /** Starts a fresh server on 127.0.0.1 (port 0 picks a free one) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        current = new BackendServer(port);
        return current.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
        paidPurchases.clear(); // start calls stop too: no run sees another run's payments
    }

    /** Test hook: the payment with this order, purchase, receipt or request id counts as paid. */
    public static void markPaid(String purchaseId) {
        paidPurchases.add(purchaseId);
    }

    /** Test hook: the link of the confirmation mail to this address is opened; the address becomes the account's e-mail. */
    public static void confirmEmail(String address) {
        synchronized (current) {
            for (User u : current.users.values()) {
                if (u.emailToConfirm.equalsIgnoreCase(address)) { u.email = u.emailToConfirm; u.emailToConfirm = ""; }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BackendServer listening on http://127.0.0.1:" + port + "/request.php");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("request.php")) {
                byte[] plain = rotateAlphanumeric(body, -60);
                String out = request(new String(plain, StandardCharsets.UTF_8), query(ex.getRequestURI()),
                        ex.getRequestHeaders().getFirst("Host"));
                send(ex, 200, "application/json; charset=utf-8",
                        rotateAlphanumeric(out.getBytes(StandardCharsets.UTF_8), 60));
            } else if (path.endsWith("uploadFile.php")) {
                String out = upload(body, ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestHeaders().getFirst("Host"));
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("Image.php")) {
                Image img;
                synchronized (this) {
                    img = images.get(parseLong(query(ex.getRequestURI()).get("id")));
                }
                if (img == null) {
                    send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(img.data), img.data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        String q = uri.getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String contentType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    /** The protocol's encoding (see BaseJsonRequest): letters and digits shifted within their range. */
    static byte[] rotateAlphanumeric(byte[] bytes, int shift) {
        byte[] out = bytes.clone();
        for (int i = 0; i < out.length; i++) {
            int c = out[i];
            int low, high;
            if (c >= 'a' && c <= 'z') { low = 'a'; high = 'z'; }
            else if (c >= 'A' && c <= 'Z') { low = 'A'; high = 'Z'; }
            else if (c >= '0' && c <= '9') { low = '0'; high = '9'; }
            else continue;
            int range = high - low + 1;
            out[i] = (byte) (low + Math.floorMod(c - low + shift, range));
        }
        return out;
    }

    // ---------------------------------------------------------------- upload

    private synchronized String upload(byte[] body, String contentType, String host) throws JSONException {
        Map<String, byte[]> parts = multipart(body, contentType);
        JSONObject out = new JSONObject();
        byte[] file = parts.get("file");
        if (file == null) {
            return out.put("error", "No file sent").toString();
        }
        String temp = parts.containsKey("tempFileName") ? text(parts.get("tempFileName")) : null;
        boolean last = "true".equals(text(parts.get("lastChunk")));
        ByteArrayOutputStream data;
        if (temp != null) {
            data = tempUploads.get(temp);
            if (data == null) {
                return out.put("error", "Unknown temp file " + temp).toString();
            }
        } else {
            data = new ByteArrayOutputStream();
            temp = "upload" + (nextId++);
            tempUploads.put(temp, data);
        }
        data.write(file, 0, file.length);
        if (!last) {
            return out.put("tempFile", temp).toString();
        }
        tempUploads.remove(temp);
        Image img = new Image();
        img.id = nextId++;
        img.date = System.currentTimeMillis() / 1000;
        img.data = data.toByteArray();
        try {
            java.awt.image.BufferedImage bi = ImageIO.read(new ByteArrayInputStream(img.data));
            if (bi != null) {
                img.width = bi.getWidth();
                img.height = bi.getHeight();
            }
        } catch (IOException | RuntimeException e) {
            // not an image the JDK reads: width and height stay 0
        }
        images.put(img.id, img);
        out.put("internalID", String.valueOf(img.id));
        out.put("tempUrl", imageUrl(host, img));
        return out.toString();
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8).trim();
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delim = ("--" + contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int contentEnd = next - 2; // the CRLF before the delimiter
            int n = headers.indexOf("name=\"");
            if (n >= 0 && contentEnd >= headerEnd + 4) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] content = new byte[contentEnd - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String imageUrl(String host, Image img) {
        String page = img.kind.equals("profile") ? "getAvatarImage.php" : img.kind.equals("post") ? "getPostImage.php"
                : img.kind.equals("chat") ? "getChatImage.php" : "getTempImage.php";
        return "http://" + host + "/" + page + "?id=" + img.id;
    }

    private String imageUrl(Ctx c, Long imageId) {
        Image img = imageId == null ? null : images.get(imageId);
        return img == null ? "" : imageUrl(c.host, img);
    }

    // ---------------------------------------------------------------- request.php

    private synchronized String request(String text, Map<String, String> query, String host) throws JSONException {
        Ctx c = new Ctx();
        c.now = System.currentTimeMillis() / 1000;
        c.host = host != null ? host : "127.0.0.1:" + http.getAddress().getPort();
        JSONObject req;
        try {
            req = new JSONObject(text);
        } catch (JSONException e) {
            req = new JSONObject();
        }
        String sess = req.optString("sess", "");
        if (sess.isEmpty() && query.get("sd7sess") != null) sess = query.get("sd7sess");
        c.session = sessions.get(sess);
        if (c.session == null) {
            byte[] id = new byte[16];
            random.nextBytes(id);
            StringBuilder sb = new StringBuilder();
            for (byte x : id) sb.append(String.format("%02x", x));
            c.session = new Session(sb.toString());
            sessions.put(c.session.id, c.session);
        }
        c.viewer = c.session.userId == null ? null : users.get(c.session.userId);
        JSONObject resp = new JSONObject();
        long claimed = req.optLong("userID", 0);
        if (claimed > 0 && c.viewer == null && !req.has("login") && !req.has("editUser")) {
            // the client believes it is logged in, but its session is not (or no longer) logged in here
            resp.put("forceLogout", true);
        }
        for (Iterator<String> it = req.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals("userID") || key.equals("sess") || key.equals("auto")) continue;
            Object result = action(key, req.get(key), c, resp);
            if (result != null) resp.put(key, result);
        }
        resp.put("sess", c.session.id);
        resp.put("timestamp", c.now);
        return resp.toString();
    }

    private static JSONObject err(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("error", message);
    }

    private static final Set<String> OPEN_ACTIONS = new HashSet<>(List.of("login", "editUser", "resetPassword",
            "getServerSettings", "getServerGlobals", "setClientDetails", "getUsersList", "liveUpdate"));

    private Object action(String key, Object value, Ctx c, JSONObject resp) throws JSONException {
        JSONObject in = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
        if (c.viewer == null && !OPEN_ACTIONS.contains(key)) {
            return err(1000, "Not logged in");
        }
        switch (key) {
            case "login": return login(in, c, resp);
            case "editUser": return editUser(in, c, resp);
            case "resetPassword": return resetPassword(in);
            case "currentUser": return currentUserJson(c.viewer, c);
            case "deleteAccount": return deleteAccount(c, resp);
            case "updateSettings": return updateSettings(in, c);
            case "setPositionAndOnlineStatus": return setPosition(in, c);
            case "getUsersList": return getUsersList(in, c);
            case "getUsersSmallUpdate": return getUsersSmallUpdate(in, c);
            case "liveUpdate": return liveUpdate(in, c);
            case "getChatMessages": return getChatMessages(in, c);
            case "sendChatMessage": return sendChatMessage(in, c);
            case "setChatRead": return setChatRead(in, c);
            case "setChatActionStatus": return setChatActionStatus(value, c);
            case "getChatActionStatus": return getChatActionStatus(in, c);
            case "deleteChat": return deleteChat(in, c);
            case "sendQuick": return sendQuick(in, c);
            case "blockUser": return blockUser(in, c);
            case "reportUser": return reportUser(in, c);
            case "chatRoulette": return chatRoulette(in, c);
            case "getPostsList": return getPostsList(in, c);
            case "postMessage": return postMessage(in, c);
            case "deletePost": return deletePost(in, c);
            case "getLivePicsList": return getLivePicsList(in, c);
            case "picDisplayCountInc": return picDisplayCountInc(in, c);
            case "sendPayment": return sendPayment(in, c, resp);
            case "cancelO2DESubscription": return cancelSubscription(c, resp);
            case "pushServiceRegister": c.viewer.push = in; return new JSONObject().put("state", true);
            case "getServerSettings": return new JSONObject(settings.toString());
            case "getServerGlobals": return globals();
            case "setClientDetails": c.session.clientDetails = in; return new JSONObject().put("state", true);
            default: return null; // not an action of this protocol
        }
    }

    // ---------------------------------------------------------------- account

    private User findByName(String nameOrEmail) {
        for (User u : users.values()) {
            if (u.deletedDate == null && (u.name.equalsIgnoreCase(nameOrEmail)
                    || (!u.email.isEmpty() && u.email.equalsIgnoreCase(nameOrEmail)))) {
                return u;
            }
        }
        return null;
    }

    private User findByAmazon(String amazonId) {
        for (User u : users.values()) {
            if (u.deletedDate == null && amazonId.equals(u.amazonId)) return u;
        }
        return null;
    }

    /** Checks loginData against the users: the user, or an error object. */
    private Object authenticate(JSONObject loginData) throws JSONException {
        JSONObject up = loginData.optJSONObject("userpass");
        if (up != null) {
            User u = findByName(up.optString("username", ""));
            if (u == null) return err(1001, "Unknown user name");
            if (u.passwordHash == null || !u.passwordHash.equals(up.optString("passwordHash"))) {
                return err(1002, "Wrong password");
            }
            return u;
        }
        JSONObject amazon = loginData.optJSONObject("amazon");
        if (amazon != null) {
            User u = findByAmazon(amazon.optString("amazonUserID", ""));
            return u != null ? u : err(1004, "No user registered for this Amazon account");
        }
        return err(998, "Missing field: loginData");
    }

    private Object login(JSONObject in, Ctx c, JSONObject resp) throws JSONException {
        if (!in.optBoolean("state", true)) {
            c.session.userId = null;
            return new JSONObject().put("state", false);
        }
        JSONObject loginData = in.optJSONObject("loginData");
        Object auth = loginData == null ? err(998, "Missing field: loginData") : authenticate(loginData);
        if (auth instanceof JSONObject) return auth;
        User u = (User) auth;
        if (loginData.has("lat") && loginData.has("long")) {
            u.lat = loginData.getDouble("lat");
            u.lon = loginData.getDouble("long");
        }
        c.session.userId = u.id;
        c.viewer = u;
        resp.put("currentUser", currentUserJson(u, c));
        return new JSONObject().put("state", true);
    }

    private Object editUser(JSONObject in, Ctx c, JSONObject resp) throws JSONException {
        JSONObject loginData = in.optJSONObject("loginData");
        String email = in.optString("email", null);
        if (email != null && !email.isEmpty()) {
            User owner = findByName(email);
            if (owner != null && owner != c.viewer) return err(1901, "E-mail address already in use");
            for (User w : users.values()) {
                if (w != c.viewer && w.emailToConfirm.equalsIgnoreCase(email)) return err(2005, "E-mail address waits for another account");
            }
        }
        User u;
        if (in.optBoolean("register", false)) {
            if (loginData == null) return err(998, "Missing field: loginData");
            String name = in.optString("name", "").trim();
            if (name.isEmpty()) return err(998, "Missing field: name");
            if (findByName(name) != null) return err(1900, "User name already taken");
            if (!in.has("mainIconNew")) return err(998, "Missing field: mainIconNew");
            u = new User();
            JSONObject up = loginData.optJSONObject("userpass");
            JSONObject amazon = loginData.optJSONObject("amazon");
            if (up != null) {
                u.passwordHash = up.optString("passwordHash", null);
                if (u.passwordHash == null) return err(998, "Missing field: passwordHash");
            } else if (amazon != null) {
                u.amazonId = amazon.optString("amazonUserID", null);
                if (u.amazonId == null) return err(998, "Missing field: amazonUserID");
                if (findByAmazon(u.amazonId) != null) return err(1905, "Amazon account already registered");
            } else {
                return err(998, "Missing field: loginData");
            }
            u.id = nextId++;
            u.name = name;
            u.regtime = c.now;
            u.lat = loginData.optDouble("lat", 0);
            u.lon = loginData.optDouble("long", 0);
            String problem = applyIcons(in, u);
            if (problem != null) return err(998, problem);
            users.put(u.id, u);
            c.session.userId = u.id;
            c.viewer = u;
            resp.put("login", new JSONObject().put("state", true));
        } else {
            u = c.viewer;
            if (u == null) return err(1000, "Not logged in");
            if (loginData != null) {
                Object auth = authenticate(loginData);
                if (auth instanceof JSONObject) return auth;
                if (auth != u) return err(1002, "Login data of another user");
                JSONObject up = loginData.optJSONObject("userpass");
                if (up != null && up.has("newPasswordHash")) u.passwordHash = up.getString("newPasswordHash");
            }
            String problem = applyIcons(in, u);
            if (problem != null) return err(998, problem);
        }
        if (in.has("sex")) u.sex = in.getString("sex");
        if (in.has("interest")) u.interest = in.getString("interest");
        if (in.has("desc")) u.desc = in.getString("desc");
        // A new address waits for its confirmation mail; sending it again resends that mail.
        if (email != null && !email.equalsIgnoreCase(u.email)) u.emailToConfirm = email;
        if (in.has("lat") && in.has("long")) { u.lat = in.getDouble("lat"); u.lon = in.getDouble("long"); }
        if (in.has("enumDetails")) u.enumDetails = in.getString("enumDetails");
        if (in.has("height")) u.height = (short) in.getInt("height");
        if (in.has("weight")) u.weight = (short) in.getInt("weight");
        if (in.has("msisdn")) u.msisdn = in.getString("msisdn");
        if (in.has("mccmnc")) u.mccmnc = in.getString("mccmnc");
        if (in.has("country")) u.country = in.getString("country");
        if (in.has("language")) u.language = in.getString("language");
        if (in.has("city")) u.city = in.getString("city");
        if (in.has("status")) u.status = in.getString("status");
        if (in.has("birthdate") && !in.getString("birthdate").equals(u.birthdate)) {
            u.birthdate = in.getString("birthdate");
            u.birthDateCount++;
        }
        resp.put("currentUser", currentUserJson(u, c));
        return new JSONObject().put("state", true);
    }

    /** Applies deleteIcons, newIcons and the main icon of an editUser; a message when one is wrong. */
    private String applyIcons(JSONObject in, User u) throws JSONException {
        JSONArray del = in.optJSONArray("deleteIcons");
        JSONArray add = in.optJSONArray("newIcons");
        List<Long> removed = new ArrayList<>();
        for (int i = 0; del != null && i < del.length(); i++) {
            long id = parseLong(query(URI.create(del.getString(i))).get("id"));
            if (!u.imgs.contains(id)) return "Not an icon of this user: " + del.getString(i);
            removed.add(id);
        }
        List<Long> added = new ArrayList<>();
        for (int i = 0; add != null && i < add.length(); i++) {
            Image img = images.get(parseLong(add.getString(i)));
            if (img == null || !img.kind.equals("temp")) return "Unknown uploaded image: " + add.getString(i);
            added.add(img.id);
        }
        Long main = null;
        if (in.has("mainIconNew")) {
            main = parseLong(in.getString("mainIconNew"));
            Image img = images.get(main);
            if (img != null && img.kind.equals("temp") && !added.contains(main)) added.add(main);
            if (!added.contains(main) && !u.imgs.contains(main)) return "Unknown main icon";
        } else if (in.has("mainIconOld")) {
            main = parseLong(query(URI.create(in.getString("mainIconOld"))).get("id"));
            if (!u.imgs.contains(main) || removed.contains(main)) return "Unknown main icon";
        }
        u.imgs.removeAll(removed);
        for (Long id : removed) images.remove(id);
        for (Long id : added) {
            Image img = images.get(id);
            img.kind = "profile";
            img.owner = u.id;
            u.imgs.add(id);
        }
        if (main != null) u.mainImg = main;
        return null;
    }

    private Object resetPassword(JSONObject in) throws JSONException {
        String who = in.optString("email", in.optString("userName", ""));
        if (who.isEmpty()) return err(998, "Missing field: email");
        User u = findByName(who);
        if (u == null) return err(1001, "Unknown user name or e-mail");
        // A new password would go out by e-mail; without mail the account stays as it is.
        return new JSONObject().put("state", true);
    }

    private Object deleteAccount(Ctx c, JSONObject resp) throws JSONException {
        c.viewer.deletedDate = c.now;
        roulette.remove(c.viewer.id);
        for (Session s : sessions.values()) {
            if (Long.valueOf(c.viewer.id).equals(s.userId)) s.userId = null;
        }
        resp.put("forceLogout", true);
        return new JSONObject().put("state", true);
    }

    private Object updateSettings(JSONObject in, Ctx c) throws JSONException {
        JSONArray list = in.optJSONArray("settings");
        if (list == null) return err(998, "Missing field: settings");
        JSONArray failed = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            String name = s.optString("name", "").trim();
            if (name.isEmpty() || name.length() > 20 || !s.has("value")) {
                failed.put(new JSONObject().put("name", name));
                continue;
            }
            JSONObject old = c.viewer.settings.get(name);
            c.viewer.settings.put(name, new JSONObject().put("id", old != null ? old.getLong("id") : nextId++)
                    .put("name", name).put("value", s.get("value")).put("lastmod", c.now));
        }
        JSONObject out = new JSONObject();
        if (failed.length() > 0) out.put("failed", failed);
        return out;
    }

    private Object setPosition(JSONObject in, Ctx c) throws JSONException {
        User u = c.viewer;
        if (in.has("lat") && in.has("lon")) {
            u.lat = in.getDouble("lat");
            u.lon = in.getDouble("lon");
        }
        if (in.has("status")) {
            u.onlineStatus = in.getString("status");
            u.onlineStatusTime = c.now;
            if (!u.onlineStatus.equalsIgnoreCase("offline")) u.lastOnline = c.now;
        }
        return new JSONObject().put("state", true);
    }

    private JSONObject globals() throws JSONException {
        int all = 0, men = 0, rAll = 0, rMen = 0;
        for (User u : users.values()) {
            if (u.deletedDate != null) continue;
            all++;
            if (u.sex.equals("man")) men++;
            if (roulette.contains(u.id)) {
                rAll++;
                if (u.sex.equals("man")) rMen++;
            }
        }
        JSONObject globs = new JSONObject();
        globs.put("globals", counts(all, men));
        globs.put("roulette", counts(rAll, rMen));
        return new JSONObject().put("globs", globs);
    }

    private static JSONObject counts(int all, int men) throws JSONException {
        return new JSONObject().put("users_count", new JSONObject().put("int_val", all))
                .put("man_count", new JSONObject().put("int_val", men))
                .put("woman_count", new JSONObject().put("int_val", all - men));
    }

    private Object sendPayment(JSONObject in, Ctx c, JSONObject resp) throws JSONException {
        String id = null;
        for (String k : new String[] {"orderID", "purchaseID", "receiptId", "requestId", "msisdn"}) {
            if (in.has(k) && !in.isNull(k)) {
                id = in.getString(k);
                break;
            }
        }
        if (id == null) return err(998, "Missing field: purchase id");
        if (processedPayments.contains(id)) return err(1810, "Order id already processed");
        // not confirmed yet: the code the app keeps the payment for, and sends again with its next update
        if (!paidPurchases.contains(id)) return err(1807, "Payment not confirmed yet");
        processedPayments.add(id);
        User u = c.viewer;
        long from = u.subscriptionUntil != null && u.subscriptionUntil > c.now ? u.subscriptionUntil : c.now;
        u.subscriptionUntil = from + SUBSCRIPTION_SECONDS;
        resp.put("currentUser", currentUserJson(u, c));
        return new JSONObject().put("state", true).put("subscriptionValidUntil", u.subscriptionUntil);
    }

    private Object cancelSubscription(Ctx c, JSONObject resp) throws JSONException {
        if (c.viewer.subscriptionUntil == null) return err(2500, "No subscription to cancel");
        c.viewer.subscriptionUntil = null;
        resp.put("currentUser", currentUserJson(c.viewer, c));
        return new JSONObject().put("state", true);
    }

    // ---------------------------------------------------------------- users

    private int count(String action, long target) {
        int n = 0;
        for (User u : users.values()) {
            if (u.deletedDate == null && u.sent(action).contains(target)) n++;
        }
        return n;
    }

    private JSONArray imgs(User u, Ctx c) {
        JSONArray a = new JSONArray();
        for (Long id : u.imgs) a.put(imageUrl(c, id));
        return a;
    }

    /** The fields common to the current user and to other users. */
    private JSONObject profile(User u, Ctx c) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", u.id);
        o.put("name", u.name);
        o.put("img", imageUrl(c, u.mainImg));
        o.put("imgs", imgs(u, c));
        o.put("sex", u.sex.equals("man") ? "Mann" : "Frau");
        o.put("interest", u.interest.equals("man") ? "Mann" : "Frau");
        o.put("lat", u.lat);
        o.put("long", u.lon);
        o.put("regtime", u.regtime);
        o.put("desc", u.desc);
        o.put("height", u.height);
        o.put("weight", u.weight);
        o.put("country", u.country);
        o.put("language", u.language);
        o.put("city", u.city);
        o.put("status", u.status);
        o.put("likes", count("like", u.id));
        o.put("visits", count("visit", u.id));
        o.put("kisses", count("kiss", u.id));
        o.put("hearts", count("heart", u.id));
        o.put("followers", count("follow", u.id));
        o.put("follows", u.sent("follow").size());
        int reportedCount = 0;
        for (User r : users.values()) if (r.reported.contains(u.id)) reportedCount++;
        o.put("reportedCount", reportedCount);
        if (u.enumDetails != null) o.put("enumDetails", u.enumDetails);
        if (u.birthdate != null) o.put("birthDate", u.birthdate);
        if (u.deletedDate != null) o.put("userDeletedDate", u.deletedDate);
        return o;
    }

    private JSONObject currentUserJson(User u, Ctx c) throws JSONException {
        JSONObject o = profile(u, c);
        o.put("email", u.email);
        o.put("emailToConfirm", u.emailToConfirm);
        o.put("msisdn", u.msisdn);
        o.put("mccmnc", u.mccmnc);
        o.put("birthDateCount", u.birthDateCount);
        if (u.subscriptionUntil != null && u.subscriptionUntil > c.now) {
            o.put("subscriptionValidUntil", u.subscriptionUntil);
        }
        JSONArray s = new JSONArray();
        for (JSONObject setting : u.settings.values()) s.put(setting);
        o.put("settings", s);
        return o;
    }

    private JSONObject status(User u, JSONObject o) throws JSONException {
        o.put("lat", u.lat);
        o.put("long", u.lon);
        o.put("status", u.status);
        if (u.onlineStatus != null) o.put("onlineStatus", u.onlineStatus);
        o.put("onlineStatusTimestamp", u.onlineStatusTime);
        o.put("onlineStatusTimestampLastOnline", u.lastOnline);
        if (u.deletedDate != null) o.put("userDeletedDate", u.deletedDate);
        return o;
    }

    private JSONObject userJson(User u, Ctx c) throws JSONException {
        JSONObject o = status(u, profile(u, c));
        o.put("online", u.lastOnline);
        User v = c.viewer;
        if (v != null) {
            o.put("isLiked", v.sent("like").contains(u.id));
            o.put("isVisited", v.sent("visit").contains(u.id));
            o.put("quickKiss", v.sent("kiss").contains(u.id));
            o.put("quickHeart", v.sent("heart").contains(u.id));
            o.put("quickFollow", v.sent("follow").contains(u.id));
            o.put("isBlocked", v.blocked.contains(u.id));
            o.put("isBlocking", u.blocked.contains(v.id));
            o.put("isReported", v.reported.contains(u.id));
        }
        return o;
    }

    private static int age(User u, long nowSeconds) {
        if (u.birthdate == null || u.birthdate.length() < 10) return 0;
        try {
            LocalDate born = LocalDate.parse(u.birthdate.substring(0, 10));
            LocalDate today = java.time.Instant.ofEpochSecond(nowSeconds).atZone(java.time.ZoneOffset.UTC).toLocalDate();
            return Period.between(born, today).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Evaluates a filter of app.filter's JSON form against a user, as seen by the viewer. */
    private boolean matchUser(JSONObject f, User u, Ctx c) throws JSONException {
        if (f == null) return true;
        if (f.has("and") || f.has("or") || f.has("not")) return group(f, x -> matchUser(x, u, c));
        User v = c.viewer;
        if (f.has("age")) {
            JSONObject a = f.getJSONObject("age");
            int age = age(u, c.now);
            return a.optInt("min") <= age && age <= a.optInt("max");
        }
        if (f.has("sex")) return f.getString("sex").equals(u.sex);
        if (f.has("notBlocked")) return v == null || !v.blocked.contains(u.id);
        if (f.has("notReported")) {
            for (User r : users.values()) if (r.reported.contains(u.id)) return false;
            return true;
        }
        if (f.has("reportedByCrt")) return v != null && v.reported.contains(u.id);
        if (f.has("userID")) return f.getLong("userID") == u.id;
        if (f.has("regDate")) {
            JSONObject r = f.getJSONObject("regDate");
            return r.optLong("min") < u.regtime && u.regtime < r.optLong("max");
        }
        if (f.has("distance")) {
            JSONObject d = f.getJSONObject("distance");
            double lat = d.optDouble("origLat"), lon = d.optDouble("origLong");
            // A filter built without an origin (DistanceFilter(distance)) sends 0, 0: around the viewer.
            if (lat == 0 && lon == 0 && v != null) {
                lat = v.lat;
                lon = v.lon;
            }
            return distance(lat, lon, u.lat, u.lon) <= d.optDouble("distance");
        }
        if (f.has("country")) return f.getString("country").equalsIgnoreCase(u.country);
        if (f.has("language")) {
            JSONObject l = f.getJSONObject("language");
            String lang = l.optString("lang");
            if (lang.equalsIgnoreCase(u.language)) return true;
            return !l.optBoolean("skipRegion") && lang.length() >= 2 && u.language.length() >= 2
                    && lang.substring(0, 2).equalsIgnoreCase(u.language.substring(0, 2));
        }
        return true; // worldwideDistance and conditions about messages hold for every user
    }

    private interface Test { boolean test(JSONObject f) throws JSONException; }

    private static boolean group(JSONObject f, Test t) throws JSONException {
        if (f.has("not")) return !t.test(f.getJSONArray("not").getJSONObject(0));
        boolean and = f.has("and");
        JSONArray children = f.getJSONArray(and ? "and" : "or");
        for (int i = 0; i < children.length(); i++) {
            if (t.test(children.getJSONObject(i)) != and) return !and;
        }
        return and;
    }

    private List<User> visibleUsers(Ctx c) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.deletedDate == null && (c.viewer == null || u.id != c.viewer.id)) list.add(u);
        }
        return list;
    }

    private Object getUsersList(JSONObject in, Ctx c) throws JSONException {
        String action = in.optString("action", "getFiltered");
        List<User> result = new ArrayList<>();
        if (action.equals("getList")) {
            JSONArray ids = in.optJSONArray("users");
            if (ids == null) return err(998, "Missing field: users");
            for (int i = 0; i < ids.length(); i++) {
                User u = users.get(ids.getLong(i));
                if (u != null) result.add(u);
            }
        } else if (action.equals("getRadar")) {
            double lat = in.optDouble("lat", 0), lon = in.optDouble("long", 0);
            JSONObject filter = in.optJSONObject("filter");
            for (User u : visibleUsers(c)) if (matchUser(filter, u, c)) result.add(u);
            result.sort(Comparator.comparingDouble(u -> distance(lat, lon, u.lat, u.lon)));
            result = result.subList(0, Math.min(in.optInt("count", 20), result.size()));
        } else if (action.equals("getFiltered")) {
            JSONObject filter = in.optJSONObject("filter");
            for (User u : visibleUsers(c)) {
                if (matchUser(filter, u, c)) result.add(u);
            }
            JSONArray order = in.optJSONArray("order");
            if (order != null && order.length() > 0) {
                boolean desc = "desc".equals(order.getJSONObject(0).optString("direction"));
                Comparator<User> byReg = Comparator.comparingLong(u -> u.regtime);
                result.sort(desc ? byReg.reversed().thenComparing(Comparator.comparingLong((User u) -> u.id).reversed())
                        : byReg.thenComparingLong(u -> u.id));
            } else if (c.viewer != null) {
                User v = c.viewer;
                result.sort(Comparator.comparingDouble(u -> distance(v.lat, v.lon, u.lat, u.lon)));
            }
            int from = Math.max(0, in.optInt("indexFrom", 0));
            int to = Math.min(result.size(), from + Math.max(0, in.optInt("count", 20)));
            result = from >= to ? new ArrayList<>() : result.subList(from, to);
        } else {
            return err(998, "Unknown users list action " + action);
        }
        JSONArray out = new JSONArray();
        for (User u : result) out.put(userJson(u, c));
        return new JSONObject().put("users", out);
    }

    private Object getUsersSmallUpdate(JSONObject in, Ctx c) throws JSONException {
        JSONArray ids = in.optJSONArray("users");
        if (ids == null) return err(998, "Missing field: users");
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            User u = users.get(ids.getJSONObject(i).getLong("id"));
            if (u != null) out.put(status(u, new JSONObject().put("id", u.id)));
        }
        return new JSONObject().put("users", out);
    }

    private User target(JSONObject in) {
        User u = users.get(in.optLong("to", -1));
        return u == null || u.deletedDate != null ? null : u;
    }

    private Object sendQuick(JSONObject in, Ctx c) throws JSONException {
        String action = in.optString("action", "");
        User to = target(in);
        if (to == null) return err(1012, "Missing user");
        if (to.id == c.viewer.id) return err(1013, "Cannot send to yourself");
        if (to.blocked.contains(c.viewer.id)) return err(1013, "Blocked by the user");
        Integer type = QUICK_TYPES.get(action);
        if (type == null) return err(998, "Unknown quick action " + action);
        boolean state = in.optBoolean("state", true);
        if (action.equals("likePost")) {
            Post p = posts.get(in.optLong("post", -1));
            if (p == null || p.deleted != null) return err(1005, "No such post");
            if (!p.likers.add(c.viewer.id)) return err(1013, "Post already liked");
        } else if (action.equals("likeImgAvatar") || action.equals("likeImgPost")) {
            Image img = images.get(in.optLong("imgID", -1));
            if (img == null || img.owner != to.id) return err(1014, "No such picture");
            if (!img.likers.add(c.viewer.id)) return err(1013, "Picture already liked");
        } else if (state) {
            c.viewer.sent(action).add(to.id);
        } else {
            c.viewer.sent(action).remove(to.id);
        }
        Msg notice = null;
        for (Msg m : messages.values()) {
            if (m.quick == type && m.from == c.viewer.id && m.to == to.id) notice = m;
        }
        if (state) {
            if (notice == null) {
                notice = new Msg();
                notice.id = nextId++;
                notice.from = c.viewer.id;
                notice.to = to.id;
                notice.quick = type;
                messages.put(notice.id, notice);
            }
            notice.date = c.now;
            notice.readDate = 0;
        } else if (notice != null) {
            messages.remove(notice.id);
        }
        return new JSONObject().put("action", action).put("user", userJson(to, c));
    }

    private Object blockUser(JSONObject in, Ctx c) throws JSONException {
        User to = target(in);
        if (to == null) return err(1012, "Missing user");
        boolean state = in.optBoolean("state", true);
        if (state) c.viewer.blocked.add(to.id); else c.viewer.blocked.remove(to.id);
        return new JSONObject().put("state", state).put("user", userJson(to, c));
    }

    private Object reportUser(JSONObject in, Ctx c) throws JSONException {
        User to = target(in);
        if (to == null) return err(1012, "Missing user");
        c.viewer.reported.add(to.id);
        return new JSONObject().put("user", userJson(to, c));
    }

    private Object chatRoulette(JSONObject in, Ctx c) throws JSONException {
        long me = c.viewer.id;
        String action = in.optString("action", "watching");
        if (action.equals("exit") || action.equals("nextUser")) {
            Long partner = roulettePairs.remove(me);
            if (partner != null) roulettePairs.remove(partner);
            if (action.equals("exit")) roulette.remove(me);
            if (action.equals("nextUser")) pair(me, partner);
        } else if (action.equals("enter")) {
            // Entering only joins; the app asks for a partner with nextUser once the entry is delivered.
            roulette.add(me);
        }
        int all = 0, men = 0;
        for (Long id : roulette) {
            all++;
            if (users.get(id).sex.equals("man")) men++;
        }
        JSONObject out = new JSONObject().put("totalCount", all).put("manCount", men)
                .put("womanCount", all - men).put("time", c.now);
        if (roulettePairs.containsKey(me)) out.put("pairedUser", roulettePairs.get(me));
        return out;
    }

    /** Pairs a roulette participant with the first free one, other than the one just left. */
    private void pair(long me, Long previous) {
        if (!roulette.contains(me)) return;
        for (Long other : roulette) {
            if (other != me && !other.equals(previous) && !roulettePairs.containsKey(other)
                    && !users.get(other).blocked.contains(me) && !users.get(me).blocked.contains(other)) {
                roulettePairs.put(me, other);
                roulettePairs.put(other, me);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- chats

    /** The users of the rooms in a chatRoom value; null means all of the viewer's conversations. */
    private static Set<Long> roomUsers(Object rooms) throws JSONException {
        JSONArray list = rooms instanceof JSONArray ? (JSONArray) rooms : new JSONArray();
        if (rooms instanceof JSONObject) list.put(rooms);
        if (list.length() == 0) return null;
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject room = list.getJSONObject(i);
            if (room.has("group")) return null;
            JSONArray u = room.optJSONArray("users");
            for (int j = 0; u != null && j < u.length(); j++) ids.add(u.getLong(j));
        }
        return ids;
    }

    private static boolean inRange(JSONArray range, long time) throws JSONException {
        long s = range.getLong(0), e = range.getLong(1);
        return time == 0 ? s == 0 && e == 0 : s <= time && time <= e;
    }

    private boolean matchMsg(JSONObject f, Msg m, Ctx c) throws JSONException {
        if (f == null) return true;
        if (f.has("and") || f.has("or") || f.has("not")) return group(f, x -> matchMsg(x, m, c));
        if (f.has("incoming")) return m.to == c.viewer.id;
        if (f.has("outgoing")) return m.from == c.viewer.id;
        if (f.has("quick")) {
            JSONArray types = f.getJSONArray("quick");
            for (int i = 0; i < types.length(); i++) if (types.getInt(i) == m.quick) return true;
            return false;
        }
        if (f.has("sentDate")) return inRange(f.getJSONArray("sentDate"), m.date);
        if (f.has("readDate")) return inRange(f.getJSONArray("readDate"), m.readDate);
        if (f.has("deleteDate")) return inRange(f.getJSONArray("deleteDate"), 0);
        User other = users.get(m.from == c.viewer.id ? m.to : m.from);
        return other != null && matchUser(f, other, c);
    }

    private JSONObject msgJson(Msg m, Ctx c) throws JSONException {
        JSONObject o = new JSONObject().put("id", m.id).put("from", m.from).put("to", m.to).put("date", m.date);
        if (m.txt != null) o.put("txt", m.txt);
        if (m.readDate > 0) o.put("readDate", m.readDate);
        if (m.quick > 0) o.put("quick", m.quick);
        if (m.displayTime != null) o.put("displayTime", m.displayTime);
        if (m.imageId != null && images.containsKey(m.imageId)) {
            o.put("img", imageUrl(c, m.imageId));
            o.put("imgID", m.imageId);
            o.put("imgDispCount", images.get(m.imageId).displays.getOrDefault(m.to, 0));
        }
        return o;
    }

    private Object getChatMessages(JSONObject in, Ctx c) throws JSONException {
        if (c.viewer == null) return new JSONObject().put("messages", new JSONArray());
        long me = c.viewer.id;
        Set<Long> room = roomUsers(in.opt("chatRoom"));
        boolean incoming = in.optBoolean("incoming", true), outgoing = in.optBoolean("outgoing", true);
        JSONObject filter = in.optJSONObject("filter");
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages.values()) {
            boolean mine = m.from == me, toMe = m.to == me;
            if (!(mine && outgoing || toMe && incoming) || m.hiddenFor.contains(me)) continue;
            long other = mine ? m.to : m.from;
            if (room != null && !room.contains(other)) continue;
            if (toMe && c.viewer.blocked.contains(m.from)) continue;
            if (matchMsg(filter, m, c)) list.add(m);
        }
        Comparator<Msg> newest = Comparator.comparingLong((Msg m) -> m.date).thenComparingLong(m -> m.id).reversed();
        list.sort(newest);
        if (in.optBoolean("oneperuser", false)) {
            JSONObject groupFilter = in.optJSONObject("filterGroup");
            Set<Long> seen = new HashSet<>();
            List<Msg> one = new ArrayList<>();
            for (Msg m : list) {
                if (matchMsg(groupFilter, m, c) && seen.add(m.from == me ? m.to : m.from)) one.add(m);
            }
            list = one;
        }
        if (in.optBoolean("onlyCountRecords", false)) {
            return new JSONObject().put("recordCount", list.size());
        }
        if (in.optBoolean("orderUnreadFirst", false)) {
            list.sort(Comparator.comparing((Msg m) -> !(m.to == me && m.readDate == 0)).thenComparing(newest));
        }
        int from = Math.max(0, in.optInt("offset", 0));
        int to = Math.min(list.size(), from + Math.max(0, in.optInt("count", 20)));
        JSONArray out = new JSONArray();
        for (int i = from; i < to; i++) out.put(msgJson(list.get(i), c));
        return new JSONObject().put("messages", out);
    }

    /** The value of a user setting the app saved (updateSettings), or null. */
    private static String setting(User u, String name) {
        JSONObject s = u.settings.get(name);
        return s == null ? null : s.optString("value", null);
    }

    private static int setting(User u, String name, int missing) {
        try {
            return Integer.parseInt(setting(u, name));
        } catch (RuntimeException e) {
            return missing;
        }
    }

    /**
     * The recipient's block filter, where saved on: S_BF_MWP keeps out members without a profile
     * photo, S_BF_NCM members outside the recipient's search filter (S_F_GE 1 men, 2 women, else
     * both; age S_F_MIA to S_F_MAA, 16 to 60 where not saved, as the app reads them).
     */
    private static boolean blockFilterExcludes(User to, User from, long now) {
        if (Boolean.parseBoolean(setting(to, "S_BF_MWP")) && !from.imgs.contains(from.mainImg)) return true;
        if (!Boolean.parseBoolean(setting(to, "S_BF_NCM"))) return false;
        int sex = setting(to, "S_F_GE", 0), age = age(from, now);
        return sex == 1 && !from.sex.equals("man") || sex == 2 && !from.sex.equals("woman")
                || age < setting(to, "S_F_MIA", 16) || age > setting(to, "S_F_MAA", 60);
    }

    private Object sendChatMessage(JSONObject in, Ctx c) throws JSONException {
        if (!in.has("chatRoom")) return err(1011, "Missing chat room");
        JSONObject room = in.getJSONObject("chatRoom");
        JSONArray to = room.has("group") ? in.optJSONArray("privateUsers") : room.optJSONArray("users");
        if (to == null || to.length() == 0) return err(1012, "Missing user and group");
        String txt = in.optString("txt", null);
        Long imageId = null;
        if (in.has("img")) {
            Image img = images.get(parseLong(in.getString("img")));
            if (img == null) return err(1014, "Cannot parse image");
            if (!img.kind.equals("temp")) return err(1015, "Cannot insert image");
            img.kind = "chat";
            img.owner = c.viewer.id;
            imageId = img.id;
        }
        if (txt == null && imageId == null) return err(998, "Missing field: txt");
        Msg first = null;
        for (int i = 0; i < to.length(); i++) {
            if (to.getLong(i) == 0) continue; // member 0 is the support inbox the app's support form writes to
            User u = users.get(to.getLong(i));
            if (u == null || u.deletedDate != null || u.blocked.contains(c.viewer.id) || u.id == c.viewer.id
                    || blockFilterExcludes(u, c.viewer, c.now)) {
                return err(1013, "Cannot insert message");
            }
        }
        for (int i = 0; i < to.length(); i++) {
            Msg m = new Msg();
            m.id = nextId++;
            m.from = c.viewer.id;
            m.to = to.getLong(i);
            m.txt = txt;
            m.imageId = imageId;
            m.date = c.now;
            if (in.has("displayTime")) m.displayTime = in.getLong("displayTime");
            messages.put(m.id, m);
            if (first == null) first = m;
        }
        JSONObject out = new JSONObject().put("id", first.id).put("date", first.date);
        if (imageId != null) out.put("img", imageUrl(c, imageId));
        return out;
    }

    private Object setChatRead(JSONObject in, Ctx c) throws JSONException {
        JSONArray ids = in.optJSONArray("chats");
        if (ids == null) return err(998, "Missing field: chats");
        int n = 0;
        for (int i = 0; i < ids.length(); i++) {
            Msg m = messages.get(ids.getLong(i));
            if (m != null && m.to == c.viewer.id && m.readDate == 0) {
                m.readDate = c.now;
                n++;
            }
        }
        return new JSONObject().put("count", n).put("time", c.now);
    }

    private Object setChatActionStatus(Object value, Ctx c) throws JSONException {
        JSONArray list = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            Set<Long> to = roomUsers(s.opt("chatRoom"));
            if (to == null || !s.has("textStatus")) return err(1011, "Missing chat room");
            for (Long id : to) actionStatus.put(c.viewer.id + ":" + id, new Object[] {s.getString("textStatus"), c.now});
        }
        return new JSONObject().put("state", true);
    }

    private Object getChatActionStatus(JSONObject in, Ctx c) throws JSONException {
        Set<Long> from = roomUsers(in.opt("chatRoom"));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Object[]> e : actionStatus.entrySet()) {
            String[] ids = e.getKey().split(":");
            long sender = Long.parseLong(ids[0]);
            if (Long.parseLong(ids[1]) == c.viewer.id && (from == null || from.contains(sender))) {
                list.put(new JSONObject().put("from", sender).put("time", e.getValue()[1]).put("action", e.getValue()[0]));
            }
        }
        return new JSONObject().put("list", list);
    }

    private Object deleteChat(JSONObject in, Ctx c) throws JSONException {
        long me = c.viewer.id;
        int n = 0;
        if (in.has("forUser")) {
            long other = in.getLong("forUser");
            for (Msg m : messages.values()) {
                if ((m.from == me && m.to == other || m.to == me && m.from == other) && m.hiddenFor.add(me)) n++;
            }
        } else if (in.has("chatID")) {
            Msg m = messages.get(in.getLong("chatID"));
            if (m == null || (m.from != me && m.to != me)) return err(1011, "No such chat");
            if (m.hiddenFor.add(me)) n++;
        } else {
            return err(998, "Missing field: forUser");
        }
        return new JSONObject().put("count", n);
    }

    // ---------------------------------------------------------------- posts and pictures

    private JSONObject postJson(Post p, Ctx c) throws JSONException {
        JSONObject o = new JSONObject().put("id", p.id).put("date", p.date).put("usr", p.usr)
                .put("likes", p.likers.size()).put("isLiked", c.viewer != null && p.likers.contains(c.viewer.id));
        if (p.txt != null) o.put("txt", p.txt);
        if (p.imageId != null && images.containsKey(p.imageId)) {
            o.put("img", imageUrl(c, p.imageId));
            o.put("imgID", p.imageId);
            if (c.viewer != null) o.put("imgDispCount", images.get(p.imageId).displays.getOrDefault(c.viewer.id, 0));
        }
        if (p.displayTime != null) o.put("displayTime", p.displayTime);
        if (p.welcomeIndex != null) o.put("welcomeIndex", p.welcomeIndex);
        return o;
    }

    private Object getPostsList(JSONObject in, Ctx c) throws JSONException {
        long older = in.optLong("older", -1), younger = in.optLong("younger", -1);
        JSONObject filter = in.optJSONObject("filter");
        List<Post> list = new ArrayList<>();
        JSONArray deleted = new JSONArray();
        for (Post p : posts.values()) {
            if (older >= 0 && p.date > older || younger >= 0 && p.date < younger) continue;
            User author = users.get(p.usr);
            if (author == null || !matchUser(filter, author, c)) continue;
            if (p.deleted != null) {
                deleted.put(p.id);
            } else if (author.deletedDate == null && (c.viewer == null || !c.viewer.blocked.contains(p.usr))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Post p) -> p.date).thenComparingLong(p -> p.id).reversed());
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(list.size(), in.optInt("count", 10)); i++) out.put(postJson(list.get(i), c));
        JSONObject result = new JSONObject().put("posts", out);
        if (in.optBoolean("returnDeleted", false)) result.put("postsDeleted", deleted);
        return result;
    }

    private Object postMessage(JSONObject in, Ctx c) throws JSONException {
        String txt = in.optString("txt", null);
        Long imageId = null;
        if (in.has("tempImg")) {
            Image img = images.get(parseLong(in.getString("tempImg")));
            if (img == null || !img.kind.equals("temp")) return err(1014, "Unknown uploaded image");
            img.kind = "post";
            img.owner = c.viewer.id;
            img.date = c.now;
            imageId = img.id;
        }
        if (txt == null && imageId == null) return err(998, "Missing field: txt");
        Post p = new Post();
        p.id = nextId++;
        p.usr = c.viewer.id;
        p.date = c.now;
        p.txt = txt;
        p.imageId = imageId;
        if (in.has("displayTime")) p.displayTime = in.getLong("displayTime");
        if (in.has("welcomeIndex")) p.welcomeIndex = in.getInt("welcomeIndex");
        posts.put(p.id, p);
        return new JSONObject().put("id", p.id).put("date", p.date);
    }

    private Object deletePost(JSONObject in, Ctx c) throws JSONException {
        Post p = posts.get(in.optLong("postID", -1));
        if (p == null || p.deleted != null) return err(1005, "No such post");
        if (p.usr != c.viewer.id) return err(1006, "Only the author can delete a post");
        p.deleted = c.now;
        return new JSONObject().put("state", true);
    }

    private Object getLivePicsList(JSONObject in, Ctx c) throws JSONException {
        JSONArray interval = in.optJSONArray("interval");
        long from = interval != null ? interval.getLong(0) : 0, to = interval != null ? interval.getLong(1) : Long.MAX_VALUE;
        JSONObject filter = in.optJSONObject("filter");
        List<Image> list = new ArrayList<>();
        for (Image img : images.values()) {
            User owner = users.get(img.owner);
            if (!(img.kind.equals("profile") || img.kind.equals("post")) || owner == null || owner.deletedDate != null
                    || img.date < from || img.date > to || !matchUser(filter, owner, c)) continue;
            if (img.kind.equals("post") && !livePost(img.id)) continue;
            list.add(img);
        }
        list.sort(Comparator.comparingLong((Image i) -> i.date).thenComparingLong(i -> i.id).reversed());
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(list.size(), in.optInt("count", 20)); i++) {
            Image img = list.get(i);
            User owner = users.get(img.owner);
            JSONObject o = new JSONObject().put("id", img.id).put("url", imageUrl(c, img.id)).put("date", img.date)
                    .put("usr", img.owner).put("name", owner.name).put("width", img.width).put("height", img.height)
                    .put("type", img.kind).put("likes", img.likers.size())
                    .put("isLiked", c.viewer != null && img.likers.contains(c.viewer.id));
            if (c.viewer != null && img.kind.equals("post")) {
                o.put("imgDispCount", img.displays.getOrDefault(c.viewer.id, 0));
            }
            out.put(o);
        }
        return new JSONObject().put("pics", out);
    }

    private boolean livePost(long imageId) {
        for (Post p : posts.values()) {
            if (Long.valueOf(imageId).equals(p.imageId)) return p.deleted == null;
        }
        return false;
    }

    private Object picDisplayCountInc(JSONObject in, Ctx c) throws JSONException {
        Image img = images.get(in.optLong("pk", -1));
        if (img == null) return err(1014, "No such picture");
        int n = img.displays.getOrDefault(c.viewer.id, 0) + 1;
        img.displays.put(c.viewer.id, n);
        return new JSONObject().put("count", n);
    }

    private Object liveUpdate(JSONObject in, Ctx c) throws JSONException {
        JSONObject out = new JSONObject();
        String[][] lists = {{"chatsLists", "getChatMessages"}, {"postsLists", "getPostsList"},
                {"picturesLists", "getLivePicsList"}};
        for (String[] l : lists) {
            JSONArray reqs = in.optJSONArray(l[0]);
            if (reqs == null) continue;
            JSONArray results = new JSONArray();
            for (int i = 0; i < reqs.length(); i++) {
                JSONObject entry = reqs.getJSONObject(i);
                JSONObject inner = entry.optJSONObject(l[1]);
                if (inner == null) continue;
                Object result = l[1].equals("getChatMessages") ? getChatMessages(inner, c)
                        : l[1].equals("getPostsList") ? getPostsList(inner, c) : getLivePicsList(inner, c);
                results.put(new JSONObject().put("id", entry.opt("id")).put(l[1], result));
            }
            out.put(l[0], results);
        }
        return out;
    }
}
