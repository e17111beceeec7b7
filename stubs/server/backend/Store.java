// Part of the stand-in for the app's backend: the in-memory store and its rules.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/** Everything the server knows, in memory; every public method is synchronized. */
public class Store {
    private static final long MINUTE = 60_000L;
    private static final long SMS_TTL = 10 * MINUTE;
    private static final long NEW_VIDEO_AGE = 3 * 24 * 60 * MINUTE;
    private static final int PREVIEW = 3;

    /** A refusal: becomes the reply's errorCode and errorMsg. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public String uId, areaCode, phone, password, name, bio, icon;
    }

    public static class Category {
        public String id, title, image;
    }

    public static class Item {
        public String id, uid, type, title, desc, image, url, originId, originLang, countryCode;
        public int w, h, dur, views, ageMin;
        public List<String> images = new ArrayList<>(), cats = new ArrayList<>();
        public List<Map<String, String>> deeplinks = new ArrayList<>();
        public JsonArray caption, originCaption;
        public transient long released, watchSeconds;
    }

    /** A comment: root == null for top-level, else the top-level replyId; to = the user answered. */
    public static class Comment {
        public String id, item, uid, text, root, to;
        public int ageMin;
        public transient long created;
        public transient boolean deleted;
    }

    public static class Message {
        public String id, to, type, from, itemId;
        public long ts;
        public boolean read;
    }

    /** A like or collect (a = uId, b = itemId) or a follow (a = follower, b = followee). */
    private static class Edge {
        final String a, b;
        final long ts;

        Edge(String a, String b, long ts) {
            this.a = a;
            this.b = b;
            this.ts = ts;
        }
    }

    private static class Sms {
        String code;
        long expires;
        boolean verified;
    }

    private static class Seed {
        List<User> users;
        List<Category> categories;
        List<Item> items;
        List<List<String>> follows, likes, collects;
        List<Comment> comments;
        Map<String, String> version;
    }

    private final Random rnd = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Edge> likes = new ArrayList<>(), collects = new ArrayList<>(), follows = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> slots = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String[] version;
    private long lastTs;
    private int seq;

    public Store() {
        reset();
    }

    // ---------------------------------------------------------------- state and test accessors

    /** Back to the seed (classpath resource /backend/seed.json); tokens, codes and uploads are dropped. */
    public synchronized void reset() {
        users.clear();
        categories.clear();
        items.clear();
        comments.clear();
        messages.clear();
        likes.clear();
        collects.clear();
        follows.clear();
        tokens.clear();
        sms.clear();
        slots.clear();
        uploads.clear();
        seq = 1000;
        lastTs = 0;
        Seed s;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
             Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long t0 = System.currentTimeMillis();
        for (User u : s.users) {
            if (u.icon == null) {
                u.icon = "/static/avatar/" + u.uId + "_200x200.png";
            }
            users.put(u.uId, u);
        }
        categories.addAll(s.categories);
        for (Item it : s.items) {
            it.released = t0 - it.ageMin * MINUTE;
            items.put(it.id, it);
        }
        // Seed actions happen in list order, one minute apart, before t0; their messages start read.
        int n = s.follows.size() + s.likes.size() + s.collects.size(), k = 0;
        for (List<String> f : s.follows) {
            addFollow(f.get(0), f.get(1), t0 - (n - k++) * MINUTE, true);
        }
        for (List<String> l : s.likes) {
            addLike(l.get(0), l.get(1), t0 - (n - k++) * MINUTE, true);
        }
        for (List<String> c : s.collects) {
            collects.add(new Edge(c.get(0), c.get(1), t0 - (n - k++) * MINUTE));
        }
        for (Comment c : s.comments) {
            c.created = t0 - c.ageMin * MINUTE + k++;
            addComment(c, true);
        }
        version = new String[]{s.version.get("latestVersion"), s.version.get("description"), s.version.get("downloadUrl")};
        lastTs = t0;
    }

    /** The code last sent by E2 to (areaCode, phone), or null. */
    public synchronized String lastSmsCode(String areaCode, String phone) {
        Sms s = sms.get(normArea(areaCode) + " " + phone);
        return s == null ? null : s.code;
    }

    /** E8's answer; a downloadUrl starting with "/" is served by this server. */
    public synchronized void setLatestVersion(String version, String description, String downloadUrl) {
        this.version = new String[]{version, description, downloadUrl};
    }

    public synchronized String userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A new token for a user, as a login would issue it. */
    public synchronized String issueToken(String uId) {
        String t = "t" + randomId(24);
        tokens.put(t, uId);
        return t;
    }

    public synchronized User user(String uId) {
        return users.get(uId);
    }

    public synchronized User userByPhone(String areaCode, String phone) {
        return findUser(normArea(areaCode), phone);
    }

    /** The item (its views and watchSeconds fields hold the counters). */
    public synchronized Item item(String itemId) {
        return items.get(itemId);
    }

    public synchronized boolean isLiked(String uId, String itemId) {
        return has(likes, uId, itemId);
    }

    public synchronized boolean isCollected(String uId, String itemId) {
        return has(collects, uId, itemId);
    }

    public synchronized boolean isFollowing(String follower, String followee) {
        return has(follows, follower, followee);
    }

    public synchronized int likeCount(String itemId) {
        return (int) likes.stream().filter(e -> e.b.equals(itemId)).count();
    }

    public synchronized long watchSeconds(String itemId) {
        Item it = items.get(itemId);
        return it == null ? 0 : it.watchSeconds;
    }

    /** All comments on an item, oldest first, deleted ones included. */
    public synchronized List<Comment> comments(String itemId) {
        return comments.values().stream().filter(c -> c.item.equals(itemId)).collect(Collectors.toList());
    }

    /** Messages to a user, newest first. */
    public synchronized List<Message> messages(String uId) {
        return messages.stream().filter(m -> m.to.equals(uId))
                .sorted(Comparator.comparingLong((Message m) -> m.ts).reversed()).collect(Collectors.toList());
    }

    /** Bytes PUT to an upload slot, or null. */
    public synchronized byte[] uploaded(String slot) {
        return uploads.get(slot);
    }

    // ---------------------------------------------------------------- auth, SMS (E1-E5)

    synchronized Map<String, Object> signIn(String rawArea, String phone, String pwd, String hash, String base) {
        String area = normArea(rawArea);
        if (hash != null && !Des.matches(hash, area + phone, rawArea + phone)) {
            throw new ApiError("1001", "hash mismatch");
        }
        User u = findUser(area, phone);
        if (u == null || !u.password.equals(pwd)) {
            throw new ApiError("3002", "wrong phone or password");
        }
        return session(u, base);
    }

    synchronized void sendSms(String rawArea, String phone, boolean findPassword) {
        String area = normArea(rawArea);
        if (phone == null || !phone.matches("[0-9]{4,15}")) {
            throw new ApiError("9400", "invalid phone number");
        }
        User u = findUser(area, phone);
        if (!findPassword && u != null) {
            throw new ApiError("9409", "phone already registered");
        }
        if (findPassword && u == null) {
            throw new ApiError("9404", "phone not registered");
        }
        Sms s = new Sms();
        s.code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1_000_000));
        s.expires = System.currentTimeMillis() + SMS_TTL;
        sms.put(area + " " + phone, s);
        System.out.println("SMS code for " + area + " " + phone + ": " + s.code);
    }

    synchronized void verifySms(String rawArea, String phone, String code) {
        Sms s = sms.get(normArea(rawArea) + " " + phone);
        if (s == null || s.expires < System.currentTimeMillis() || !s.code.equals(code)) {
            throw new ApiError("2004", "wrong or expired code");
        }
        s.verified = true;
    }

    synchronized Map<String, Object> signOn(String rawArea, String phone, String code, String name, String password,
                                            String hash, String base) {
        String area = normArea(rawArea);
        verifiedCode(area, phone, code);
        if (hash != null && !Des.matches(hash, code + phone)) {
            throw new ApiError("1001", "hash mismatch");
        }
        if (findUser(area, phone) != null) {
            throw new ApiError("9409", "phone already registered");
        }
        if (password == null || password.isEmpty()) {
            throw new ApiError("9400", "password required");
        }
        User u = new User();
        u.uId = "u" + (++seq);
        u.areaCode = area;
        u.phone = phone;
        u.password = password;
        u.name = name == null || name.trim().isEmpty() ? phone : name.trim();
        u.bio = "";
        u.icon = "/static/avatar/" + u.uId + "_200x200.png";
        users.put(u.uId, u);
        sms.remove(area + " " + phone);
        return session(u, base);
    }

    synchronized Map<String, Object> resetPwd(String rawArea, String phone, String code, String password, String base) {
        String area = normArea(rawArea);
        verifiedCode(area, phone, code);
        User u = findUser(area, phone);
        if (u == null) {
            throw new ApiError("9404", "phone not registered");
        }
        if (password == null || password.isEmpty()) {
            throw new ApiError("9400", "password required");
        }
        u.password = password;
        sms.remove(area + " " + phone);
        return session(u, base);
    }

    private void verifiedCode(String area, String phone, String code) {
        Sms s = sms.get(area + " " + phone);
        if (s == null || !s.verified || s.expires < System.currentTimeMillis() || !s.code.equals(code)) {
            throw new ApiError("2004", "verify the SMS code first");
        }
    }

    private Map<String, Object> session(User u, String base) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uId", u.uId);
        user.put("uName", u.name);
        user.put("uIcon", abs(base, u.icon));
        user.put("uDescription", nz(u.bio));
        return map("token", issueToken(u.uId), "uId", u.uId, "userObj", user);
    }

    /** "+86", "%2b86", " 86", "86" all become "+86"; empty becomes "+86". */
    static String normArea(String raw) {
        String digits = raw == null ? "" : raw.replaceAll("(?i)%2b", "").replaceAll("[^0-9]", "");
        return "+" + (digits.isEmpty() ? "86" : digits);
    }

    /** By (areaCode, phone), else by phone alone. */
    private User findUser(String area, String phone) {
        User byPhone = null;
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                if (u.areaCode.equals(area)) {
                    return u;
                }
                byPhone = byPhone == null ? u : byPhone;
            }
        }
        return byPhone;
    }

    // ---------------------------------------------------------------- profile, uploads, version (E8-E15)

    synchronized Map<String, Object> version(String base) {
        return map("latestVersion", nz(version[0]), "description", nz(version[1]), "downloadUrl", abs(base, version[2]));
    }

    synchronized Map<String, Object> profile(String uId, String viewer, String base) {
        User u = userOr404(uId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uId", u.uId);
        m.put("uName", u.name);
        m.put("uIcon", abs(base, u.icon));
        m.put("uDescription", nz(u.bio));
        m.put("followers", s(follows.stream().filter(e -> e.b.equals(u.uId)).count()));
        m.put("posted", s(posts(u.uId).size()));
        m.put("liked", s(likes.stream().filter(e -> u.uId.equals(items.get(e.b).uid)).count()));
        m.put("viewed", s(posts(u.uId).stream().mapToLong(it -> it.views).sum()));
        m.put("followed", flag(has(follows, viewer, u.uId)));
        return m;
    }

    synchronized void updateProfile(String uId, String name, String bio, String icon) {
        User u = userOr404(uId);
        if (name != null && !name.trim().isEmpty()) {
            u.name = name.trim();
        }
        if (bio != null) {
            u.bio = bio;
        }
        if (icon != null && !icon.isEmpty()) {
            // Our own media are kept as paths, so they follow the host the app calls.
            u.icon = icon.replaceFirst("^https?://[^/]+(/(files|static)/.*)$", "$1");
        }
    }

    synchronized String newSlot(String uId) {
        String slot = "s" + randomId(16);
        slots.put(slot, uId);
        return slot;
    }

    synchronized boolean putUpload(String slot, byte[] bytes) {
        if (!slots.containsKey(slot)) {
            return false;
        }
        uploads.put(slot, bytes);
        return true;
    }

    // ---------------------------------------------------------------- item lists (E16-E23, E27, E29, E31)

    synchronized List<Map<String, Object>> userItems(String uId, String viewer, int start, int size, String base) {
        userOr404(uId);
        return rows(page(posts(uId), start, size), viewer, false, base);
    }

    synchronized List<Map<String, Object>> likedItems(String uId, String viewer, int start, int size, String base) {
        userOr404(uId);
        return rows(page(edgeItems(likes, uId), start, size), viewer, false, base);
    }

    synchronized List<Map<String, Object>> collectedItems(String uId, int start, int size, String base) {
        return rows(page(edgeItems(collects, uId), start, size), uId, false, base);
    }

    synchronized List<Map<String, Object>> popular(String viewer, int start, int size, String base) {
        return rows(page(sorted(items.values(), popular()), start, size), viewer, false, base);
    }

    synchronized List<Map<String, Object>> latest(String viewer, int start, int size, String base) {
        return rows(page(sorted(items.values(), newest()), start, size), viewer, true, base);
    }

    synchronized List<Map<String, Object>> followedItems(String viewer, int start, int size, String base) {
        List<Item> l = items.values().stream().filter(it -> has(follows, viewer, it.uid)).sorted(newest())
                .collect(Collectors.toList());
        return rows(page(l, start, size), viewer, true, base);
    }

    /** categoryId "all" (or none): every item by popularity; otherwise that category, newest first. */
    synchronized List<Map<String, Object>> categoryItems(String categoryId, String viewer, int start, int size, String base) {
        if (categoryId == null || categoryId.isEmpty() || categoryId.equals("all")) {
            return popular(viewer, start, size, base);
        }
        if (categories.stream().noneMatch(c -> c.id.equals(categoryId))) {
            throw new ApiError("9404", "category not found");
        }
        List<Item> l = items.values().stream().filter(it -> it.cats.contains(categoryId)).sorted(newest())
                .collect(Collectors.toList());
        return rows(page(l, start, size), viewer, false, base);
    }

    /** Same category or same author, most popular first, without the item itself. */
    synchronized List<Map<String, Object>> similar(String itemId, String viewer, int size, String base) {
        Item item = itemOr404(itemId);
        List<Item> l = items.values().stream()
                .filter(it -> it != item && (it.uid.equals(item.uid) || it.cats.stream().anyMatch(item.cats::contains)))
                .sorted(popular()).collect(Collectors.toList());
        return rows(page(l, 0, size), viewer, false, base);
    }

    synchronized List<Map<String, Object>> categories(String base) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Category c : categories) {
            l.add(map("categoryId", c.id, "categoryTitle", c.title, "categoryImage", abs(base, c.image)));
        }
        return l;
    }

    // ---------------------------------------------------------------- search (E28, E29)

    synchronized List<String> suggest(String txt, String type, int size) {
        if (txt == null || txt.trim().isEmpty()) {
            return new ArrayList<>();
        }
        Collection<String> names = "user".equals(type)
                ? searchUsers(txt).stream().map(u -> u.name).collect(Collectors.toList())
                : searchItems(txt).stream().map(it -> it.title).collect(Collectors.toList());
        return page(new ArrayList<>(new LinkedHashSet<>(names)), 0, size);
    }

    synchronized List<Map<String, Object>> search(String txt, String type, String viewer, int start, int size, String base) {
        if ("user".equals(type)) {
            List<Map<String, Object>> l = new ArrayList<>();
            for (User u : page(searchUsers(txt), start, size)) {
                l.add(userRow(u, viewer, base));
            }
            return l;
        }
        return rows(page(searchItems(txt), start, size), viewer, false, base);
    }

    private List<Item> searchItems(String txt) {
        String t = lower(txt);
        return items.values().stream().filter(it -> lower(it.title).contains(t) || lower(it.desc).contains(t))
                .sorted(popular()).collect(Collectors.toList());
    }

    private List<User> searchUsers(String txt) {
        String t = lower(txt);
        return users.values().stream().filter(u -> lower(u.name).contains(t) || lower(u.bio).contains(t))
                .sorted(byFollowers()).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- users (E24, E25)

    /** Users with posts, other than the viewer and not followed by them, most followed first. */
    synchronized List<Map<String, Object>> recommendUsers(String viewer, int start, int size, String base) {
        List<User> l = users.values().stream()
                .filter(u -> !u.uId.equals(viewer) && !has(follows, viewer, u.uId) && !posts(u.uId).isEmpty())
                .sorted(byFollowers()).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : page(l, start, size)) {
            out.add(userRow(u, viewer, base));
        }
        return out;
    }

    /** Users the viewer follows, latest follow first. */
    synchronized List<Map<String, Object>> followedUsers(String viewer, int start, int size, String base) {
        List<Edge> l = follows.stream().filter(e -> e.a.equals(viewer))
                .sorted(Comparator.comparingLong((Edge e) -> e.ts).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Edge e : page(l, start, size)) {
            out.add(userRow(users.get(e.b), viewer, base));
        }
        return out;
    }

    private Map<String, Object> userRow(User u, String viewer, String base) {
        boolean followed = has(follows, viewer, u.uId);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Item it : page(sorted(posts(u.uId), popular()), 0, 5)) {
            hot.add(map("itemId", it.id, "itemType", it.type, "itemImage", abs(base, it.image)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uId", u.uId);
        m.put("uName", u.name);
        m.put("uIcon", abs(base, u.icon));
        m.put("uDescription", nz(u.bio));
        m.put("followed", flag(followed));
        m.put("isTrue", followed);
        m.put("hasNewVideo", flag(posts(u.uId).stream().anyMatch(it -> now - it.released < NEW_VIDEO_AGE)));
        m.put("hotVideos", hot);
        return m;
    }

    // ---------------------------------------------------------------- item detail, watching (E30, E32)

    synchronized Map<String, Object> detail(String itemId, String viewer, String base) {
        Item it = itemOr404(itemId);
        Map<String, Object> m = itemRow(it, viewer, base);
        boolean video = it.type.equals("VIDEO");
        m.put("itemImageBig", abs(base, it.image));
        m.put("itemUrlWidth", video ? it.w : 0);
        m.put("itemUrlHeight", video ? it.h : 0);
        m.put("itemDescription", nz(it.desc));
        if (it.caption != null && it.originCaption != null) {
            m.put("itemCaption", it.caption.toString());
            m.put("itemOriginCaption", it.originCaption.toString());
        }
        return m;
    }

    synchronized void watch(String itemId, int seconds) {
        Item it = itemOr404(itemId);
        it.watchSeconds += Math.max(0, seconds);
        it.views++;
    }

    // ---------------------------------------------------------------- comments (E33-E39)

    /** Top-level comments, newest first, each with a preview of its first replies. */
    synchronized List<Map<String, Object>> replyPage(String itemId, int start, int size, String base) {
        itemOr404(itemId);
        return commentRows(page(roots(itemId), start, size), PREVIEW, base);
    }

    /** The live replies under a top-level comment, oldest first. */
    synchronized List<Map<String, Object>> replyChildren(String replyId, int start, int size, String base) {
        Comment root = commentOr404(replyId);
        String rootId = root.root == null ? root.id : root.root;
        return commentRows(page(children(rootId), start, size), 0, base);
    }

    /** Threads on the item where atUid replied to the viewer, with all their replies. */
    synchronized List<Map<String, Object>> replyAt(String viewer, String itemId, String atUid, String base) {
        itemOr404(itemId);
        List<Comment> l = roots(itemId).stream().filter(r -> children(r.id).stream()
                .anyMatch(c -> c.uid.equals(atUid) && viewer.equals(c.to))).collect(Collectors.toList());
        return commentRows(l, Integer.MAX_VALUE, base);
    }

    /** Live top-level comments on the item by the given users (all users when none given). */
    synchronized List<Map<String, Object>> replyOwner(String itemId, List<String> uids, String base) {
        itemOr404(itemId);
        List<Comment> l = roots(itemId).stream().filter(r -> !r.deleted && (uids.isEmpty() || uids.contains(r.uid)))
                .collect(Collectors.toList());
        return commentRows(l, PREVIEW, base);
    }

    synchronized Map<String, Object> addReply(String uId, String itemId, String text, String rootId, String toUid,
                                              String base) {
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError("9400", "comment is empty");
        }
        Comment c = new Comment();
        c.id = "r" + (++seq);
        c.uid = uId;
        c.text = text.trim();
        if (rootId != null && !rootId.isEmpty()) {
            Comment root = commentOr404(rootId);
            c.root = root.root == null ? root.id : root.root;
            c.item = root.item;
            if (toUid != null && !toUid.isEmpty()) {
                c.to = userOr404(toUid).uId;
            }
        } else {
            c.item = itemOr404(itemId).id;
        }
        c.created = now();
        addComment(c, false);
        return commentRow(c, 0, base);
    }

    /** Soft delete, by the comment's author or the item's owner. */
    synchronized void deleteReply(String uId, String replyId) {
        Comment c = commentOr404(replyId);
        if (!c.uid.equals(uId) && !items.get(c.item).uid.equals(uId)) {
            throw new ApiError("9403", "only the author or the item's owner can delete this comment");
        }
        c.deleted = true;
    }

    private void addComment(Comment c, boolean read) {
        comments.put(c.id, c);
        if (c.root == null) {
            notify(items.get(c.item).uid, "REPLY", c.uid, c.item, c.created, read);
        } else if (c.to != null) {
            notify(c.to, "REPLY_AT", c.uid, c.item, c.created, read);
        }
    }

    /** Top-level comments, newest first; deleted ones only while they still have live replies. */
    private List<Comment> roots(String itemId) {
        return comments.values().stream()
                .filter(c -> c.item.equals(itemId) && c.root == null && (!c.deleted || !children(c.id).isEmpty()))
                .sorted(Comparator.comparingLong((Comment c) -> c.created).reversed()).collect(Collectors.toList());
    }

    private List<Comment> children(String rootId) {
        return comments.values().stream().filter(c -> rootId.equals(c.root) && !c.deleted)
                .sorted(Comparator.comparingLong(c -> c.created)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> commentRows(List<Comment> l, int childLimit, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : l) {
            out.add(commentRow(c, childLimit, base));
        }
        return out;
    }

    private Map<String, Object> commentRow(Comment c, int childLimit, String base) {
        User u = users.get(c.uid), to = c.to == null ? null : users.get(c.to);
        List<Comment> kids = c.root == null ? children(c.id) : new ArrayList<>();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("replyId", c.id);
        m.put("itemId", c.item);
        m.put("rootReplyId", nz(c.root));
        m.put("replyContent", c.deleted ? "" : c.text);
        m.put("uId", u.uId);
        m.put("uNm", u.name);
        m.put("uIcon", abs(base, u.icon));
        m.put("replyToUid", to == null ? "" : to.uId);
        m.put("replyToUnm", to == null ? "" : to.name);
        m.put("replyToUicon", to == null ? "" : abs(base, to.icon));
        m.put("createTime", s(c.created));
        m.put("onUse", c.deleted ? "0" : "1");
        m.put("totalChildrenSize", s(kids.size()));
        m.put("children", commentRows(page(kids, 0, childLimit), 0, base));
        return m;
    }

    // ---------------------------------------------------------------- likes, collects, follows (E40-E45)

    synchronized void like(String uId, String itemId, boolean on) {
        itemOr404(itemId);
        if (on) {
            addLike(uId, itemId, now(), false);
        } else {
            likes.removeIf(e -> e.a.equals(uId) && e.b.equals(itemId));
        }
    }

    synchronized void collect(String uId, String itemId, boolean on) {
        itemOr404(itemId);
        if (!on) {
            collects.removeIf(e -> e.a.equals(uId) && e.b.equals(itemId));
        } else if (!has(collects, uId, itemId)) {
            collects.add(new Edge(uId, itemId, now()));
        }
    }

    synchronized void follow(String uId, String target, boolean on) {
        userOr404(target);
        if (!on) {
            follows.removeIf(e -> e.a.equals(uId) && e.b.equals(target));
        } else if (uId.equals(target)) {
            throw new ApiError("9400", "you cannot follow yourself");
        } else {
            addFollow(uId, target, now(), false);
        }
    }

    private void addLike(String uId, String itemId, long ts, boolean read) {
        if (!has(likes, uId, itemId)) {
            likes.add(new Edge(uId, itemId, ts));
            notify(items.get(itemId).uid, "LIKE", uId, itemId, ts, read);
        }
    }

    private void addFollow(String uId, String target, long ts, boolean read) {
        if (!has(follows, uId, target)) {
            follows.add(new Edge(uId, target, ts));
            notify(target, "SUBSCRIBE", uId, null, ts, read);
        }
    }

    // ---------------------------------------------------------------- messages (E46, E47)

    /** A message to someone else; a repeated like or follow replaces the older message. */
    private void notify(String to, String type, String from, String itemId, long ts, boolean read) {
        if (to.equals(from)) {
            return;
        }
        if (!type.startsWith("REPLY")) {
            messages.removeIf(m -> m.to.equals(to) && m.type.equals(type) && m.from.equals(from)
                    && String.valueOf(m.itemId).equals(String.valueOf(itemId)));
        }
        Message m = new Message();
        m.id = "m" + (++seq);
        m.to = to;
        m.type = type;
        m.from = from;
        m.itemId = itemId;
        m.ts = ts;
        m.read = read;
        messages.add(m);
    }

    /**
     * Groups of the user's messages with latestTs < endTime, newest first. Unread and read messages
     * are grouped apart: by (type, item) for LIKE/REPLY/REPLY_AT, by type for SUBSCRIBE, by (type, actor) otherwise.
     */
    synchronized List<Map<String, Object>> msgGroups(String uId, long endTime, int size, boolean unreadOnly, String base) {
        Map<String, List<Message>> groups = new LinkedHashMap<>();
        for (Message m : messages(uId)) {
            if (unreadOnly && m.read) {
                continue;
            }
            String by = m.type.equals("SUBSCRIBE") ? "" : m.type.equals("VIDEO_ADD") ? m.from : m.itemId;
            groups.computeIfAbsent(m.read + "|" + m.type + "|" + by, k -> new ArrayList<>()).add(m);
        }
        List<List<Message>> l = groups.values().stream().filter(g -> g.get(0).ts < endTime)
                .sorted(Comparator.comparingLong((List<Message> g) -> g.get(0).ts).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Message> g : page(l, 0, size)) {
            Message first = g.get(0);
            User actor = users.get(first.from);
            Item it = first.itemId == null ? null : items.get(first.itemId);
            List<Map<String, Object>> combined = new ArrayList<>();
            for (Message m : g) {
                combined.add(msgEntry(m, base));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("msgType", first.type);
            row.put("latestTs", s(first.ts));
            row.put("readed", flag(first.read));
            row.put("uId", actor.uId);
            row.put("uName", actor.name);
            row.put("uIcon", abs(base, actor.icon));
            row.put("itemId", it == null ? "" : it.id);
            row.put("itemType", it == null ? "" : it.type);
            row.put("itemImage", it == null ? "" : abs(base, it.image));
            row.put("combined", combined);
            out.add(row);
        }
        return out;
    }

    private Map<String, Object> msgEntry(Message m, String base) {
        User u = users.get(m.from);
        Item it = m.itemId == null ? null : items.get(m.itemId);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("msgId", m.id);
        e.put("uId", u.uId);
        e.put("uName", u.name);
        e.put("uIcon", abs(base, u.icon));
        e.put("uDescription", nz(u.bio));
        e.put("itemId", it == null ? "" : it.id);
        e.put("itemType", it == null ? "" : it.type);
        e.put("itemImage", it == null ? "" : abs(base, it.image));
        e.put("followed", flag(has(follows, m.to, m.from)));
        e.put("readed", flag(m.read));
        e.put("ts", s(m.ts));
        return e;
    }

    synchronized void markRead(String uId, Collection<String> msgIds) {
        for (Message m : messages) {
            if (m.to.equals(uId) && msgIds.contains(m.id)) {
                m.read = true;
            }
        }
    }

    // ---------------------------------------------------------------- rows and helpers

    private List<Map<String, Object>> rows(List<Item> l, String viewer, boolean replies, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item it : l) {
            Map<String, Object> m = itemRow(it, viewer, base);
            if (replies) {
                m.put("replies", commentRows(page(roots(it.id), 0, PREVIEW), PREVIEW, base));
            }
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> itemRow(Item it, String viewer, String base) {
        User u = users.get(it.uid);
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, String> d : it.deeplinks) {
            Map<String, Object> link = new LinkedHashMap<>(d);
            link.put("appIcon", abs(base, d.get("appIcon")));
            links.add(link);
        }
        List<Map<String, Object>> images = new ArrayList<>();
        for (String img : it.images) {
            images.add(map("itemImage", abs(base, img)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("itemId", it.id);
        m.put("itemType", it.type);
        m.put("itemTitle", it.title);
        m.put("itemImage", abs(base, it.image));
        m.put("itemImageWidth", s(it.w));
        m.put("itemImageHeight", s(it.h));
        m.put("itemDurationInSeconds", it.type.equals("VIDEO") ? s(it.dur) : "");
        m.put("itemReleaseTime", s(it.released));
        m.put("itemView", s(it.views));
        m.put("itemLike", s(likes.stream().filter(e -> e.b.equals(it.id)).count()));
        m.put("liked", flag(has(likes, viewer, it.id)));
        m.put("collected", flag(has(collects, viewer, it.id)));
        m.put("followed", flag(has(follows, viewer, it.uid)));
        m.put("uId", u.uId);
        m.put("uName", u.name);
        m.put("uIcon", abs(base, u.icon));
        m.put("uDescription", nz(u.bio));
        m.put("itemUrl", abs(base, it.url));
        m.put("itemOriginId", nz(it.originId));
        m.put("itemOriginLangCode", nz(it.originLang));
        m.put("itemOriginCountryCode", nz(it.countryCode));
        m.put("deeplinks", links);
        m.put("itemImages", images);
        return m;
    }

    private List<Item> posts(String uId) {
        return items.values().stream().filter(it -> it.uid.equals(uId)).sorted(newest()).collect(Collectors.toList());
    }

    /** Items of a user's likes or collects, latest first. */
    private List<Item> edgeItems(List<Edge> edges, String uId) {
        return edges.stream().filter(e -> e.a.equals(uId)).sorted(Comparator.comparingLong((Edge e) -> e.ts).reversed())
                .map(e -> items.get(e.b)).collect(Collectors.toList());
    }

    private Comparator<Item> newest() {
        return Comparator.comparingLong((Item it) -> it.released).reversed().thenComparing(it -> it.id);
    }

    /** likes * 20 + views, then newest. */
    private Comparator<Item> popular() {
        Map<String, Long> score = new HashMap<>();
        for (Item it : items.values()) {
            score.put(it.id, (long) it.views);
        }
        for (Edge e : likes) {
            score.merge(e.b, 20L, Long::sum);
        }
        return Comparator.comparingLong((Item it) -> -score.get(it.id)).thenComparing(newest());
    }

    private Comparator<User> byFollowers() {
        Map<String, Long> n = new HashMap<>();
        for (Edge e : follows) {
            n.merge(e.b, 1L, Long::sum);
        }
        return Comparator.comparingLong((User u) -> -n.getOrDefault(u.uId, 0L)).thenComparing(u -> u.uId);
    }

    private static <T> List<T> sorted(Collection<T> c, Comparator<? super T> cmp) {
        return c.stream().sorted(cmp).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> l, int start, int size) {
        int from = Math.min(Math.max(start, 0), l.size());
        return new ArrayList<>(l.subList(from, (int) Math.min(l.size(), (long) from + Math.max(size, 0))));
    }

    private static boolean has(List<Edge> edges, String a, String b) {
        return a != null && edges.stream().anyMatch(e -> e.a.equals(a) && e.b.equals(b));
    }

    private User userOr404(String uId) {
        User u = uId == null ? null : users.get(uId);
        if (u == null) {
            throw new ApiError("9404", "user not found");
        }
        return u;
    }

    private Item itemOr404(String itemId) {
        Item it = itemId == null ? null : items.get(itemId);
        if (it == null) {
            throw new ApiError("9404", "item not found");
        }
        return it;
    }

    private Comment commentOr404(String replyId) {
        Comment c = replyId == null ? null : comments.get(replyId);
        if (c == null) {
            throw new ApiError("9404", "comment not found");
        }
        return c;
    }

    /** Strictly increasing epoch ms, so message groups never tie on latestTs. */
    private long now() {
        lastTs = Math.max(System.currentTimeMillis(), lastTs + 1);
        return lastTs;
    }

    private String randomId(int len) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(abc.charAt(rnd.nextInt(abc.length())));
        }
        return sb.toString();
    }

    /** A server path ("/static/...") made absolute on the host the app called; other values kept. */
    static String abs(String base, String path) {
        return path == null ? "" : path.startsWith("/") ? base + path : path;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String s(long n) {
        return Long.toString(n);
    }

    private static String flag(boolean b) {
        return b ? "true" : "false";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
