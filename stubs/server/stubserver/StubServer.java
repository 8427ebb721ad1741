// Local stand-in for the app's servers: JILIN content (9681), GEHUA content and box (8001), JILIN box (8002), user backend (9002).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * The local replacement for the app's servers, on 127.0.0.1 at the ports the app's URLs name.
 * Content comes from {@link StubData}; users, SMS codes, bindings, collects, reservations, watch and
 * search records and the pushes the TV box received are kept in memory. Replies are JSON with
 * {@code code} (200 = ok), {@code msg} and {@code message}, and the data shapes of the app's entity
 * classes. System properties: {@code stubserver.data} (data file, default stubs/server/data.json),
 * {@code stubserver.voiceWords} (what the speech recogniser "hears"), {@code stubserver.appVersion}
 * (the version the update check offers).
 */
public class StubServer {

    /** What tests can ask of the running server, also from another class loader of the same JVM. */
    public interface Control {
        String smsCode(String phone);

        List<Map<String, String>> pushes();

        String clientId(String phone);
    }

    private static final int[] PORTS = {8001, 8002, 9002, 9681};
    private static final String MC = "mobile/control/";
    private static final String DIGITS = "0123456789零一二三四五六七八九";
    /** Key codes per key: GEHUA IR (RC6 WHOLE_CODE[6] and [7] digits), GEHUA HID, JILIN IR (NEC), JILIN HID. */
    private static final Map<String, String[]> KEY_CODES = new HashMap<>();
    private static StubServer instance;

    static {
        keyCodes("power", "0x0C", "0x66", "0x96", "0x66");
        keyCodes("home", "0x82", "0x4A", "0x83", "0x115");
        keyCodes("menu", "0x54", "0x65", "0x95", "0xF6");
        keyCodes("up", "0x58", "0x52", "0x85", "0x52");
        keyCodes("down", "0x59", "0x51", "0x87", "0x51");
        keyCodes("left", "0x5A", "0x50", "0x84", "0x50");
        keyCodes("right", "0x5B", "0x4F", "0x86", "0x4F");
        keyCodes("ok", "0x5C", "0x28", "0x81", "0x28");
        keyCodes("mute", "0x0D", "0xE2", "0x9B", "0x7F");
        keyCodes("volumeUp", "0x10", "0x80", "0x99", "0x80");
        keyCodes("volumeDown", "0x11", "0x81", "0x9A", "0x81");
        keyCodes("back", "0x0A", "0x29", "0x80", "0xF3");
        keyCodes("signal", null, null, "0xCB", "0x3FF");
        keyCodes("tv", "0x6D", "0x55", "0x89", "0x1E");
        keyCodes("channelUp", "0x20", "0x4B", "0x97", "0x52");
        keyCodes("channelDown", "0x21", "0x4E", "0x98", "0x51");
        keyCodes("audio", "0x82", "0xE2", "0x100", "0xEA");
        for (int d = 0; d <= 9; d++) {
            String hid = String.format("0x%02X", d == 0 ? 0x27 : 0x1D + d);
            keyCodes("d" + d, "0x0" + d, hid, String.format("0x%02X", 0x88 + d), hid);
        }
    }

    private final ObjectName remote;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private StubData data;
    private long nextId = 1;
    private long nextUserId = 10001;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final List<Map<String, Object>> collects = new ArrayList<>();
    private final List<Map<String, Object>> watches = new ArrayList<>();
    private final List<Map<String, Object>> reservations = new ArrayList<>();
    private final List<Map<String, Object>> searches = new ArrayList<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private final List<Map<String, String>> pushes = new ArrayList<>();

    /** The loopback address it listens on (system property stubserver.host), so runs can stay apart. */
    public static final String HOST = System.getProperty("stubserver.host", "127.0.0.1");

    private StubServer(ObjectName remote) {
        this.remote = remote;
    }

    /**
     * Starts the server once per JVM and returns it. Robolectric may load this class again in
     * another sandbox; the JVM-wide MBean registry tells it the ports already serve, and the
     * returned instance then reads that server's state.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
                ObjectName name = new ObjectName("stubserver:type=StubServer");
                synchronized (beans) {
                    if (beans.isRegistered(name)) {
                        instance = new StubServer(name);
                    } else {
                        StubServer server = new StubServer(null);
                        server.listen();
                        Control control = new Control() {
                            @Override
                            public String smsCode(String phone) {
                                return server.smsCode(phone);
                            }

                            @Override
                            public List<Map<String, String>> pushes() {
                                return server.pushes();
                            }

                            @Override
                            public String clientId(String phone) {
                                return server.clientId(phone);
                            }
                        };
                        beans.registerMBean(new StandardMBean(control, Control.class), name);
                        instance = server;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** The SMS code last sent to this phone number and not yet used, or null. */
    public String smsCode(String phone) {
        if (remote != null) {
            return (String) invokeRemote("smsCode", phone);
        }
        synchronized (this) {
            return smsCodes.get(phone(phone));
        }
    }

    /** Every push the TV boxes received (live, replay, vod, remote key), oldest first. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> pushes() {
        if (remote != null) {
            return (List<Map<String, String>>) invokeRemote("pushes");
        }
        synchronized (this) {
            return new ArrayList<>(pushes);
        }
    }

    /** The push client id the app reported for this user, or null. */
    public String clientId(String phone) {
        if (remote != null) {
            return (String) invokeRemote("clientId", phone);
        }
        synchronized (this) {
            Map<String, Object> user = users.get(phone(phone));
            return user == null ? null : (String) user.get("clientId");
        }
    }

    private Object invokeRemote(String method, String... args) {
        try {
            String[] types = new String[args.length];
            Arrays.fill(types, String.class.getName());
            return ManagementFactory.getPlatformMBeanServer().invoke(remote, method, args, types);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void listen() throws Exception {
        data = StubData.load(Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")));
        routes();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        // Started from a daemon thread so the servers' dispatcher threads are daemons and never
        // keep a test JVM alive.
        Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                for (int port : PORTS) {
                    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
                    http.createContext("/", exchange -> serve(exchange, port));
                    http.setExecutor(pool);
                    http.start();
                }
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        System.out.println("[stubserver] listening on " + HOST + " ports " + Arrays.toString(PORTS));
    }

    // ---- HTTP ----

    /** One request: its port, path without leading slash, and its fields from query, JSON, form or multipart. */
    static final class Req {
        int port;
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<String> parts = new ArrayList<>();

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        long l(String key, long fallback) {
            try {
                return Long.parseLong(s(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int i(String key, int fallback) {
            return (int) l(key, fallback);
        }
    }

    /** A reply that is not JSON. */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void serve(HttpExchange exchange, int port) {
        try {
            Req req = read(exchange, port);
            Function<Req, Object> route = routes.get(port + " " + req.path);
            if (route == null && port == 9002 && req.path.matches("img/[\\w.-]+\\.png")) {
                route = r -> new Raw("image/png", image(r.path.substring(4, r.path.length() - 4)));
            }
            Object reply;
            if (route == null) {
                reply = reply(404, "接口不存在: " + req.path);
            } else {
                synchronized (this) {
                    reply = route.apply(req);
                }
            }
            System.out.println("[stubserver] " + exchange.getRequestMethod() + " :" + port + "/" + req.path + " "
                    + req.p.keySet() + " -> " + (reply instanceof Map ? ((Map<?, ?>) reply).get("code") : "file"));
            if (reply instanceof Raw) {
                send(exchange, route == null ? 404 : 200, ((Raw) reply).type, ((Raw) reply).bytes);
            } else {
                send(exchange, route == null ? 404 : 200, "application/json;charset=UTF-8",
                        gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "application/json;charset=UTF-8",
                        gson.toJson(reply(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req read(HttpExchange exchange, int port) throws IOException {
        Req req = new Req();
        req.port = port;
        // "//mobile/control/remote" (which URI reads as a host) and "/mobile/control/remote" are the same path
        URI uri = exchange.getRequestURI();
        String path = uri.getScheme() == null ? uri.toString().replaceFirst("[?#].*", "") : uri.getRawPath();
        req.path = path.replaceAll("/+", "/").replaceFirst("^/", "");
        form(exchange.getRequestURI().getRawQuery(), req.p);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), req);
            }
        } else if (type.toLowerCase().contains("json") || (body.length > 0 && body[0] == '{')) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        req.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), req.p);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                req.files.put(name == null ? "file" : name, content);
            } else {
                String value = new String(content, StandardCharsets.UTF_8);
                req.parts.add(value);
                if (name != null) {
                    req.p.put(name, value);
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("message", msg);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = reply(200, msg);
        m.put("data", data);
        return m;
    }

    // ---- routes ----

    private void on(int port, String path, Function<Req, Object> handler) {
        routes.put(port + " " + path, handler);
    }

    private void routes() {
        // JILIN content, POST JSON
        on(9681, "v10/category/getCategoryIndex", r -> ok("成功", data.categoryIndex(true)));
        on(9681, "v10/category/getCategoriesContents", r -> found(data.blocks(r.s("guidanceId")), "栏目不存在"));
        on(9681, "v10/channel/group", r -> ok("成功", data.groups(StubData.SECONDS)));
        on(9681, "v10/program/control", r -> guide(r.s("channelId"), r.s("startTime"), r.s("endTime"), true));
        on(9681, "v11/vodDetail/withRec", this::vodDetail);
        on(9681, MC + "remote", r -> push(r, "remote", "key"));
        on(9681, MC + "jliptv/vodPush", r -> push(r, "vodPush", "contentId"));
        // GEHUA content and box, GET query (bind is a POST form)
        on(8001, MC + "getHomeCategory", r -> ok("成功", data.categoryIndex(false)));
        on(8001, MC + "getBanner", r -> ok("成功", data.ghBanners()));
        on(8001, MC + "getContentList",
                r -> ok("成功", data.contentList(r.s("categoryId"), r.i("pageNum", 1), r.i("pageSize", 20))));
        on(8001, MC + "getLiveChannel", r -> ok("成功", data.groups(StubData.MINUTES)));
        on(8001, MC + "getLiveProgram", r -> guide(r.s("channelId"), r.s("beginDate"), r.s("endDate"), false));
        on(8001, MC + "getContentDetail", this::contentDetail);
        on(8001, MC + "getHotSearchList", this::hotSearch);
        on(8001, MC + "search", this::search);
        on(8001, MC + "livePush", r -> push(r, "livePush", "channelId"));
        on(8001, MC + "liveBackPush", r -> push(r, "liveBackPush", "channelId", "startTime", "endTime"));
        on(8001, MC + "vodPush", r -> push(r, "vodPush", "assetId"));
        on(8001, MC + "remote", r -> push(r, "remote", "key"));
        // JILIN box
        on(8002, MC + "jliptv/livePush", r -> push(r, "livePush", "channelId"));
        on(8002, MC + "jliptv/liveBackPush", r -> push(r, "liveBackPush", "channelId", "startTime", "endTime"));
        on(8002, MC + "jliptv/vodPush", r -> push(r, "vodPush", "contentId"));
        for (int port : new int[]{8001, 8002}) {
            on(port, MC + "bind", this::bind);
            on(port, MC + "queryBind", this::queryBind);
        }
        // user backend, POST JSON (voice: multipart)
        on(9002, "smsSend", this::smsSend);
        on(9002, "appUserRegistration", this::register);
        on(9002, "appLogin", this::login);
        on(9002, "loginWithSms", this::loginWithSms);
        on(9002, "retrievePassword", this::retrievePassword);
        on(9002, "updateUserClientId", this::updateClientId);
        on(9002, "ykqBackend/appUpdate/getYkqAppUpdateByAppVersionNumber", this::appUpdate);
        on(9002, "download/app.apk", r -> new Raw("application/vnd.android.package-archive", apk()));
        on(9002, "ykqBackend/collectRecord/appAddYkqCollectRecord", r -> add(r, collects, "collectId", true, "收藏成功", COLLECT));
        on(9002, "ykqBackend/collectRecord/cancelProgramCollectByUserId", r -> cancel(r, collects, "收藏"));
        on(9002, "ykqBackend/collectRecord/getYkqCollectRecordListByUserId", r -> list(r, collects, x -> true));
        on(9002, "ykqBackend/collectRecord/getProgramIsCollectByUserId", this::isCollected);
        on(9002, "ykqBackend/collectRecord/appDeleteYkqCollectRecordIds", r -> delete(r, collects, "collectId", "collectIds"));
        on(9002, "ykqBackend/watchRecord/appAddYkqWatchRecord", r -> add(r, watches, "watchId", false, "记录成功", WATCH));
        on(9002, "ykqBackend/watchRecord/getYkqWatchRecordListByUserId", r -> list(r, watches, x -> true));
        on(9002, "ykqBackend/watchRecord/appDeleteYkqWatchRecordIds", r -> delete(r, watches, "watchId", "watchIds"));
        on(9002, "ykqBackend/reservationRecord/appAddYkqReservationRecord",
                r -> add(r, reservations, "reservationId", true, "预约成功", RESERVATION));
        on(9002, "ykqBackend/reservationRecord/cancelProgramReservationRecordByUserId", r -> cancel(r, reservations, "预约"));
        on(9002, "ykqBackend/reservationRecord/getYkqReservationRecordListByUserId", this::reservationsByType);
        on(9002, "ykqBackend/reservationRecord/getReservationRecordListByUserIdIsReservation", r -> list(r, reservations, x -> true));
        on(9002, "ykqBackend/reservationRecord/appDeleteYkqReservationRecordIds",
                r -> delete(r, reservations, "reservationId", "reservationIds"));
        on(9002, "ykqBackend/cfgMakeUpdate/getYkqCfgMakeUpdateRecordList", this::viewPoints);
        on(9002, "ykqBackend/makeUpdateRecord/getYkqMakeUpdateRecord",
                r -> ok("成功", Map.of("makeUrl", StubData.image("viewpoint-week"))));
        on(9002, "ykqBackend/searchRecord/addYkqSearchRecord", this::addSearch);
        on(9002, "ykqBackend/searchRecord/getYkqSearchRecordListBySearchUserId", this::searchRecords);
        on(9002, "ykqBackend/searchRecord/deleteYkqSearchRecordIds", this::deleteSearches);
        on(9002, "api/voice/searchVoiceCharacters", this::voiceSearch);
        on(9002, "api/voice/upload", this::voiceUpload);
    }

    private static Map<String, Object> found(Object data, String missing) {
        return data == null ? reply(404, missing) : ok("成功", data);
    }

    // ---- content ----

    private Object guide(String channelId, String from, String to, boolean jilin) {
        StubData.Channel c = data.channel(channelId);
        if (c == null) {
            return reply(404, "频道不存在");
        }
        Map<String, Object> channel = new LinkedHashMap<>();
        if (jilin) {
            channel.put("channeId", c.id);
        }
        channel.put("data", data.guide(c, from, to, jilin ? StubData.SECONDS : StubData.MINUTES));
        Map<String, Object> info = new LinkedHashMap<>();
        if (!jilin) {
            info.put("channelId", c.id);
        }
        info.put("channels", List.of(channel));
        return ok("成功", info);
    }

    /** JILIN detail: VodDetailResult carries vodinfo and, for a serial, serialInfo beside code and msg. */
    private Object vodDetail(Req r) {
        StubData.Programme p = data.programme(r.s("contentId"));
        if (p == null) {
            return reply(404, "内容不存在");
        }
        Map<String, Object> m = reply(200, "成功");
        if ("serial".equals(p.type)) {
            m.put("serialInfo", data.serialInfo(p));
        }
        m.put("vodinfo", data.vodInfo(p));
        return m;
    }

    private Object contentDetail(Req r) {
        StubData.Programme p = data.programme(r.s("kankeId"));
        p = p != null ? p : data.programme(r.s("id"));
        return p == null ? reply(404, "内容不存在") : ok("成功", data.ghDetail(p));
    }

    /** The data file's hot words, most searched first. */
    private Object hotSearch(Req r) {
        List<String> words = new ArrayList<>(data.hotWords);
        words.sort((a, b) -> searchCounts.getOrDefault(b, 0) - searchCounts.getOrDefault(a, 0));
        return ok("成功", words.subList(0, Math.max(0, Math.min(words.size(), r.i("size", 10)))));
    }

    /** GEHUA search; with nothing found, data has no items (the app then shows its no-result view). */
    private Object search(Req r) {
        if (r.s("word").isEmpty()) {
            return reply(400, "搜索内容不能为空");
        }
        List<Map<String, Object>> all = data.search(r.s("word"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", all.size());
        if (!all.isEmpty()) {
            result.put("items", StubData.page(all, r.i("pageNum", 1), r.i("pageSize", 10)));
        }
        return ok(all.isEmpty() ? "没有找到相关内容" : "成功", result);
    }

    // ---- TV box: bindings and pushes ----

    private static String platform(Req r) {
        return r.port == 8002 || "jliptv".equals(r.s("platform")) || r.path.contains("jliptv") ? "jliptv" : "gehua";
    }

    private Object bind(Req r) {
        if (r.s("deviceNo").isEmpty()) {
            return reply(400, "机顶盒号不能为空");
        }
        if (r.s("userCode").isEmpty()) {
            return reply(400, "用户编码不能为空");
        }
        bindings.put(platform(r) + ":" + r.s("userCode"), r.s("deviceNo"));
        return reply(200, "绑定成功");
    }

    private Object queryBind(Req r) {
        String device = bindings.get(platform(r) + ":" + r.s("userCode"));
        if (device == null) {
            return reply(404, "未绑定机顶盒");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userCode", r.s("userCode"));
        info.put("deviceNo", device);
        return ok("成功", info);
    }

    /** The box plays what it is sent when the user code has a bound box; the push is recorded. */
    private Object push(Req r, String kind, String... required) {
        for (String key : required) {
            if (r.s(key).isEmpty()) {
                return reply(400, key + "不能为空");
            }
        }
        String platform = platform(r);
        String device = bindings.get(platform + ":" + r.s("userCode"));
        if (device == null) {
            return reply(404, "该用户未绑定机顶盒，请先绑定");
        }
        Map<String, String> push = new LinkedHashMap<>(r.p);
        push.remove("traceId");
        push.put("kind", kind);
        push.put("platform", platform);
        push.put("boundDeviceNo", device);
        push.put("time", LocalDateTime.now().format(StubData.SECONDS));
        // The push is only recorded here, together with the bound device number, and no TV box
        // receives anything. Tests read this list through Control.pushes to see what the app sent.
        pushes.add(push);
        return reply(200, "推送成功");
    }

    // ---- users ----

    private static String phone(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    private Map<String, Object> userReply(Map<String, Object> user, String msg) {
        Map<String, Object> m = reply(200, msg);
        m.put("userId", user.get("userId"));
        m.put("phoneNumber", user.get("phoneNumber"));
        return m;
    }

    /** Null when the code is the one last sent to the phone, else what is wrong. */
    private String codeProblem(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null) {
            return "请先获取验证码";
        }
        return sent.equals(code.trim()) ? null : "验证码错误";
    }

    private Object smsSend(Req r) {
        String phone = phone(r.p.get("phoneNumber"));
        if (!phone.matches("1\\d{10}")) {
            return reply(400, "手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // No SMS leaves the machine. The code is printed to standard output and kept in smsCodes,
        // where tests read it through Control.smsCode.
        System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
        return reply(200, "验证码已发送");
    }

    private Object register(Req r) {
        String phone = phone(r.p.get("phoneNumber"));
        String password = r.p.getOrDefault("onePassword", "");
        if (!phone.matches("1\\d{10}")) {
            return reply(400, "手机号码不正确");
        }
        if (password.isEmpty() || !password.equals(r.p.get("twoPassword"))) {
            return reply(400, password.isEmpty() ? "密码不能为空" : "两次密码不一致");
        }
        if (users.containsKey(phone)) {
            return reply(400, "该手机号已注册");
        }
        String problem = codeProblem(phone, r.s("phoneCode"));
        if (problem != null) {
            return reply(400, problem);
        }
        smsCodes.remove(phone);
        return userReply(newUser(phone, password), "注册成功");
    }

    private Map<String, Object> newUser(String phone, String password) {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", nextUserId++);
        user.put("phoneNumber", phone);
        user.put("password", password);
        users.put(phone, user);
        return user;
    }

    private Object login(Req r) {
        Map<String, Object> user = users.get(phone(r.p.get("phoneNumber")));
        if (user == null) {
            return reply(404, "该手机号未注册");
        }
        if (!r.p.getOrDefault("password", "").equals(user.get("password"))) {
            return reply(401, "密码错误");
        }
        return userReply(user, "登录成功");
    }

    /** SMS login; a phone number not yet registered gets an account (without password). */
    private Object loginWithSms(Req r) {
        String phone = phone(r.p.get("phoneNumber"));
        if (!phone.matches("1\\d{10}")) {
            return reply(400, "手机号码不正确");
        }
        String problem = codeProblem(phone, r.s("code"));
        if (problem != null) {
            return reply(400, problem);
        }
        smsCodes.remove(phone);
        Map<String, Object> user = users.get(phone);
        return userReply(user != null ? user : newUser(phone, null), "登录成功");
    }

    private Object retrievePassword(Req r) {
        String phone = phone(r.p.get("phoneNumber"));
        String password = r.p.getOrDefault("onePassword", "");
        Map<String, Object> user = users.get(phone);
        if (user == null) {
            return reply(404, "该手机号未注册");
        }
        if (password.isEmpty() || !password.equals(r.p.get("twoPassword"))) {
            return reply(400, password.isEmpty() ? "密码不能为空" : "两次密码不一致");
        }
        String problem = codeProblem(phone, r.s("phoneCode"));
        if (problem != null) {
            return reply(400, problem);
        }
        smsCodes.remove(phone);
        user.put("password", password);
        return userReply(user, "密码修改成功");
    }

    private Object updateClientId(Req r) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("userId").equals(r.l("userId", Long.MIN_VALUE))) {
                user.put("clientId", r.s("clientId"));
                return reply(200, "成功");
            }
        }
        return reply(404, "用户不存在");
    }

    // ---- app update ----

    /** The version configured for this run, when it is above the app's; else "up to date" without data. */
    private Object appUpdate(Req r) {
        String offered = System.getProperty("stubserver.appVersion", "").trim();
        boolean newer = offered.contains(".")
                ? compareVersions(offered, r.s("appVersionNumber")) > 0
                : !offered.isEmpty() && Long.parseLong(offered) > r.l("appVersionCode", Long.MAX_VALUE);
        if (!newer) {
            return reply(200, "当前已是最新版本");
        }
        Map<String, Object> update = new LinkedHashMap<>();
        update.put(offered.contains(".") ? "appVersionNumber" : "appVersionCode", offered);
        update.put("downloadUrl", "http://" + HOST + ":9002/download/app.apk");
        update.put("appDesc", "新版本 " + offered + "：修复已知问题，提升使用体验。");
        update.put("isForce", 0);
        return ok("发现新版本", update);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A small package file (a zip) naming the offered version. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // The archive holds only this text entry, with no manifest or code, so unlike a
                // real APK it cannot be installed by the system package installer. It only lets
                // the download step finish.
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("versionName=" + System.getProperty("stubserver.appVersion", "")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- collects, watch history, reservations ----

    private static final String[] COLLECT = {"channelId", "collectContent", "collectPhonePath", "collectTitle",
            "contentTestId", "kankeiContentId", "mediaType", "cpCode"};
    private static final String[] WATCH = {"channelId", "contentTestId", "cpCode", "kankeiContentId", "mediaType",
            "watchContent", "watchPhonePath", "watchTitle"};
    private static final String[] RESERVATION = {"channelId", "reservationContent", "reservationPhonePath",
            "reservationTitle", "contentTestId", "kankeiContentId", "liveEndTime", "liveStartTime",
            "recurrencePattern", "specificTime", "playCode", "mediaType", "cpCode"};

    /** What makes two records the same: the view-point slot, the channel's programme, the channel, or the content. */
    private static String key(Map<String, ?> rec) {
        Object makeTimeId = rec.get("makeTimeId");
        if (makeTimeId != null && !"0".equals(makeTimeId.toString())) {
            return "slot:" + makeTimeId;
        }
        if (rec.get("playCode") != null) {
            return "programme:" + rec.get("channelId") + ":" + rec.get("playCode");
        }
        if (rec.containsKey("reservationTitle") || rec.containsKey("liveStartTime")) {
            return null;   // a reservation names a slot or a programme
        }
        if ("1".equals(String.valueOf(rec.get("programType"))) && rec.get("channelId") != null) {
            return "channel:" + rec.get("channelId");
        }
        Object content = rec.get("kankeiContentId") != null ? rec.get("kankeiContentId") : rec.get("contentTestId");
        return content == null ? null : "content:" + content;
    }

    private static boolean mine(Map<String, Object> rec, long user) {
        return rec.get("userId").equals(user);
    }

    /** A new record from the request; one the user already has with the same key is replaced. */
    private Object add(Req r, List<Map<String, Object>> records, String idName, boolean keyed, String msg, String[] fields) {
        long user = r.l("userId", Long.MIN_VALUE);
        if (user == Long.MIN_VALUE) {
            return reply(400, "userId不能为空");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put(idName, nextId++);
        rec.put("userId", user);
        rec.put("programType", r.i("programType", 0));
        rec.put("televisiontFirm", r.i("televisiontFirm", 0));
        for (String field : fields) {
            if (!r.s(field).isEmpty()) {
                rec.put(field, r.s(field));
            }
        }
        if (records == reservations) {
            rec.put("recurrenceType", r.i("recurrenceType", 1));
            rec.put("makeTimeId", r.l("makeTimeId", 0));
        }
        rec.put("createTime", LocalDateTime.now().format(StubData.SECONDS));
        String key = key(rec);
        if (keyed && key == null) {
            return reply(400, "缺少节目信息");
        }
        if (key != null) {
            records.removeIf(x -> mine(x, user) && key.equals(key(x)));
        }
        records.add(0, rec);
        return reply(200, msg);
    }

    private Object cancel(Req r, List<Map<String, Object>> records, String what) {
        long user = r.l("userId", Long.MIN_VALUE);
        Map<String, Object> wanted = new HashMap<>(r.p);
        wanted.values().removeIf(v -> v.toString().isEmpty());
        String key = key(wanted);
        boolean removed = key != null && records.removeIf(x -> mine(x, user) && key.equals(key(x)));
        return removed ? reply(200, "取消" + what + "成功") : reply(404, what + "记录不存在");
    }

    private Object list(Req r, List<Map<String, Object>> records, Predicate<Map<String, Object>> filter) {
        long user = r.l("userId", Long.MIN_VALUE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : records) {
            if (mine(rec, user) && filter.test(rec)) {
                out.add(rec);
            }
        }
        return ok("成功", out);
    }

    private Object delete(Req r, List<Map<String, Object>> records, String idName, String idsField) {
        long user = r.l("userId", Long.MIN_VALUE);
        Set<String> ids = new HashSet<>(Arrays.asList(r.s(idsField).split("\\s*,\\s*")));
        int before = records.size();
        records.removeIf(x -> mine(x, user) && ids.contains(String.valueOf(x.get(idName))));
        return reply(200, "已删除" + (before - records.size()) + "条");
    }

    private Object isCollected(Req r) {
        long user = r.l("userId", Long.MIN_VALUE);
        String channel = r.s("channelId");
        String content = !r.s("kankeIContentId").isEmpty() ? r.s("kankeIContentId") : r.s("kankeiContentId");
        boolean collected = false;
        for (Map<String, Object> rec : collects) {
            collected |= mine(rec, user) && (!channel.isEmpty() && channel.equals(rec.get("channelId"))
                    || !content.isEmpty() && (content.equals(rec.get("kankeiContentId")) || content.equals(rec.get("contentTestId"))));
        }
        return ok("成功", collected);
    }

    /** reservationType 1: not started yet; 2: started (by liveStartTime); anything else: all. */
    private Object reservationsByType(Req r) {
        int type = r.i("reservationType", 0);
        LocalDateTime now = LocalDateTime.now();
        return list(r, reservations, rec -> {
            LocalDateTime start = time((String) rec.get("liveStartTime"));
            boolean started = start != null && !start.isAfter(now);
            return type == 1 ? !started : type != 2 || started;
        });
    }

    private static LocalDateTime time(String text) {
        for (DateTimeFormatter f : new DateTimeFormatter[]{StubData.SECONDS, StubData.MINUTES}) {
            try {
                return LocalDateTime.parse(text, f);
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        try {
            return java.time.LocalDate.parse(text).atStartOfDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Object viewPoints(Req r) {
        long user = r.l("userId", Long.MIN_VALUE);
        Set<Long> booked = new HashSet<>();
        for (Map<String, Object> rec : reservations) {
            if (mine(rec, user)) {
                booked.add((Long) rec.get("makeTimeId"));
            }
        }
        return ok("成功", data.viewPoint(booked));
    }

    // ---- search history ----

    private Object addSearch(Req r) {
        String words = r.s("searchCharacters");
        long user = r.l("searchUserId", Long.MIN_VALUE);
        if (words.isEmpty() || user == Long.MIN_VALUE) {
            return reply(400, "搜索内容不能为空");
        }
        searches.removeIf(x -> x.get("searchUserId").equals(user) && words.equals(x.get("searchCharacters")));
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("searchRecordId", nextId++);
        rec.put("searchUserId", user);
        rec.put("searchCharacters", words);
        rec.put("searchType", r.i("searchType", 1));
        rec.put("createTime", LocalDateTime.now().format(StubData.SECONDS));
        searches.add(0, rec);
        searchCounts.merge(words, 1, Integer::sum);
        return reply(200, "成功");
    }

    private Object searchRecords(Req r) {
        long user = r.l("searchUserId", Long.MIN_VALUE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : searches) {
            if (rec.get("searchUserId").equals(user) && out.size() < 20) {
                out.add(rec);
            }
        }
        return ok("成功", out);
    }

    private Object deleteSearches(Req r) {
        long user = r.l("searchUserId", Long.MIN_VALUE);
        searches.removeIf(x -> x.get("searchUserId").equals(user));
        return reply(200, "删除成功");
    }

    // ---- speech recognition stand-in ----

    private static void keyCodes(String key, String ghIr, String ghHid, String jlIr, String jlHid) {
        KEY_CODES.put(key, new String[]{ghIr, ghHid, jlIr, jlHid});
    }

    /** Whether the uploaded WAV holds no samples (no file, or nothing after the data chunk header). */
    private static boolean emptyRecording(Req r) {
        byte[] wav = r.files.isEmpty() ? null : r.files.getOrDefault("file", r.files.values().iterator().next());
        if (wav == null || wav.length == 0) {
            return true;
        }
        int data = indexOf(wav, "data".getBytes(StandardCharsets.ISO_8859_1), 12);
        return new String(wav, 0, Math.min(4, wav.length), StandardCharsets.ISO_8859_1).equals("RIFF")
                && (data < 0 || wav.length <= data + 8);
    }

    /** What the recogniser heard: the words set for this run, or nothing. */
    private static String heard(Req r) {
        // The audio is never analysed. Any recording with at least one byte after the WAV data
        // chunk header yields the same configured words, whatever was actually said.
        return emptyRecording(r) ? "" : System.getProperty("stubserver.voiceWords", "").trim();
    }

    private Object voiceSearch(Req r) {
        String words = heard(r);
        return words.isEmpty() ? reply(500, "语音不能为空") : reply(200, words);
    }

    /** The heard words as keys: longest phrase first, digits one key each. */
    private List<String> keys(String words) {
        String text = words.replaceAll("[\\s,，.。!！?？、]", "").toUpperCase();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            String key = null;
            int length = 0;
            for (Map.Entry<String, List<String>> command : data.voiceCommands.entrySet()) {
                for (String phrase : command.getValue()) {
                    if (phrase.length() > length && text.startsWith(phrase.toUpperCase(), i)) {
                        key = command.getKey();
                        length = phrase.length();
                    }
                }
            }
            if (key == null && DIGITS.indexOf(text.charAt(i)) >= 0) {
                key = "d" + DIGITS.indexOf(text.charAt(i)) % 10;
                length = 1;
            }
            if (key != null) {
                keys.add(key);
            }
            i += Math.max(length, 1);
        }
        return keys;
    }

    /** Voice control: the heard words as IR and HID key codes of the box type ("1" GEHUA, "2" JILIN). */
    private Object voiceUpload(Req r) {
        String words = heard(r);
        if (words.isEmpty()) {
            return reply(500, "语音不能为空");
        }
        String type = "";
        for (String part : r.parts) {
            type = type.isEmpty() && part.trim().matches("[012]") ? part.trim() : type;
        }
        type = type.isEmpty() ? r.s("typeSpeech") : type;
        List<String> ir = new ArrayList<>();
        List<String> hid = new ArrayList<>();
        List<String> error = new ArrayList<>();
        List<String> keys = keys(words);
        if (!type.equals("1") && !type.equals("2")) {
            error.add("当前机顶盒不支持语音控制");
        } else if (keys.isEmpty()) {
            error.add("没有识别到遥控指令：" + words);
        }
        for (String key : error.isEmpty() ? keys : List.<String>of()) {
            String[] codes = KEY_CODES.get(key);
            int base = type.equals("1") ? 0 : 2;
            if (codes[base] != null) {
                ir.add(codes[base]);
            }
            if (codes[base + 1] != null) {
                hid.add(codes[base + 1]);
            }
        }
        Map<String, Object> commands = new LinkedHashMap<>();
        commands.put("error", error);
        commands.put("HID", hid);
        commands.put("IR", ir);
        return ok(words, commands);
    }

    // ---- images ----

    /** A plain poster: a solid PNG whose colour follows from its name. */
    static byte[] image(String name) {
        try {
            BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
