// Part of the stand-in for the app's backend: the HTTP server, its routing and its replies.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Answers the app's requests from a {@link Store}; also serves the media it hands out and the avatar upload sink. */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    /** E7's address table (documentation ranges); any other address has no country. */
    private static final String[][] COUNTRIES = {{"203.0.113.", "CN"}, {"198.51.100.", "US"}, {"192.0.2.", "JP"}};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 62002);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store getStore() {
        return store;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveStatic(ex, path);
            } else if (path.startsWith("/upload/") && method.equals("PUT")) {
                boolean ok = store.putUpload(path.substring("/upload/".length()), ex.getRequestBody().readAllBytes());
                send(ex, ok ? 200 : 404, "text/plain; charset=utf-8", new byte[0]);
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                byte[] b = store.uploaded(path.substring("/files/".length(), path.length() - ".png".length()));
                send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
            } else {
                serveApi(ex, method, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", pngs.computeIfAbsent(name, Png::forName));
        } else if (path.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", MP4);
        } else if (path.equals("/static/app_update.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", "placeholder apk".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    private void serveApi(HttpExchange ex, String method, String path) throws IOException {
        Req r = new Req(ex, method, path);
        Map<String, Object> env = new LinkedHashMap<>();
        String code = "0", msg = "";
        Object data = null;
        boolean encrypted = false;
        try {
            data = api(r);
            if (data instanceof Encrypted) {
                encrypted = true;
                data = Des.encryptRaw(GSON.toJson(((Encrypted) data).list));
            }
        } catch (Store.ApiError e) {
            code = e.code;
            msg = e.getMessage();
            data = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "500";
            msg = "server error: " + e;
            data = null;
        }
        env.put("errorCode", code);
        env.put("errorMsg", msg);
        env.put("encrypted", encrypted ? "true" : "false");
        env.put("timestamp", Long.toString(System.currentTimeMillis()));
        if (data != null) {
            env.put("data", data);
        }
        System.out.println("backend: " + method + " " + path + " -> " + code + (msg.isEmpty() ? "" : " " + msg));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Cache-Control", "no-store");
        boolean noBody = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            ex.getResponseBody().write(body);
        }
    }

    // ---------------------------------------------------------------- routing

    /** A list the app decrypts (E21, E31, E33, E34): sent DES-encrypted. */
    private static class Encrypted {
        final List<?> list;

        Encrypted(List<?> list) {
            this.list = list;
        }
    }

    private Object api(Req r) {
        Store s = store;
        String route = r.method + " " + r.path, base = r.base, me = r.uid;
        if (r.path.startsWith("/api/private/") && me == null && !route.equals("GET /api/private/subscribe/users")) {
            throw new Store.ApiError("9401", "please log in");
        }
        int start = r.i("startIndex", 0), size = Math.min(r.i("size", 10), 100);
        switch (route) {
            case "GET /signin/phone":
                return s.signIn(r.p("areaCode"), r.p("phone"), r.p("pwd"), r.p("hash"), base);
            case "POST /sms":
                s.sendSms(r.p("areaCode"), r.p("phone"), "true".equals(r.p("findPassword")));
                return null;
            case "POST /sms/verify":
                s.verifySms(r.p("areaCode"), r.p("phone"), r.p("code"));
                return null;
            case "POST /signon":
                return s.signOn(r.p("areaCode"), r.p("phone"), r.p("code"), r.p("name"), r.p("password"), r.p("hash"), base);
            case "POST /resetpwd":
                return s.resetPwd(r.p("areaCode"), r.p("phone"), r.p("code"), r.p("password"), base);
            case "GET /api/public/ipCountry":
                return country(r);
            case "GET /api/public/client/version/android":
                return s.version(base);
            case "GET /api/private/self/info":
            case "GET /api/private/self/profile":
                return s.profile(me, me, base);
            case "PUT /api/private/self/profile":
                s.updateProfile(me, r.p("uName"), r.p("uDescription"), r.p("uIcon"));
                return null;
            case "GET /api/private/upload/aws/icon": {
                String slot = s.newSlot(me);
                return Store.map("uploadAddress", base + "/upload/" + slot, "fileUrl", base + "/files/" + slot + ".png");
            }
            case "GET /api/public/user/info":
                return s.profile(r.p("uId"), me, base);
            case "GET /api/private/self/items":
                return s.userItems(me, me, start, size, base);
            case "GET /api/private/like/items":
                return s.likedItems(me, me, start, size, base);
            case "GET /api/private/collect/items":
                return s.collectedItems(me, start, size, base);
            case "GET /api/public/user/items":
                return s.userItems(r.p("uId"), me, start, size, base);
            case "GET /api/public/user/likes":
                return s.likedItems(r.p("uId"), me, start, size, base);
            case "GET /api/public/recommendation/item":
                return new Encrypted(s.popular(me, start, size, base));
            case "GET /api/public/latestItems":
                return s.latest(me, start, size, base);
            case "GET /api/private/subscribe/items":
                return s.followedItems(me, start, size, base);
            case "GET /api/public/recommendation/user":
                return s.recommendUsers(me, start, size, base);
            case "GET /api/private/subscribe/users":
                return me == null ? new ArrayList<>() : s.followedUsers(me, start, size, base);
            case "GET /api/public/category":
                return s.categories(base);
            case "GET /api/public/category/items":
                return s.categoryItems(r.p("categoryId"), me, start, size, base);
            case "GET /api/public/search/suggestion":
                return s.suggest(r.p("txt"), r.p("type"), r.i("size", 5));
            case "GET /api/public/search":
                return s.search(r.p("txt"), r.p("type"), me, start, size, base);
            case "GET /api/public/item/detail":
                return s.detail(r.p("itemId"), me, base);
            case "GET /api/public/recommendation/item/similar":
                return new Encrypted(s.similar(r.p("itemId"), me, size, base));
            case "POST /api/public/userAction/watching":
                s.watch(r.p("itemId"), r.i("seconds", 0));
                return null;
            case "GET /api/public/reply/paged":
                return new Encrypted(s.replyPage(r.p("itemId"), start, size, base));
            case "GET /api/public/reply":
                return s.replyPage(r.p("itemId"), start, size, base);
            case "GET /api/public/reply/assigned":
                return new Encrypted(s.replyChildren(r.p("replyId"), start, size, base));
            case "GET /api/private/reply/at":
                return s.replyAt(me, r.p("itemId"), r.p("atUid"), base);
            case "POST /api/private/reply/owner": {
                List<String> uids = new ArrayList<>(r.all("uids[]"));
                uids.addAll(r.all("uids"));
                return s.replyOwner(r.p("itemId"), uids, base);
            }
            case "POST /api/private/reply":
                return s.addReply(me, r.p("itemId"), r.p("replyContent"), r.p("rootReplyId"), r.p("replytoUid"), base);
            case "POST /api/private/like":
                s.like(me, r.p("itemId"), true);
                return null;
            case "POST /api/private/collect":
                s.collect(me, r.p("itemId"), true);
                return null;
            case "POST /api/private/subscribe":
                s.follow(me, r.p("subUserId"), true);
                return null;
            case "GET /api/private/msg":
                return s.msgGroups(me, endTime(r.p("endTime")), size, "true".equals(r.p("unRead")), base);
            case "PUT /api/private/msg":
                s.markRead(me, msgIds(r));
                return null;
            default:
                break;
        }
        if (r.method.equals("DELETE")) {
            // Ids come from the path (Volley never sends a DELETE body); the query variants are a fallback.
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (r.path.startsWith("/api/private/like/")) {
                s.like(me, id.isEmpty() ? r.p("itemId") : id, false);
                return null;
            } else if (r.path.startsWith("/api/private/collect/")) {
                s.collect(me, id.isEmpty() ? r.p("itemId") : id, false);
                return null;
            } else if (r.path.startsWith("/api/private/subscribe/")) {
                String uid = !id.isEmpty() ? id : r.p("uId") != null ? r.p("uId") : r.p("subUserId");
                s.follow(me, uid, false);
                return null;
            } else if (r.path.startsWith("/api/private/reply/")) {
                s.deleteReply(me, id);
                return null;
            }
        }
        throw new Store.ApiError("9404", "unknown endpoint: " + route);
    }

    /** E7: X-Forwarded-For (first address) or the peer address, looked up in the small table. */
    private static Object country(Req r) {
        String fwd = r.headers.getFirst("X-Forwarded-For");
        String ip = fwd != null ? fwd.split(",")[0].trim() : r.ex.getRemoteAddress().getAddress().getHostAddress();
        for (String[] c : COUNTRIES) {
            if (ip.startsWith(c[0])) {
                return Store.map("countryCode", c[1]);
            }
        }
        throw new Store.ApiError("1000", "");
    }

    /** Epoch ms; a value below 1e11 is read as seconds (rounded up to the end of that second). */
    private static long endTime(String v) {
        try {
            long t = Long.parseLong(v.trim());
            return t < 100_000_000_000L ? (t + 1) * 1000 : t;
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }

    /** E47's msgIds: a string holding a JSON array, a real array, or a comma list. */
    private static List<String> msgIds(Req r) {
        List<String> ids = new ArrayList<>();
        JsonElement e = r.json == null ? null : r.json.get("msgIds");
        if (e == null && r.p("msgIds") != null) {
            e = new com.google.gson.JsonPrimitive(r.p("msgIds"));
        }
        if (e != null && e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            try {
                e = JsonParser.parseString(text);
            } catch (RuntimeException bad) {
                e = null;
                for (String id : text.split(",")) {
                    ids.add(id.trim());
                }
            }
        }
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> ids.add(x.getAsString()));
        }
        return ids;
    }

    // ---------------------------------------------------------------- request parsing

    /** One API request: query, form or JSON body, headers, caller (token, §1.5) and the base URL of its Host. */
    private final class Req {
        final HttpExchange ex;
        final String method, path, base, uid;
        final Headers headers;
        final Map<String, List<String>> query, form = new HashMap<>();
        JsonObject json;

        Req(HttpExchange ex, String method, String path) throws IOException {
            this.ex = ex;
            this.method = method;
            this.path = path;
            headers = ex.getRequestHeaders();
            query = parse(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                try {
                    json = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    json = null;
                }
            } else if (!body.isEmpty()) {
                form.putAll(parse(body));
            }
            String host = headers.getFirst("Host");
            base = host == null ? baseUrl() : "http://" + host;
            uid = store.userIdForToken(token());
        }

        private String token() {
            String[] candidates = {first(query, "token"), first(form, "token"), first(form, "Authorization"),
                    headers.getFirst("token"), headers.getFirst("Authorization")};
            for (String t : candidates) {
                if (t != null) {
                    t = t.trim().replaceFirst("^Bearer ", "");
                    if (!t.isEmpty() && !t.equals("null") && !t.equals("undefined")) {
                        return t;
                    }
                }
            }
            return null;
        }

        /** A parameter from the query, the form or the JSON body, in that order. */
        String p(String key) {
            String v = first(query, key);
            if (v == null) {
                v = first(form, key);
            }
            if (v == null && json != null && json.has(key) && json.get(key).isJsonPrimitive()) {
                v = json.get(key).getAsString();
            }
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        List<String> all(String key) {
            List<String> l = new ArrayList<>(query.getOrDefault(key, new ArrayList<>()));
            l.addAll(form.getOrDefault(key, new ArrayList<>()));
            return l;
        }
    }

    private static String first(Map<String, List<String>> m, String key) {
        List<String> l = m.get(key);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private static Map<String, List<String>> parse(String s) {
        Map<String, List<String>> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    /** URL-decoding that keeps the raw text when it is not valid encoding (the app encodes few values). */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
