// Stand-in for the app's servers (not reachable here): one local HTTP server answers every call the app's jobs make
// (news CMS, accounts, subscriptions, likes, comments, points/wallet/invites, statistics, the ad service and the push
// SDK's HTTP calls), whatever host the app named: it routes on the end of the path, so both a root's prefix
// (/china/news, /portal/news, /newchina) and the bare path work. State is kept in memory and every answer is computed
// from the request and that state; news content comes from news-data.json. "{server}" in the data becomes this
// server's own address, which also serves the pictures (/img/*.png) and article pages (/news/*.html, /h5/*.html).
// The push SDK's websocket server listens on a port of its own, which wsServerInfo answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class NewsServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long MINUTE = 60000L, DAY = 86400000L;

    private interface Handler {
        Object on(Req r) throws Exception;
    }

    /** 一次请求: 查询参数与表单参数合在一起, 路径里的分组, 本服务地址 */
    private static class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        Matcher m;
        String base;
        byte[] body;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** 非 JSON 的回答 (图片, 网页, HTTP 错误) */
    private static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static class NotLoggedIn extends RuntimeException {
    }

    /** 一条积分记录 */
    private static class Rec {
        final String remark, from, fromUserId;
        final int score;
        long time = System.currentTimeMillis();

        Rec(int score, String remark, String from, String fromUserId) {
            this.score = score;
            this.remark = remark;
            this.from = from;
            this.fromUserId = fromUserId;
        }
    }

    private static class User {
        String userId, mobile, password, username, avatar = "", inviteCode, inviter, wxId, third;
        boolean verified;
        int readSeconds, spent;
        long created = System.currentTimeMillis(), lastOpen = created;
        final List<String> subs = new ArrayList<>();
        final Map<String, JsonElement> likes = new LinkedHashMap<>();
        final List<Rec> records = new ArrayList<>();
        final List<Map<String, Object>> withdraws = new ArrayList<>();

        Map<String, Object> json() {
            return map("userId", userId, "username", username, "avatar", avatar, "verified", verified);
        }

        int score() {
            return records.stream().mapToInt(r -> r.score).sum() - spent;
        }

        int income(long since, Predicate<Rec> which) {
            return records.stream().filter(r -> r.score > 0 && r.time >= since && which.test(r)).mapToInt(r -> r.score).sum();
        }
    }

    private static class Comment {
        String id, articleId, userId, mainId, content;
        int type, upvotes;
        long time = System.currentTimeMillis();
    }

    /** 推送 SDK 的 websocket (/api): 发过 {"topicId":"push"} 的连接收推送; 没有这样的连接时推送留到下一个 */
    private static class PushSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final List<String> waiting = new ArrayList<>();

        PushSocket() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        synchronized void push(String json) {
            List<WebSocket> to = getConnections().stream().filter(c -> "push".equals(c.getAttachment())).collect(Collectors.toList());
            if (to.isEmpty()) {
                waiting.add(json);
            }
            to.forEach(c -> c.send(json));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public synchronized void onMessage(WebSocket conn, String message) {
            if ("push".equals(str(GSON.fromJson(message, JsonObject.class), "topicId"))) {
                conn.setAttachment("push");
                waiting.forEach(conn::send);
                waiting.clear();
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private final HttpServer http;
    private final PushSocket ws = new PushSocket();
    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final JsonObject data, points;
    private final Map<String, JsonObject> items = new LinkedHashMap<>(), channels = new LinkedHashMap<>();
    private JsonObject radio;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    private final Map<String, Integer> stats = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>(), receipts = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final User guest = new User();
    private int seq;
    private String failing;

    public static NewsServer start() throws IOException {
        return new NewsServer();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 推送后台发一条消息 (WsMessageData 的 JSON) 给订阅了推送的连接 */
    public void push(String json) {
        ws.push(json);
    }

    /** 发给这个手机号的短信验证码 (测试像用户看短信一样读它); 没发过为 null */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** 让下一次地址 (路径加查询串) 含有 text 的请求回答 HTTP 500 (测试错误路径用) */
    public synchronized void failNext(String text) {
        failing = text;
    }

    /** 收到的意见反馈, 每条是提交的表单 */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** 统计接口收到的次数: /app/stat 按 type, /app/stat/v2 按 eventName */
    public synchronized int statCount(String typeOrEvent) {
        return stats.getOrDefault(typeOrEvent, 0);
    }

    /** 推送 SDK 的回执 (gotMessage), 每条是它的查询参数 */
    public synchronized List<Map<String, String>> receipts() {
        return new ArrayList<>(receipts);
    }

    private NewsServer() throws IOException {
        try (InputStream in = NewsServer.class.getResourceAsStream("news-data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        points = data.getAsJsonObject("points");
        load();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        ws.start();
        try {
            ws.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- data

    private void load() {
        for (Map.Entry<String, JsonElement> cat : data.getAsJsonObject("channels").entrySet()) {
            for (JsonElement e : cat.getValue().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("categoryId", cat.getKey());
                channels.put(str(c, "menuId"), c);
            }
        }
        // the radio column (audio.do) is in no category's list, but users subscribe to it like a channel
        JsonObject audio = data.getAsJsonObject("audio");
        radio = GSON.toJsonTree(map("menuId", str(audio, "menuId"), "title", str(audio, "menuName"), "type", 1, "level", 1)).getAsJsonObject();
        guest.subs.addAll(defaultSubs());
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            String id = str(it, "articleId"), column = str(it, "column");
            JsonObject ch = channels.get(column);
            String columnName = ch != null ? str(ch, "title") : str(data.getAsJsonObject("audio"), "menuName");
            def(it, "menuId", column);
            for (String key : new String[]{"menuTitle", "menuName", "columnName"}) {
                def(it, key, columnName);
            }
            def(it, "artUrl", "{server}/news/" + id + ".html");
            def(it, "picLinks", "{server}/img/" + id + ".png");
            def(it, "icon", str(it, "picLinks"));
            if (!it.has("images")) {
                JsonArray images = new JsonArray();
                JsonArray gallery = it.has("imgList") ? it.getAsJsonArray("imgList") : null;
                for (int i = 1; i <= (gallery != null ? gallery.size() : 3); i++) {
                    String img = "{server}/img/" + id + "-" + i + ".png";
                    images.add(img);
                    if (gallery != null) {
                        gallery.get(i - 1).getAsJsonObject().addProperty("imgUrl", img);
                    }
                }
                it.add("images", images);
            }
            def(it, "shareTitle", str(it, "title"));
            def(it, "shareContent", str(it, "describe"));
            def(it, "shareUrl", str(it, "artUrl"));
            def(it, "shareImgUrl", str(it, "picLinks"));
            // radio programmes (in no channel) carry the header picture the play bar shows
            if (ch == null) {
                def(it, "bgUrl", str(it, "picLinks"));
            }
            if (!it.has("pubTime")) {
                it.addProperty("pubTime", (now - items.size() * 47 * MINUTE) / 1000);
            }
            items.put(id, it);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "mobile"), str(o, "password"), str(o, "username"));
            addPoints(u, o.get("points").getAsInt(), "历史积分", "系统", null).time -= 3 * DAY;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void def(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 0, "message", "success", "status", "success");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> err(int code, String message) {
        return map("code", code, "message", message, "status", "fail");
    }

    /** 取第 page 页 (从 0 起), 写入 key, 并按剩余算出 more/hasMore */
    private static Map<String, Object> paged(Map<String, Object> res, String key, List<?> all, int page, int size) {
        int from = Math.min(Math.max(page, 0) * size, all.size()), to = Math.min(from + size, all.size());
        res.put(key, new ArrayList<>(all.subList(from, to)));
        res.put("more", to < all.size());
        res.put("hasMore", to < all.size());
        return res;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private User newUser(String mobile, String password, String name) {
        User u = new User();
        u.userId = String.valueOf(10001 + users.size());
        u.mobile = mobile;
        u.password = password;
        u.username = name;
        u.inviteCode = "IV" + u.userId;
        u.subs.addAll(defaultSubs());
        users.put(u.userId, u);
        return u;
    }

    private List<String> defaultSubs() {
        return channels.values().stream().filter(c -> c.get("subscribed").getAsBoolean() && c.get("level").getAsInt() > 0)
                .map(c -> str(c, "menuId")).collect(Collectors.toList());
    }

    private Rec addPoints(User u, int score, String remark, String from, String fromUserId) {
        u.records.add(new Rec(score, remark, from, fromUserId));
        return u.records.get(u.records.size() - 1);
    }

    /** 需要登录的接口: 未登录时回答 HTTP 401 */
    private User member(Req r) {
        User u = who(r);
        if (u == guest) {
            throw new NotLoggedIn();
        }
        return u;
    }

    /** 请求属于谁: Bearer token, 否则 userId 参数; 都没有为未登录 */
    private User who(Req r) {
        String auth = r.ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && tokens.containsKey(auth.substring(7))) {
            return tokens.get(auth.substring(7));
        }
        if (r.p.containsKey("userId")) {
            return users.getOrDefault(r.p("userId"), guest);
        }
        return guest;
    }

    // ---------------------------------------------------------------- http

    private void on(String pathEnd, Handler h) {
        routes.put(Pattern.compile(".*" + pathEnd), h);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host != null ? "http://" + host : url();
        parse(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("json")) {
            parse(new String(body, StandardCharsets.UTF_8), r.p);
        }
        Object out = null;
        try {
            String path = ex.getRequestURI().getPath();
            if (failing != null && ex.getRequestURI().toString().contains(failing)) {
                failing = null;
                throw new IllegalStateException("failNext");
            }
            for (Map.Entry<Pattern, Handler> e : routes.entrySet()) {
                r.m = e.getKey().matcher(path);
                if (r.m.matches()) {
                    out = e.getValue().on(r);
                    break;
                }
            }
            if (out == null) {
                out = new Raw(404, "application/json; charset=UTF-8", GSON.toJson(err(404, "no such path: " + path)));
            }
        } catch (NotLoggedIn e) {
            out = new Raw(401, "text/plain; charset=UTF-8", "请先登录");
        } catch (Exception e) {
            out = new Raw(500, "application/json; charset=UTF-8", GSON.toJson(err(500, e.toString())));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=UTF-8", GSON.toJson(out).replace("{server}", r.base));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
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

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                into.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;   // 推送 SDK 拼出的查询串没有编码
        }
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // 账号 (/china/news/...)
        on("/users/get_temp", this::sendCode);
        on("/users/checkVerifyCode", r -> codeOk(r) ? ok() : err(405, "验证码错误"));
        on("/users/register", this::register);
        on("/users/login", this::login);
        on("/third/login", this::thirdLogin);
        on("/users/resetPassword", this::resetPassword);
        on("/app/user/verify", this::verify);
        on("/app/user/userEdit", this::userEdit);
        on("/app/upload/image", this::upload);
        // 栏目与订阅
        on("/reco", r -> subscribeData(who(r), r.p("categoryId"), r.p("language")));
        on("/recommendation", r -> subscribeData(who(r), null, r.p("language")));
        on("/recommendation/edit", this::editSubs);
        on("/recommendation/getCount", r -> order(r, false));
        on("/recommendation/isOrder", r -> order(r, false));
        on("/recommendation/order", r -> order(r, true));
        // 新闻内容
        on("/newslist\\.do", r -> newsList(r.p("columnId"), r));
        on("/audio\\.do", r -> newsList(r.p("menuId"), r));
        on("/zhuanti\\.do", this::topic);
        on("/article\\.do", this::article);
        on("/article/detail", this::live);
        on("/diantai[^/]*\\.json", r -> ok("list", data.get("audio")));
        // 收藏
        on("/likes/add", this::likeAdd);
        on("/likes/cancel", r -> likeCancel(r, Collections.singletonList(r.p("newsId"))));
        on("/likes/cancelBatch", r -> likeCancel(r, ids(r.p("newsId"))));
        on("/likes/liked", r -> ok("liked", who(r).likes.containsKey(r.p("newsId"))));
        on("/likes/list", this::likeList);
        // 评论
        on("/comment/publish", this::publish);
        on("/comment/(?:intopic/)?list/([^/]+)", r -> commentList(r, c -> c.articleId.equals(r.m.group(1)) && c.mainId == null, "commentList"));
        on("/comment/mylist", r -> commentList(r, c -> c.userId.equals(who(r).userId), "commentList"));
        on("/comment/replylist/([^/]+)", r -> commentList(r, c -> r.m.group(1).equals(c.mainId), "replyList"));
        on("/comment/upvote", this::upvote);
        on("/comment/count/([^/]+)", r -> ok("commentCount", String.valueOf(comments.stream().filter(c -> c.articleId.equals(r.m.group(1))).count())));
        on("/share/read-time", this::readTime);
        // 反馈, 版本, 统计, 广告
        on("/users/feedback", this::feedback);
        on("/users/checkVersion", this::checkVersion);
        on("/app/stat", r -> stat(r.p("type")));
        on("/app/stat/v2", r -> stat(r.p("eventName")));
        on("/server/ad/v1", r -> ok("message", "no fill"));
        on("/users/getAdData/v2", r -> ok("message", "no fill", "state", 0));
        // 积分, 钱包, 提现, 邀请
        on("/app/user/self/config", this::pointsConfig);
        on("/app/user/mywallet", this::wallet);
        on("/app/user/withdraw/scope", r -> ok("list", points.get("products")));
        on("/app/user/withdraw", this::withdraw);
        on("/app/user/withdraw/records", r -> paged(ok(), "list", newestFirst(who(r).withdraws), r.i("page", 0), r.i("size", 10)));
        on("/app/user/thrid/bound", this::bindWx);
        on("/app/user/invitees", this::invitees);
        on("/app/user/invitee/contribution", this::contribution);
        on("/app/user/income/rankinglist/(week|month)", this::ranking);
        on("/app/user/invitecode/bound", this::bindInviteCode);
        on("/app/activity/share", this::share);
        on("/app/user/inc/score/([^/]+)", this::shareScore);
        on("/app/score/config/pop", r -> {
            Map<String, Object> m = ok();
            points.getAsJsonObject("pop").entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
            return m;
        });
        // 推送 SDK
        on("/api/user/updateUserInfo", r -> {
            devices.put(r.p("userID"), new HashMap<>(r.p));
            return ok("devices", devices.size());
        });
        on("/api/message/gotMessage", r -> {
            receipts.add(new HashMap<>(r.p));
            return ok("count", receipts.size());
        });
        on("/api/user/wsServerInfo", r -> ok("wsHost", r.base.replaceAll("^http://|:\\d+$", ""), "wsPort", String.valueOf(ws.getPort())));
        // WebView 白名单: 本服务器发出的网页都在自己的主机上
        on("/app/webview/whitelist", r -> ok("list", Collections.singletonList(r.base.replaceAll("^http://|:\\d+$", ""))));
        // 图片与网页
        on("/img/([^/]+)\\.png", this::image);
        on("/upload/([^/]+)\\.jpg", r -> uploads.containsKey(r.m.group(1)) ? new Raw(200, "image/jpeg", uploads.get(r.m.group(1))) : null);
        on("/([^/]+)\\.html", this::page);
    }

    // ---------------------------------------------------------------- accounts

    private Object sendCode(Req r) {
        if (!r.p("mobile").matches("1\\d{10}")) {
            return err(502, "手机号格式不正确");
        }
        codes.put(r.p("mobile"), String.format("%06d", random.nextInt(1000000)));
        return ok("message", "验证码已发送");
    }

    private User byMobile(String mobile) {
        return users.values().stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
    }

    private boolean codeOk(Req r) {
        return !r.p("code").isEmpty() && r.p("code").equals(codes.get(r.p("mobile")));
    }

    private Object session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.lastOpen = System.currentTimeMillis();
        return ok("token", token, "user", u.json());
    }

    private Object register(Req r) {
        if (!codeOk(r)) {
            return err(405, "验证码错误");
        }
        if (byMobile(r.p("mobile")) != null) {
            return err(501, "该手机号已注册");
        }
        codes.remove(r.p("mobile"));
        User u = newUser(r.p("mobile"), r.p("password"), "用户" + r.p("mobile").substring(7));
        addPoints(u, points.get("register").getAsInt(), "新用户注册", "系统", null);
        return session(u);
    }

    private Object login(Req r) {
        User u = byMobile(r.p("mobile"));
        if (u == null) {
            return err(401, "该手机号未注册");
        }
        return r.p("password").equals(u.password) ? session(u) : err(402, "手机号或密码错误");
    }

    private Object thirdLogin(Req r) {
        if (r.p("thirdId").isEmpty()) {
            return err(601, "第三方登录失败");
        }
        String key = r.p("thirdType") + ":" + r.p("thirdId");
        User u = users.values().stream().filter(x -> key.equals(x.third)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(null, null, r.p("username").isEmpty() ? r.p("thirdType") + "用户" : r.p("username"));
            u.third = key;
            u.avatar = r.p("avatar");
            addPoints(u, points.get("register").getAsInt(), "新用户注册", "系统", null);
        }
        if ("weixin".equals(r.p("thirdType"))) {
            u.wxId = r.p("thirdId");
        }
        return session(u);
    }

    private Object resetPassword(Req r) {
        if (!codeOk(r)) {
            return err(405, "验证码错误");
        }
        User u = byMobile(r.p("mobile"));
        if (u == null) {
            return err(504, "用户不存在");
        }
        codes.remove(r.p("mobile"));
        u.password = r.p("password");
        return ok();
    }

    private Object verify(Req r) {
        User u = member(r);
        if (r.p("realName").trim().isEmpty() || !r.p("idCard").matches("\\d{17}[\\dXx]")) {
            return err(505, "姓名或身份证号不正确");
        }
        u.verified = true;
        return ok("user", u.json());
    }

    private Object userEdit(Req r) {
        User u = member(r);
        if (!r.p("username").isEmpty()) {
            u.username = r.p("username");
        }
        if (!r.p("avatar").isEmpty()) {
            u.avatar = r.p("avatar");
        }
        return ok("user", u.json());
    }

    /** 头像上传 (multipart 的 file 部分): 留下图片, 回答本服务上它的地址 */
    private Object upload(Req r) {
        String s = new String(r.body, StandardCharsets.ISO_8859_1);
        String id = "a" + (++seq);
        uploads.put(id, Arrays.copyOfRange(r.body, s.indexOf("\r\n\r\n") + 4, s.lastIndexOf("\r\n--")));
        return ok("url", "{server}/upload/" + id + ".jpg");
    }

    // ---------------------------------------------------------------- channels

    private JsonObject channel(JsonObject c, boolean subscribed) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"menuId", "title", "type", "level", "url"}) {
            o.add(k, c.has(k) ? c.get(k) : GSON.toJsonTree(""));
        }
        o.addProperty("columnsId", str(c, "menuId"));
        o.addProperty("isDelete", c.get("level").getAsInt() == 0 ? "NO" : "YES");
        o.addProperty("isSubscribed", String.valueOf(subscribed));
        return o;
    }

    /**
     * 固定栏目 (level 0) 在 strong, 用户订阅的按其顺序在 subscribed, 其余在 noSubscribed; categoryId 为 null 时全部分类.
     * 分类里有该语言 (language 字段) 的栏目时只给它们, 否则给不带 language 的栏目
     */
    private Object subscribeData(User u, String categoryId, String language) {
        List<String> inLanguage = channels.values().stream().filter(o -> language.equals(str(o, "language"))).map(o -> str(o, "categoryId")).collect(Collectors.toList());
        Predicate<JsonObject> inCat = c -> (categoryId == null || categoryId.equals(str(c, "categoryId")))
                && str(c, "language").equals(inLanguage.contains(str(c, "categoryId")) ? language : "");
        List<JsonObject> strong = new ArrayList<>(), subscribed = new ArrayList<>(), rest = new ArrayList<>();
        for (String id : u.subs) {
            JsonObject c = channels.get(id);
            if (c != null && inCat.test(c)) {
                subscribed.add(channel(c, true));
            }
        }
        for (JsonObject c : channels.values()) {
            if (!inCat.test(c)) {
                continue;
            }
            if (c.get("level").getAsInt() == 0) {
                strong.add(channel(c, true));
            } else if (!u.subs.contains(str(c, "menuId"))) {
                rest.add(channel(c, false));
            }
        }
        return ok("strong", strong, "subscribed", subscribed, "noSubscribed", rest);
    }

    private static List<String> ids(String javaList) {
        return Arrays.stream(javaList.replaceAll("[\\[\\]\\s\"]", "").split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private Object editSubs(Req r) {
        User u = who(r);
        List<String> sub = ids(r.p("subscribed")), unsub = ids(r.p("noSubscribed"));
        sub.removeIf(id -> !channels.containsKey(id));
        u.subs.removeAll(sub);
        u.subs.removeAll(unsub);
        u.subs.addAll(sub);
        return ok();
    }

    /** getCount / isOrder 只查询; order 切换当前用户的订阅 */
    private Object order(Req r, boolean toggle) {
        String id = r.p("menuId");
        JsonObject c = id.equals(str(radio, "menuId")) ? radio : channels.get(id);
        if (c == null) {
            return err(404, "栏目不存在");
        }
        User u = toggle ? member(r) : who(r);
        boolean was = u.subs.contains(id);
        if (toggle && !u.subs.remove(id)) {
            u.subs.add(id);
        }
        boolean now = u.subs.contains(id) || c.get("level").getAsInt() == 0;
        long count = users.values().stream().filter(x -> x.subs.contains(id)).count();
        return ok("count", count, "isOrder", now, "recommendation", channel(c, now),
                "type", toggle ? (was ? "取消订阅" : "订阅") : (now ? "订阅" : "未订阅"));
    }

    // ---------------------------------------------------------------- news

    private Object newsList(String column, Req r) {
        List<JsonObject> list = items.values().stream().filter(it -> column.equals(str(it, "column"))).collect(Collectors.toList());
        JsonObject audio = data.getAsJsonObject("audio"), ch = channels.get(column);
        Map<String, Object> info = column.equals(str(audio, "menuId"))
                ? map("menuId", column, "columnName", str(audio, "menuName"), "title", str(audio, "title"),
                "describe", str(audio, "description"), "icon", str(audio, "menuIcon"), "picLinks", str(audio, "imageUrl"),
                "bgUrl", str(audio, "imageUrl"))
                : map("menuId", column, "columnName", ch != null ? str(ch, "title") : "", "title", ch != null ? str(ch, "title") : "");
        return paged(ok("info", info), "list", list, r.i("page", 0), r.i("size", 10));
    }

    private Object topic(Req r) {
        JsonElement tags = data.getAsJsonObject("topics").get(r.p("id"));
        if (tags == null) {
            return err(404, "专题不存在");
        }
        List<Object> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (JsonElement t : tags.getAsJsonArray()) {
            keys.add(str(t.getAsJsonObject(), "tagkey"));
            List<JsonObject> dataList = new ArrayList<>();
            t.getAsJsonObject().getAsJsonArray("ids").forEach(id -> dataList.add(items.get(id.getAsString())));
            list.add(map("tagkey", str(t.getAsJsonObject(), "tagkey"), "dataList", dataList));
        }
        JsonObject info = items.values().stream().filter(it -> r.p("id").equals(str(it, "projectId"))).findFirst().map(JsonObject::deepCopy).orElse(null);
        if (info != null) {
            info.addProperty("tags", String.join(";", keys));   // 头部标签云: 各分组的 tagkey, 分号分隔
        }
        return ok("info", info, "list", list);
    }

    private Object article(Req r) {
        JsonObject it = items.get(r.p.containsKey("articleId") ? r.p("articleId") : r.p("source"));
        return it == null ? err(404, "文章不存在") : ok("info", it);
    }

    private Object live(Req r) {
        JsonObject it = items.get(r.p("articleId"));
        if (it == null || !it.has("live")) {
            return err(404, "直播不存在");
        }
        JsonObject live = it.getAsJsonObject("live");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("pubTime", it.get("pubTime").getAsLong() + posts.size() * 5 * MINUTE / 1000);
            p.addProperty("sourceName", str(it, "title"));
            p.addProperty("shareTitle", str(it, "shareTitle"));
            p.addProperty("shareUrl", str(it, "shareUrl"));
            posts.add(p);
        }
        List<JsonObject> scrolled = new ArrayList<>();
        if (live.has("ids")) {
            live.getAsJsonArray("ids").forEach(id -> scrolled.add(items.get(id.getAsString())));
        }
        Map<String, Object> info = map("contentType", it.get("contentType"), "title", str(it, "title"), "describe", str(it, "describe"),
                "picLinks", str(it, "picLinks"), "icon", str(it, "icon"), "videoUrl", str(it, "videoUrl"), "width", 16, "height", 9,
                "status", str(live, "status"), "statuscolor", str(live, "statuscolor"), "list", scrolled);
        return ok("info", info, "List", map("tablelist", newestFirst(posts), "images", new ArrayList<>()));
    }

    // ---------------------------------------------------------------- likes

    private Object likeAdd(Req r) {
        User u = member(r);
        String id = r.p("newsId");
        JsonElement article = r.p("article").isEmpty() ? items.get(id) : GSON.fromJson(r.p("article"), JsonElement.class);
        u.likes.remove(id);
        u.likes.put(id, article);
        return ok("liked", true, "count", u.likes.size());
    }

    private Object likeCancel(Req r, List<String> ids) {
        User u = member(r);
        ids.forEach(u.likes::remove);
        return ok("liked", false, "count", u.likes.size());
    }

    private Object likeList(Req r) {
        User u = who(r);
        int limit = Math.max(r.i("limit", 15), 1);
        return paged(ok("count", u.likes.size()), "list", newestFirst(new ArrayList<>(u.likes.values())), r.i("skip", 0) / limit, limit);
    }

    // ---------------------------------------------------------------- comments

    private Map<String, Object> commentJson(Comment c) {
        User u = users.getOrDefault(c.userId, guest);
        long replies = comments.stream().filter(x -> c.id.equals(x.mainId)).count();
        return ok("_id", c.id, "userId", c.userId, "mainCommentId", c.mainId, "articleId", c.articleId, "content", c.content,
                "type", c.type, "commentCount", String.valueOf(replies), "upvoteCount", c.upvotes, "createTime", c.time,
                "user", map("userId", u.userId, "userName", u.username, "avatar", u.avatar));
    }

    private Object publish(Req r) {
        User u = member(r);
        if (r.p("articleId").isEmpty() || r.p("content").trim().length() < 2) {
            return new Raw(400, "text/plain; charset=UTF-8", "评论内容不能少于2个字");
        }
        Comment c = new Comment();
        c.id = "c" + (++seq);
        c.articleId = r.p("articleId");
        c.userId = u.userId;
        c.mainId = r.p("mainCommentId").isEmpty() ? null : r.p("mainCommentId");
        c.content = r.p("content");
        c.type = r.i("type", 2);
        comments.add(c);
        return commentJson(c);
    }

    private Object commentList(Req r, Predicate<Comment> which, String key) {
        List<Map<String, Object>> list = newestFirst(comments).stream().filter(which).map(this::commentJson).collect(Collectors.toList());
        return paged(ok(), key, list, r.i("page", 0), r.i("size", 20));
    }

    private Object upvote(Req r) {
        Comment c = comments.stream().filter(x -> x.id.equals(r.p("commentId"))).findFirst().orElse(null);
        if (c == null) {
            return new Raw(404, "text/plain; charset=UTF-8", "评论不存在");
        }
        c.upvotes += "add".equals(r.p("type")) ? 1 : -1;
        return commentJson(c);
    }

    /** 阅读时长 (秒) 累计, 每满一分钟得 readMinute 积分 */
    private Object readTime(Req r) {
        User u = member(r);
        u.readSeconds += r.i("duration", 0);
        int minutes = u.readSeconds / 60;
        u.readSeconds %= 60;
        if (minutes > 0) {
            addPoints(u, minutes * points.get("readMinute").getAsInt(), "阅读奖励", "阅读文章", null);
        }
        return ok("score", u.score());
    }

    // ---------------------------------------------------------------- feedback, version, statistics

    private Object feedback(Req r) {
        if (r.p("content").trim().isEmpty()) {
            return err(400, "反馈内容不能为空");
        }
        feedback.add(new HashMap<>(r.p));
        return ok("count", feedback.size());
    }

    private Object checkVersion(Req r) {
        JsonObject app = data.getAsJsonObject("app");
        boolean newer = compare(str(app, "version"), r.p("version")) > 0;
        return ok("info", map("updateType", newer ? app.get("updateType").getAsInt() : 0, "newVersion", str(app, "version"),
                "downloadUrl", str(app, "downloadUrl"), "updateInfo", str(app, "updateInfo")));
    }

    /** 按点分的数字比较版本号, 如 1.10 > 1.9 */
    private static int compare(String a, String b) {
        String[] x = (a + ".0.0.0").replaceAll("[^\\d.]", "").split("\\."), y = (b + ".0.0.0").replaceAll("[^\\d.]", "").split("\\.");
        for (int i = 0; i < 4; i++) {
            int d = Long.compare(x[i].isEmpty() ? 0 : Long.parseLong(x[i]), y[i].isEmpty() ? 0 : Long.parseLong(y[i]));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Object stat(String name) {
        if (name.isEmpty()) {
            return err(400, "missing type or eventName");
        }
        stats.merge(name, 1, Integer::sum);
        return ok("count", stats.get(name));
    }

    // ---------------------------------------------------------------- points, wallet, invites

    private Object pointsConfig(Req r) {
        User u = who(r);
        Map<String, Object> balance = map("label", "我的积分", "key", "score", "icon", "", "url", "{server}/h5/wallet.html",
                "value", String.valueOf(u.score()), "valueColor", "#ff9800");
        return ok("balance", balance, "menus", points.get("menus"));
    }

    private Map<String, Object> recJson(Rec rec) {
        return map("remark", rec.remark, "score", String.valueOf(rec.score), "fromDescribe", rec.from,
                "updateTime", String.valueOf(rec.time));
    }

    private static long today() {
        long now = System.currentTimeMillis();
        return now - Math.floorMod(now + java.util.TimeZone.getDefault().getOffset(now), DAY);
    }

    private Object wallet(Req r) {
        User u = member(r);
        long today = today();
        List<Map<String, Object>> recs = newestFirst(u.records).stream().map(this::recJson).collect(Collectors.toList());
        return paged(ok("userId", u.userId, "scoreBalance", String.valueOf(yuan(u.score())), "todayIncome", String.valueOf(u.income(today, x -> true)),
                "yesterdayIncome", String.valueOf(u.income(today - DAY, x -> x.time < today)), "totalIncome", String.valueOf(yuan(u.income(0, x -> true))),
                "exchangeRateDescribe", points.get("rate").getAsString(), "appId", "Chengxian"), "scoreRecords", recs, r.i("page", 0), r.i("size", 10));
    }

    private Object withdraw(Req r) {
        User u = member(r);
        JsonObject product = null;
        for (JsonElement e : points.getAsJsonArray("products")) {
            if (r.p("productId").equals(str(e.getAsJsonObject(), "productId"))) {
                product = e.getAsJsonObject();
            }
        }
        if (!codeOk(r)) {
            return err(405, "验证码错误");
        }
        if (product == null) {
            return err(404, "请选择提现金额");
        }
        if (u.wxId == null) {
            Map<String, Object> m = err(403, "请先绑定微信");
            m.put("errorCode", "withoutWx");
            return m;
        }
        int cost = product.get("score").getAsInt();
        if (u.score() < cost) {
            return err(406, "积分不足");
        }
        codes.remove(r.p("mobile"));
        u.spent += cost;
        u.withdraws.add(map("appId", "Chengxian", "checkMessage", "审核中", "moneyAmount", product.get("money").getAsFloat(),
                "status", "checking", "updateTime", System.currentTimeMillis(), "withdrawTo", r.p("realname"), "withdrawType", "weixin"));
        return ok("message", "提现申请已提交");
    }

    private Object bindWx(Req r) {
        User u = member(r);
        if (r.p("thirdId").isEmpty()) {
            return err(400, "绑定失败");
        }
        u.wxId = r.p("thirdId");
        return ok();
    }

    private Object invitees(Req r) {
        User u = who(r);
        long today = today();
        List<Map<String, Object>> list = users.values().stream().filter(x -> u.userId != null && u.userId.equals(x.inviter))
                .map(x -> map("_id", x.userId, "username", x.username, "avatar", x.avatar, "createTime", String.valueOf(x.created),
                        "lastOpenTime", String.valueOf(x.lastOpen), "contribution", String.valueOf(u.income(0, c -> x.userId.equals(c.fromUserId)))))
                .collect(Collectors.toList());
        return paged(ok("inviteesCount", String.valueOf(list.size()), "todayContribution", String.valueOf(u.income(today, c -> c.fromUserId != null)),
                "totalContribution", String.valueOf(u.income(0, c -> c.fromUserId != null))), "list", list, r.i("page", 0), r.i("size", 10));
    }

    private Object contribution(Req r) {
        User u = who(r), friend = users.get(r.p("inviteeId"));
        if (friend == null) {
            return err(404, "好友不存在");
        }
        Predicate<Rec> from = c -> friend.userId.equals(c.fromUserId);
        List<Map<String, Object>> list = newestFirst(u.records).stream().filter(from).map(this::recJson).collect(Collectors.toList());
        return paged(ok("username", friend.username, "avatar", friend.avatar, "todayContribution", String.valueOf(u.income(today(), from)),
                "totalContribution", String.valueOf(u.income(0, from))), "list", list, r.i("page", 0), r.i("size", 10));
    }

    private Object ranking(Req r) {
        long since = System.currentTimeMillis() - ("week".equals(r.m.group(1)) ? 7 : 30) * DAY;
        User u = who(r);
        List<Map<String, Object>> list = users.values().stream().sorted((a, b) -> b.income(since, x -> true) - a.income(since, x -> true))
                .map(x -> map("username", x.username, "avatar", x.avatar, "income", yuan(x.income(since, c -> true)))).collect(Collectors.toList());
        return ok("totalIncome", yuan(u.income(0, x -> true)), "thisWeekIncome", yuan(u.income(System.currentTimeMillis() - 7 * DAY, x -> true)),
                "appId", "Chengxian", "userId", u.userId, "list", list);
    }

    /** 积分折成元, 按提现档位的比例 */
    private float yuan(int score) {
        JsonObject p = points.getAsJsonArray("products").get(0).getAsJsonObject();
        return score * p.get("money").getAsFloat() / p.get("score").getAsFloat();
    }

    private Object bindInviteCode(Req r) {
        User u = member(r);
        User inviter = users.values().stream().filter(x -> x.inviteCode.equalsIgnoreCase(r.p("inviteCode"))).findFirst().orElse(null);
        if (inviter == null || inviter == u || u.inviter != null) {
            return err(400, inviter == null ? "邀请码无效" : "无法绑定该邀请码");
        }
        u.inviter = inviter.userId;
        addPoints(inviter, points.get("invite").getAsInt(), "邀请好友" + u.username, "邀请好友", u.userId);
        return ok();
    }

    // ---------------------------------------------------------------- shares

    private final List<Map<String, String>> shares = new ArrayList<>();
    private final Map<String, Rec> shareAwards = new HashMap<>();

    /** 记下的分享, 每条是提交的表单 (userId, articleId, articleTitle, platform) */
    public synchronized List<Map<String, String>> shares() {
        return new ArrayList<>(shares);
    }

    /** 记下分享; 当天第一次分享得 points.share 积分, 答 needPop 与这笔积分的 eventId */
    private Object share(Req r) {
        User u = member(r);
        shares.add(new HashMap<>(r.p));
        if (u.records.stream().anyMatch(x -> x.time >= today() && shareAwards.containsValue(x))) {
            return ok("needPop", false);
        }
        String eventId = "share" + (++seq);
        shareAwards.put(eventId, addPoints(u, points.get("share").getAsInt(), "每日分享", "分享文章", null));
        return ok("needPop", true, "eventId", eventId);
    }

    private Object shareScore(Req r) {
        User u = member(r);
        Rec rec = shareAwards.get(r.m.group(1));
        return ok("list", rec == null || !u.records.contains(rec) ? Collections.emptyList() : Collections.singletonList(map("eventId", r.m.group(1),
                "userId", u.userId, "userName", u.username, "fromType", "daily_share", "score", String.valueOf(rec.score),
                "remark", rec.remark, "incomeAndExpensesType", "income", "updateTime", String.valueOf(rec.time))));
    }

    // ---------------------------------------------------------------- pictures and pages

    private Raw image(Req r) throws IOException {
        int w = 320, h = 180;
        int[] px = new int[w * h];
        Arrays.fill(px, 0x404040 | (r.m.group(1).hashCode() & 0xbfbfbf));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    private Raw page(Req r) {
        JsonObject it = items.get(r.m.group(1));
        String title = it != null ? str(it, "title") : r.m.group(1), text = it != null ? str(it, "describe") : "";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
        return new Raw(200, "text/html; charset=UTF-8", html);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
