/*
 * A stand-in for the app's API server (the service behind HttpClient.getBaseUrl() + "appApi/..."),
 * which is not reachable here. It serves every endpoint the app calls from the JSON files in
 * stubs/server/data, plus the images, PDFs, avatars, article pages and APK the answers point at,
 * all on http://127.0.0.1:<port>/. Built on the JDK's com.sun.net.httpserver and Gson.
 *
 * Protocol: the app POSTs (GET also accepted) the Gson form of its request object to
 * <base>appApi/<path> with the headers Token, UserId, AppVersion, Timestamp, DeviceId, Sign; the
 * answer is ReturnData {data, status, msg, resTime}: status "1" ok, "2" session invalid (unknown
 * token where the endpoint needs a session), "0" refused with a message (data null).
 * Sessions: findPage/addComments, user/profile/upload and the activity sign-up need one; the 会员
 * endpoints and feedback serve guests (vip 0) but answer "2" to an unknown token; the rest ignore it.
 * VIP is bought: every user answers vip 0 until a test calls setVip; nothing else sets it.
 *
 * API for tests (all static; they act on the server last started):
 *   String  ApiServer.start()                 start with fresh data; returns "http://127.0.0.1:<port>/". The port is
 *                                             the previous start's in this JVM when free, else a free one.
 *   String  ApiServer.start(int port)         same on a given port (0 = free port)
 *   void    ApiServer.stop()
 *   String  ApiServer.baseUrl()               the running server's base URL (null when stopped)
 *   String  ApiServer.apiUrl()                baseUrl() + "appApi/", the value for the app's setting irdata.api.url
 *   String  ApiServer.lastSmsCode(phone)      the last code login/getSMSCode issued to the phone (null if none)
 *   String  ApiServer.userIdOf(phone)         the user id of a phone (null if unknown)
 *   void    ApiServer.setVip(userId, boolean) buy/cancel VIP for a user (every user starts unpaid, vip 0)
 *   void    ApiServer.publishVersion(versionCode, versionName, updateMechanism)  add an Android release
 *   void    ApiServer.revokeSessions()        forget every issued token (the next call needing one answers "2")
 *   List<JsonObject> ApiServer.feedback()     {userId, suggest, time}
 *   List<JsonObject> ApiServer.contactForms() {userId, area, company, demand, email, name, phone, time}
 *   List<JsonObject> ApiServer.comments()     comments the app posted: {commentId, targetId, targetType, userId, content, time}
 *   List<JsonObject> ApiServer.signUps()      {userId, activityId, time}
 * Seeded accounts (users.json): 10001 phone 13800138001; 10002 phone 13800138002, WeChat unionid "wx-union-10002".
 *
 * Run: java -cp <test-classes>:<gson.jar> stubserver.ApiServer [port]   (default port 8080; data dir
 * from -Dstubserver.data=<dir>, else stubs/server/data under the working directory or a parent). Run this
 * way it prints each SMS code it issues, since there is no phone to receive it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** How an endpoint treats the caller's token. */
    enum Session { NONE, OPTIONAL, REQUIRED }

    interface Handler { Object handle(Call call); }

    static final class Route {
        final Session session; final Handler handler;
        Route(Session session, Handler handler) { this.session = session; this.handler = handler; }
    }

    /** A refusal: answered as ReturnData{data:null, status, msg}. */
    static final class ApiError extends RuntimeException {
        final String status;
        ApiError(String status, String msg) { super(msg); this.status = status; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static ApiServer current;
    private static int lastPort;
    /** Set by main: the SMS codes it issues are printed, as there is no phone to receive them. */
    static boolean printSms;

    final Store store;
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        LoginEndpoints.register(this);
        DiscoverEndpoints.register(this);
        IndexEndpoints.register(this);
        MemberEndpoints.register(this);
        MineEndpoints.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(threads);
        http.start();
    }

    void route(String path, Session session, Handler handler) { routes.put(path, new Route(session, handler)); }

    // ---------------------------------------------------------------- test API

    /** Starts on the port of the previous start in this JVM when it is free (so an address a screen already holds stays valid), else on a free port. */
    public static synchronized String start() {
        if (lastPort != 0) {
            try {
                return start(lastPort);
            } catch (IllegalStateException busy) {
                // taken by something else: a free port then
            }
        }
        return start(0);
    }

    public static synchronized String start(int port) {
        stop();
        try {
            current = new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in API server cannot listen on port " + port, e);
        }
        lastPort = current.http.getAddress().getPort();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.threads.shutdown();
            current = null;
        }
    }

    public static synchronized String baseUrl() { return current == null ? null : current.store.root + "/"; }

    /** baseUrl() + "appApi/": the value for the app's setting -Dirdata.api.url. */
    public static synchronized String apiUrl() { return current == null ? null : current.store.root + "/appApi/"; }

    private static Store store() {
        if (current == null) throw new IllegalStateException("stand-in API server is not running");
        return current.store;
    }

    public static String lastSmsCode(String phone) { Store s = store(); synchronized (s) { return s.lastSmsCodes.get(phone); } }

    public static String userIdOf(String phone) {
        Store s = store();
        synchronized (s) { JsonObject u = s.userByPhone(phone); return u == null ? null : Store.str(u, "userId"); }
    }

    public static void setVip(String userId, boolean vip) {
        Store s = store();
        synchronized (s) {
            JsonObject u = s.userById(userId);
            if (u == null) throw new IllegalArgumentException("no user " + userId);
            u.addProperty("vip", vip ? 1 : 0);
        }
    }

    public static void publishVersion(int versionCode, String versionName, String updateMechanism) {
        Store s = store();
        synchronized (s) {
            JsonObject v = new JsonObject();
            v.addProperty("osType", "Android");
            v.addProperty("versionCode", versionCode);
            v.addProperty("versionName", versionName);
            v.addProperty("description", "版本 " + versionName);
            v.addProperty("updateMechanism", updateMechanism);
            v.addProperty("apkLocation", "{base}/files/app-" + versionName + ".apk");
            s.versions.add(v);
        }
    }

    public static void revokeSessions() { Store s = store(); synchronized (s) { s.tokens.clear(); } }

    public static List<JsonObject> feedback() { return copy(store().feedback); }
    public static List<JsonObject> contactForms() { return copy(store().contactForms); }
    public static List<JsonObject> comments() { return copy(store().postedComments); }
    public static List<JsonObject> signUps() { return copy(store().signUps); }

    private static List<JsonObject> copy(List<JsonObject> list) {
        synchronized (store()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list) out.add(o.deepCopy());
            return out;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        printSms = true;
        System.out.println("stand-in API server at " + start(port) + " (API under appApi/)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/appApi/")) {
                api(ex, path.substring("/appApi/".length()));
            } else {
                Assets.serve(this, ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Route route = routes.get(path);
        JsonObject envelope = new JsonObject();
        if (route == null) {
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("status", "0");
            envelope.addProperty("msg", "接口不存在: " + path);
        } else {
            try {
                JsonObject body;
                try {
                    body = readBody(ex);
                } catch (RuntimeException e) {
                    throw new ApiError("0", "请求格式错误");
                }
                Call call = new Call(store, body, ex.getRequestHeaders());
                Object data;
                synchronized (store) {
                    call.user = session(route.session, call);
                    data = route.handler.handle(call);
                }
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                envelope.addProperty("status", "1");
                envelope.addProperty("msg", call.msg);
            } catch (ApiError e) {
                envelope.add("data", JsonNull.INSTANCE);
                envelope.addProperty("status", e.status);
                envelope.addProperty("msg", e.getMessage());
            }
        }
        envelope.addProperty("resTime", System.currentTimeMillis());
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** The token travels in the Token header and, for BaseRequestParams bodies, in the body. */
    private JsonObject session(Session level, Call call) {
        String token = call.headers.getFirst("Token");
        if (token == null || token.isEmpty() || "null".equals(token)) token = call.str("token");
        JsonObject user = token.isEmpty() ? null : store.tokens.get(token);
        boolean invalid = level == Session.REQUIRED ? user == null : level == Session.OPTIONAL && !token.isEmpty() && user == null;
        if (invalid) throw new ApiError("2", "身份验证已失效，请重新登录");
        return user;
    }

    /** The JSON body (the Gson form of the request object); query and form fields are merged in too. */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty() && !"null".equals(text)) {
            addForm(body, text);
        }
        if (ex.getRequestURI().getRawQuery() != null) addForm(body, ex.getRequestURI().getRawQuery());
        return body;
    }

    private static void addForm(JsonObject body, String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!body.has(key)) body.addProperty(key, URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }
    }
}
