/*
 * Stand-in replacement for the app's backend server, for runs and tests on this machine (the real one can't be had).
 * One JDK HttpServer on 127.0.0.1 that keeps everything in memory for the run and computes every reply from what
 * the app sent before: users and SMS codes, lists (titles), items, tick states, categories, messages, contacts,
 * public lists, likes and uploaded images. The app's URLs stay as written (http://203.0.113.10/timetable/...,
 * http://203.0.113.10:8088/sharedlist/..., http://203.0.113.1/timetable/...): the JVM's http.proxyHost/http.proxyPort
 * point its HTTP here, so requests arrive in absolute form and are routed by the last path segment.
 *
 * Rules the app relies on: status 0 = success; lists are never null, strings "" rather than null; times
 * "yyyy-MM-dd HH:mm:ss"; a user's uId equals their userIdOne; server ids start at 100000 (above the ids the first
 * launch seeds); one store of categories serves both category endpoints.
 * Membership is a paid service: no endpoint, method or flag here grants it (user_findDetailMember answers
 * memberDate ""). Only test code may set User.memberDate on a record in {@link #users}.
 *
 * Start: BackendServer.start(0) (0 = a free port), then port(), stop(); or `java server.BackendServer [port]`.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {

    /** 用户（uId == userIdOne）。memberDate "yyyy-MM-dd" 为会员到期日，"" = 不是会员：服务器从不写它，只有测试代码可以。 */
    public static class User {
        public final int uId, userIdOne, userIdTwo = 0;
        public String uNickName = "", uMobile = "", uEmail = "", uPwd = "", uPortrait = "", uPersontag = "";
        public String uBackgroundImage = "", oldUid = "", uRegTime = now();
        public int uIsActive;
        public transient String memberDate = "";

        User(int id) {
            uId = userIdOne = id;
        }
    }

    /** 一条记录：JSON 字段 + 服务器修改时间 t（毫秒，用于 changeTime 增量下载）。 */
    static final class Row {
        final JsonObject o;
        long t = System.currentTimeMillis();

        Row(JsonObject o) {
            this.o = o;
        }

        int i(String f) {
            return num(o, f);
        }

        String s(String f) {
            return str(o, f);
        }
    }

    // 各表的字段（整数 / 字符串），与 app 的 Gson bean 同名
    static final String TITLE_I = "id,uid,readState,orderId,isShare,dataSource,states,pasteParagraph,sends,readType,openState,puid,sourceType,ltype,styles",
            TITLE_S = "titleId,titles,imgPath,imgUrl,shareUrl,filed,nums,copys,createTime,changeTime,localTimes,pname,sdesc,remark,remark1,remark2,remark3,remark4,remark5,remark6,remark7,remark8,remark9",
            ITEM_I = "id,uid,orderId,style,endstate,ltype",
            ITEM_S = "titleId,titles,contents,imgPath,imgUrl,shareUrl,nums,createTime,changeTime,cpath,curl,localIds,sdesc,remark,remark1,remark2,remark3,remark4,remark5,remark6",
            TYPE_I = "id,uid,orderId,localId,styleId,type", TYPE_S = "content,changeTime,remark,remark1",
            STATE_I = "id,uid,states,ccId", STATE_S = "titleId,changeTime,localIds,pname,puid,remark,remark1,remark2,remark3,remark4,remark5",
            LY_I = "id,lyUid,cId,uid,type", LY_S = "lyName,lyTitleImg,mess,titleId,localTimes,changeTime,reamrk,reamrk1,reamrk2",
            SAYS_I = "id,uid,puid,type", SAYS_S = "pname,pimgs,changeTime,createTime,remark,remark1,localsTime";

    /** 用户表，按 uId。测试可在这里给某个用户设 memberDate。 */
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final Map<String, Row> codes = new HashMap<>();          // 手机号 -> {yzm}
    private final Map<String, Row> titles = new LinkedHashMap<>();   // uid|titleId
    private final Map<String, Row> items = new LinkedHashMap<>();    // uid|id
    private final List<Row> dels = new ArrayList<>();                // 删除记录 {uid,type 2 标题/3 子项,dataId}
    private final Map<String, Integer> remap = new HashMap<>();      // uid|titleId|本地负id -> 子项新id
    private final Map<String, Row> types = new LinkedHashMap<>();    // uid|localId（两个分类接口共用）
    private final Map<String, Row> states = new LinkedHashMap<>();   // uid|titleId|ccId
    private final Map<String, Row> pending = new LinkedHashMap<>();  // 他人改的子项状态 uid|titleId|ccId
    private final Map<Integer, Row> lys = new LinkedHashMap<>();     // 留言
    private final List<Row> tz = new ArrayList<>();                  // 公开清单修改通知 {titleId,uId,cuId}
    private final Map<String, Row> says = new LinkedHashMap<>();     // 通讯录 uid|puid
    private final Map<String, Row> pubs = new LinkedHashMap<>();     // 发现（公开清单）uid|titleId
    private final Set<String> likes = new HashSet<>();               // titleId|uId
    private final Map<String, Integer> views = new HashMap<>();      // titleId -> 浏览数
    private final Map<Integer, List<JsonObject>> forwards = new HashMap<>(); // 转发给 uid、待下载的清单
    private final Map<Integer, Row> devices = new HashMap<>();
    private final List<Row> stats = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);
    private final Random random = new Random();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** 空的回答（找人没有结果时，应用等的是空内容）。 */
    private static final JsonObject NOTHING = new JsonObject();

    private HttpServer http;
    private ExecutorService pool;

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BackendServer listening on 127.0.0.1:" + s.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    // ===================================================== HTTP

    /** 请求参数：查询串 + 表单（urlencoded 或 multipart，文件在 files）。 */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        boolean has(String k) {
            return p.containsKey(k);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** 参数 k 里的 JSON 对象的数组 key；空或不是 JSON 时为空数组。 */
        List<JsonObject> list(String k, String... keys) {
            List<JsonObject> l = new ArrayList<>();
            try {
                JsonObject o = JsonParser.parseString(s(k)).getAsJsonObject();
                for (String key : keys) {
                    if (o.has(key) && o.get(key).isJsonArray()) {
                        for (JsonElement e : o.getAsJsonArray(key)) {
                            if (e.isJsonObject()) l.add(e.getAsJsonObject());
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // "" 或非 JSON：没有条目
            }
            return l;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // 经代理时为绝对 URI，getPath 只取路径
            String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(do|htm|html)$", "");
            Req r = parse(ex);
            byte[] out;
            String type = "application/json; charset=UTF-8";
            synchronized (this) {
                if (name.equals("TbDU_showImage")) {
                    out = images.get(r.s("imageName"));
                    type = imageType(out);
                } else {
                    JsonObject o = dispatch(name, r);
                    out = o == null ? null : o == NOTHING ? new byte[0] : GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            String bd = ct.replaceFirst("(?i).*boundary=", "").replaceAll("[\";].*$|^\"", "");
            multipart(r, body, bd);
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start), hEnd = indexOf(b, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String headers = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null) {
                if (file != null) {
                    r.files.put(name, data);
                    r.fileNames.put(name, file);
                } else {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + a + "=\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(headers);
        return m.find() ? m.group(1).replace("\\\"", "\"") : null;
    }

    private static int indexOf(byte[] b, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (b[i + j] != n[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String imageType(byte[] b) {
        if (b == null || b.length < 4) return "application/octet-stream";
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b[0] == 'G' && b[1] == 'I') return "image/gif";
        if (b[0] == 'R' && b[1] == 'I') return "image/webp";
        return "application/octet-stream";
    }

    // ===================================================== helpers

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    /** changeTime 参数 -> 毫秒；空、缺省或解析不了（如 "2017-09-01%2B00:00:00"）= 从头开始。 */
    static long since(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s.trim().replace('T', ' ')).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String f) {
        JsonElement e = o.get(f);
        if (e == null || !e.isJsonPrimitive()) return 0;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 只取给定字段，整数字段为数字、字符串字段为字符串（缺省 0 / ""；空的时间字段为服务器当前时间，app 要解析和排序）。 */
    static JsonObject rec(JsonObject in, String ints, String strs) {
        JsonObject o = new JsonObject();
        for (String f : ints.split(",")) o.addProperty(f, num(in, f));
        for (String f : strs.split(",")) {
            String v = str(in, f);
            o.addProperty(f, v.isEmpty() && f.matches("createTime|changeTime|localTimes|localsTime") ? now() : v);
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static JsonArray arr(Collection<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("status", 0, "message", "", "downTime", now());
        JsonObject extra = obj(kv);
        extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject fail(int status, String message, Object... kv) {
        JsonObject o = ok(kv);
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject page(List<JsonObject> all, int nowPage, int pageNum) {
        int size = pageNum > 0 ? pageNum : Math.max(all.size(), 1), cur = Math.max(nowPage, 1);
        List<JsonObject> slice = all.stream().skip((long) (cur - 1) * size).limit(size).collect(Collectors.toList());
        return obj("pageSize", size, "totalCount", all.size(), "totalPage", (all.size() + size - 1) / size,
                "currentPage", cur, "items", arr(slice));
    }

    static JsonObject result(int id, int newId, int dataState) {
        return obj("id", id, "newId", newId, "state", 0, "dataState", dataState, "mess", "", "downTime", now());
    }

    private int newId() {
        return ids.incrementAndGet();
    }

    private static List<JsonObject> select(Collection<Row> rows, Predicate<Row> p, Comparator<Row> order) {
        return rows.stream().filter(p).sorted(order).map(r -> r.o.deepCopy()).collect(Collectors.toList());
    }

    private static Comparator<Row> by(String f) {
        return Comparator.comparingInt(r -> r.i(f));
    }

    private JsonObject user(User u) {
        return GSON.toJsonTree(u).getAsJsonObject();
    }

    private User userByMobile(String mobile) {
        return users.values().stream().filter(u -> !mobile.isEmpty() && mobile.equals(u.uMobile)).findFirst().orElse(null);
    }

    private User newUser() {
        User u = new User(newId());
        users.put(u.uId, u);
        return u;
    }

    private static boolean expired(User u) {
        return !u.memberDate.isEmpty() && u.memberDate.compareTo(now().substring(0, 10)) < 0;
    }

    /** 验证码：0 对，7 错，9 超时（10 分钟）。用过即作废。 */
    private int checkCode(String mobile, String yzm) {
        Row c = codes.get(mobile);
        if (c == null || yzm.isEmpty() || !yzm.equals(c.s("yzm"))) return 7;
        codes.remove(mobile);
        return System.currentTimeMillis() - c.t > 10 * 60_000 ? 9 : 0;
    }

    private String storeImage(byte[] data, String fileName) {
        String ext = fileName == null ? "" : fileName.replaceFirst("^.*?(\\.[A-Za-z]{3,4})?$", "$1").toLowerCase(Locale.ROOT);
        String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/" + newId() + (ext.isEmpty() ? ".png" : ext);
        images.put(name, data);
        return name;
    }

    private void logDelete(int uid, int type, int dataId) {
        dels.add(new Row(obj("id", newId(), "uid", uid, "type", type, "dataId", dataId, "remark", "", "remark1", "", "opTime", now())));
    }

    private Row pubByNum(String num) {
        return pubs.values().stream().filter(p -> p.s("num").equals(num)).findFirst().orElse(null);
    }

    private int goodNum(String titleId) {
        return (int) likes.stream().filter(k -> k.startsWith(titleId + "|")).count();
    }

    /** 发现列表的一条（ThirdFragment.PubicBytitle.ListBean / PublicByUid ItemsBean）。 */
    private JsonObject pubJson(Row p) {
        JsonObject o = rec(p.o, "id,uid,style,isTop,orderId,ltype,states,endstate",
                "num,uname,titleId,titles,imgPath,imgUrl,contents,createTime,changeTime,cpath,curl,remark,remark1,remark2,remark3,remark4,remark5,remark6,shareUrl");
        o.addProperty("goodNum", goodNum(p.s("titleId")));
        o.addProperty("redNum", views.getOrDefault(p.s("titleId"), 0));
        return o;
    }

    private JsonObject pubList(Req r, Predicate<Row> p, Comparator<Row> order) {
        List<JsonObject> all = pubs.values().stream().filter(p).sorted(order).map(this::pubJson).collect(Collectors.toList());
        JsonObject pg = page(all, r.i("nowPage"), r.i("pageNum"));
        return ok("list", pg.get("items"), "delList", new JsonArray(), "tDelList", new JsonArray());
    }

    /** 分类上传（shareDetail_synDetailListType 和 userDetail_synTbUserDetail 共用）：按 (uid,localId) 增改，3 删除。 */
    private JsonObject syncTypes(Req r) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject e : r.list("data", "shareList", "TbUserDetailListType")) {
            int us = num(e, "updateState"), sent = num(e, "id");
            String key = num(e, "uid") + "|" + num(e, "localId");
            Row old = types.get(key);
            int id = old != null ? old.i("id") : sent > 0 && us != 1 ? sent : newId();
            if (us == 3) {
                types.remove(key);
            } else {
                JsonObject o = rec(e, TYPE_I, TYPE_S);
                o.addProperty("id", id);
                types.put(key, new Row(o));
            }
            res.add(result(sent, id, us));
        }
        return ok("list1", arr(res));
    }

    // ===================================================== endpoints

    private JsonObject dispatch(String name, Req r) {
        User u;
        Row row;
        List<JsonObject> l;
        switch (name) {
            // ---------------- 用户
            case "user_addTouristUser":
                u = newUser();
                u.uNickName = "游客" + u.uId;
                return ok("list", arr(List.of(user(u))));
            case "user_getYzm": {
                String mobile = r.s("uMobile");
                if (mobile.isEmpty()) return fail(1, "手机号为空", "list", new JsonArray());
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(mobile, new Row(obj("yzm", code)));
                u = userByMobile(mobile);
                return ok("list", arr(List.of(obj("uname", u == null ? "" : u.uNickName, "yzm", code, "type", r.s("type"), "mobile", mobile))));
            }
            case "user_logonCatOrDetail": {
                String mobile = r.s("uMobile");
                int c = checkCode(mobile, r.s("yzm"));
                if (c != 0) return fail(c, c == 7 ? "验证码错误" : "验证码超时", "list", new JsonArray());
                u = userByMobile(mobile);
                if (u == null) {
                    u = newUser();
                    u.uMobile = mobile;
                    u.uNickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                    u.uIsActive = 1;
                }
                if (expired(u)) return fail(10, "会员已过期", "list", arr(List.of(user(u))));
                return ok("list", arr(List.of(user(u))));
            }
            case "user_updateUserDetail": {
                String mobile = r.s("uMobile");
                int c = checkCode(mobile, r.s("yzm"));
                if (c != 0) return fail(c, c == 7 ? "验证码错误" : "验证码超时", "list", new JsonArray());
                u = users.get(r.i("uId"));
                User other = userByMobile(mobile);
                if (other != null && other != u) return fail(10, "该手机号已绑定其他账号", "list", arr(List.of(user(other))));
                if (u == null) return fail(1, "用户不存在", "list", new JsonArray());
                if (expired(u)) return fail(11, "会员已过期", "list", arr(List.of(user(u))));
                u.uMobile = mobile;
                u.uIsActive = 1;
                return ok("list", arr(List.of(user(u))));
            }
            case "user_getUserMes":
                u = users.get(r.i("uid"));
                return u == null ? fail(1, "用户不存在", "list", new JsonArray()) : ok("list", arr(List.of(user(u))));
            case "user_updateUserMess":
                u = users.get(r.i("uid"));
                if (u == null) return fail(1, "用户不存在");
                if (r.has("uNickName")) u.uNickName = r.s("uNickName");
                if (r.has("upesontag")) u.uPersontag = r.s("upesontag");
                return ok("message", "修改成功");
            case "user_uploadTitleImg":
                u = users.get(r.i("uid"));
                if (u == null || !r.files.containsKey("uploadImage")) return fail(1, "上传失败");
                u.uPortrait = storeImage(r.files.get("uploadImage"), r.fileNames.get("uploadImage"));
                return ok("message", u.uPortrait);
            case "ImageTest_uploadImage":
                u = users.get(r.i("id"));
                if (u == null || !r.files.containsKey("doc")) return obj("state", "1", "path", "", "message", "上传失败");
                u.uBackgroundImage = storeImage(r.files.get("doc"), r.fileNames.get("doc"));
                return obj("state", "0", "path", u.uBackgroundImage, "message", "");
            case "user_findDetailMember":
                u = users.get(r.i("uId"));
                return ok("list", arr(List.of(obj("uid", r.i("uId"), "memberDate", u == null ? "" : u.memberDate))));
            case "user_updateMacDetail":
                devices.put(r.i("uid"), new Row(obj("uid", r.i("uid"), "uClintAddr", r.s("uClintAddr"), "uTocode", r.s("uTocode"), "pushMac", r.s("pushMac"))));
                return ok();
            case "user_findTbUserMacDetail":
                row = devices.get(r.i("uid"));
                return ok("list", arr(row == null ? List.of() : List.of(row.o.deepCopy())));
            case "user_deleteTbUserMacDetail":
                row = devices.get(r.i("uid"));
                if (row != null) row.o.addProperty("uClintAddr", r.s("uClintAddr"));
                return ok();
            case "user_addStatisticalRecord":
                stats.add(new Row(obj("uid", r.i("uid"), "type", r.s("type"), "version", r.s("version"), "phoneType", r.s("phoneType"),
                        "userOpenId", r.s("userOpenId"), "createTime", now())));
                return ok();

            // ---------------- 清单、子项、分类、勾选状态
            case "shareDetail_downDetailListType": {
                long since = r.i("synType") == 1 ? 0 : since(r.s("changeTime"));
                return ok("list1", arr(select(types.values(), x -> x.i("uid") == r.i("uId") && x.t >= since, by("orderId"))));
            }
            case "shareDetail_synDetailListType":
            case "userDetail_synTbUserDetail":
                return syncTypes(r);
            case "shareDetail_downDetailList": {
                long since = r.i("synType") == 1 ? 0 : since(r.s("changeTime"));
                int uid = r.i("uId");
                List<JsonObject> ti = select(titles.values(), x -> x.i("uid") == uid && x.t >= since, by("orderId"));
                List<JsonObject> it = select(items.values(), x -> x.i("uid") == uid && x.t >= since, by("orderId"));
                List<JsonObject> de = select(dels, x -> x.i("uid") == uid && x.t >= since, by("id"));
                return ok("list1", arr(ti), "page1", page(it, 1, 0), "list3", arr(de), "list2", new JsonArray());
            }
            case "shareDetail_synDetailUserList": {
                List<JsonObject> res1 = new ArrayList<>(), res2 = new ArrayList<>();
                for (JsonObject e : r.list("dataTitle", "shareList")) {
                    int us = num(e, "updateState"), sent = num(e, "id"), uid = num(e, "uid");
                    String titleId = str(e, "titleId"), key = uid + "|" + titleId;
                    Row old = titles.get(key);
                    if (titleId.isEmpty()) {
                        JsonObject bad = result(sent, sent, us);
                        bad.addProperty("state", 2);
                        bad.addProperty("mess", "titleId为空");
                        res1.add(bad);
                    } else if (us == 3) {
                        if (old != null) {
                            titles.remove(key);
                            logDelete(uid, 2, old.i("id"));
                            items.values().removeIf(x -> {
                                boolean d = x.i("uid") == uid && x.s("titleId").equals(titleId);
                                if (d) logDelete(uid, 3, x.i("id"));
                                return d;
                            });
                        }
                        res1.add(result(sent, sent, us));
                    } else {
                        int id = old != null ? old.i("id") : us != 1 && sent > 0 ? sent : newId();
                        JsonObject o = rec(e, TITLE_I, TITLE_S);
                        o.addProperty("id", id);
                        titles.put(key, new Row(o));
                        int puid = num(o, "puid");
                        if (old == null && num(o, "sourceType") == 1 && puid != 0 && puid != uid) { // 转发来的清单
                            User from = users.get(puid);
                            JsonObject f = rec(o, "id,uid,orderId,states,endstate,ltype", "titleId,titles,pname,imgPath,imgUrl,nums,createTime,changeTime,contents,localIds,sdesc,cpath,curl,shareUrl,remark,remark1,remark2,remark3,remark4,remark5,remark6");
                            f.addProperty("style", num(o, "styles"));
                            f.addProperty("puid", String.valueOf(puid));
                            f.addProperty("pimg", from == null ? "" : from.uPortrait);
                            forwards.computeIfAbsent(uid, k -> new ArrayList<>()).add(f);
                        }
                        res1.add(result(sent, id, us));
                    }
                }
                for (JsonObject e : r.list("data", "shareList")) {
                    if (!e.has("ltype") && e.has("lType")) e.add("ltype", e.get("lType"));
                    int us = num(e, "updateState"), sent = num(e, "id"), uid = num(e, "uid");
                    String titleId = str(e, "titleId"), localIds = str(e, "localIds");
                    if (us == 3) {
                        if (items.remove(uid + "|" + sent) != null) logDelete(uid, 3, sent);
                        res2.add(result(sent, sent, us));
                        continue;
                    }
                    Row old = items.get(uid + "|" + sent);
                    if (us == 1 && !localIds.isEmpty()) { // 重发的新增：同一清单同一 localIds 视为同一子项
                        old = items.values().stream().filter(x -> x.i("uid") == uid && x.s("titleId").equals(titleId)
                                && x.s("localIds").equals(localIds)).findFirst().orElse(null);
                    }
                    int id = old != null ? old.i("id") : us != 1 && sent > 0 ? sent : newId();
                    JsonObject o = rec(e, ITEM_I, ITEM_S);
                    o.addProperty("id", id);
                    items.put(uid + "|" + id, new Row(o));
                    if (sent < 0 && id != sent) { // 本地负 id 换成服务器 id，已上传的勾选状态跟着换
                        remap.put(uid + "|" + titleId + "|" + sent, id);
                        Row st = states.remove(uid + "|" + titleId + "|" + sent);
                        if (st != null) {
                            st.o.addProperty("ccId", id);
                            st.t = System.currentTimeMillis();
                            states.put(uid + "|" + titleId + "|" + id, st);
                        }
                    }
                    res2.add(result(sent, id, us));
                }
                return ok("list1", arr(res1), "list2", arr(res2), "list3", new JsonArray());
            }
            case "shareDetail_findDetaileListClassMess": {
                row = titles.get(r.i("uId") + "|" + r.s("titleId"));
                l = select(items.values(), x -> x.i("uid") == r.i("uId") && x.s("titleId").equals(r.s("titleId")), by("orderId"));
                JsonArray list2 = arr(row == null ? List.of() : List.of(row.o.deepCopy()));
                return row == null && l.isEmpty() ? fail(1, "无数据", "list1", new JsonArray(), "list2", list2)
                        : ok("list1", arr(l), "list2", list2);
            }
            case "shareDetail_findDetailListTitleOpen":
                return ok("list", arr(select(titles.values(), x -> x.i("uid") == r.i("uId") && x.i("openState") == 1, by("orderId"))));
            case "shareDetail_downDUserDetailListStates": {
                long since = since(r.s("changeTime"));
                l = select(states.values(), x -> x.i("uid") == r.i("uId") && (r.s("titleId").isEmpty() || x.s("titleId").equals(r.s("titleId")))
                        && x.t >= since, by("id"));
                return ok("page1", page(l, 1, 0));
            }
            case "shareDetail_synDUserDetailListStates": {
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject e : r.list("data", "shareList")) {
                    int us = num(e, "updateState"), sent = num(e, "id"), uid = num(e, "uid"), ccId = num(e, "ccId");
                    String titleId = str(e, "titleId");
                    ccId = remap.getOrDefault(uid + "|" + titleId + "|" + ccId, ccId);
                    String key = uid + "|" + titleId + "|" + ccId;
                    if (us == 3) {
                        if (states.remove(key) == null) states.values().removeIf(x -> x.i("uid") == uid && x.i("id") == sent);
                        res.add(result(sent, sent, us));
                        continue;
                    }
                    Row old = states.get(key);
                    int id = old != null ? old.i("id") : newId();
                    JsonObject o = rec(e, STATE_I, STATE_S);
                    o.addProperty("id", id);
                    o.addProperty("ccId", ccId);
                    states.put(key, new Row(o));
                    res.add(result(sent, id, us));
                }
                return ok("list", arr(res));
            }
            case "shareDetail_findDetailListClass1Download":
                return ok("list", arr(forwards.getOrDefault(r.i("uId"), List.of())), "delList", new JsonArray(), "tDelList", new JsonArray());
            case "shareDetail_delDUserDetailListClass1Download":
                forwards.remove(r.i("uId"));
                return ok();

            // ---------------- 发现（公开清单）、点赞、浏览
            case "userDetail_addDetailPulic": {
                l = r.list("data", "class1");
                if (l.isEmpty()) return fail(1, "没有清单内容", "list", new JsonArray());
                JsonObject first = l.get(0);
                int uid = num(first, "uid");
                String titleId = str(first, "titleId"), key = uid + "|" + titleId;
                Row old = pubs.get(key), title = titles.get(key);
                u = users.get(uid);
                List<JsonObject> its = new ArrayList<>();
                for (JsonObject e : l) {
                    if (!e.has("ltype") && e.has("lType")) e.add("ltype", e.get("lType"));
                    its.add(rec(e, ITEM_I, ITEM_S));
                }
                its.sort(Comparator.comparingInt(x -> num(x, "orderId")));
                String img = title != null && !title.s("imgPath").isEmpty() ? title.s("imgPath") : str(first, "imgPath");
                JsonObject o = obj("id", old != null ? old.i("id") : newId(), "uid", uid, "titleId", titleId,
                        "num", old != null ? old.s("num") : String.valueOf(newId()),
                        "titles", str(first, "titles").isEmpty() && title != null ? title.s("titles") : str(first, "titles"),
                        "uname", u != null && !u.uNickName.isEmpty() ? u.uNickName : r.s("oldName"),
                        "imgPath", img, "style", title != null ? title.i("styles") : 0, "contents", str(first, "contents"),
                        "ltype", num(first, "ltype"), "createTime", old != null ? old.s("createTime") : now(), "changeTime", now(),
                        "push", old != null ? old.i("push") : 0, "carousel", old != null ? old.i("carousel") : 0, "items", arr(its));
                pubs.put(key, new Row(o));
                return ok("list", arr(List.of(obj("state", 0, "num", str(o, "num")))));
            }
            case "userDetail_findDetailPubicByNew":
                return pubList(r, x -> true, Comparator.comparing((Row x) -> x.s("createTime")).thenComparingInt(x -> x.i("id")).reversed());
            case "userDetail_findDetailPubicByPush":
                return pubList(r, x -> x.i("push") == 1, Comparator.comparing((Row x) -> x.s("changeTime")).reversed());
            case "userDetail_findDetailPubicBytitle":
                return pubList(r, x -> x.i("carousel") == 1, Comparator.comparing((Row x) -> x.s("changeTime")).reversed());
            case "userDetail_findDetailPubicByUid": {
                List<JsonObject> all = pubs.values().stream().filter(x -> x.i("uid") == r.i("uId"))
                        .sorted(Comparator.comparing((Row x) -> x.s("changeTime")).reversed()).map(this::pubJson).collect(Collectors.toList());
                return ok("page", page(all, r.i("nowPage"), r.i("pageNum")));
            }
            case "userDetail_redDetailPubicMess": {
                row = pubByNum(r.s("num"));
                if (row == null) return fail(1, "无数据", "list", new JsonArray());
                JsonObject head = pubJson(row);
                l = new ArrayList<>();
                for (JsonElement e : row.o.getAsJsonArray("items")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    for (String f : new String[]{"uname", "num", "goodNum", "redNum", "isTop", "states"}) o.add(f, head.get(f));
                    l.add(o);
                }
                return ok("list", arr(l), "delList", new JsonArray(), "tDelList", new JsonArray());
            }
            case "userDetail_updateDetailPublicOption": {
                row = pubByNum(r.s("num"));
                int type = r.i("type");
                if (row == null || type < 1 || type > 4) return fail(1, "修改失败");
                row.o.addProperty(type <= 2 ? "push" : "carousel", type == 1 || type == 3 ? 1 : 0);
                if (type == 1 || type == 3) row.o.addProperty("changeTime", now());
                return ok("list", new JsonArray(), "delList", new JsonArray(), "tDelList", new JsonArray());
            }
            case "userDetail_deleteDetailPublicOption": {
                row = pubByNum(r.s("num"));
                if (row == null) return fail(1, "删除失败");
                pubs.values().remove(row);
                String titleId = row.s("titleId");
                likes.removeIf(k -> k.startsWith(titleId + "|"));
                views.remove(titleId);
                return ok("list", new JsonArray(), "delList", new JsonArray(), "tDelList", new JsonArray());
            }
            case "userDetail_updateTbUserDetailAdsGoodnum": {
                String titleId = r.s("titleId");
                if (titleId.isEmpty()) return fail(1, "titleId为空");
                if (r.s("type").equals("1")) {
                    views.merge(titleId, 1, Integer::sum);
                    return ok();
                }
                if (!likes.add(titleId + "|" + r.i("uId"))) return fail(4, "已点过赞");
                return ok("list", new JsonArray(), "delList", new JsonArray(), "tDelList", new JsonArray());
            }
            case "userDetail_downTbUserDetailAdsGoodnum": {
                String titleId = r.s("titleId");
                row = pubs.get(r.i("uId") + "|" + titleId);
                return ok("list", arr(List.of(obj("id", row == null ? 0 : row.i("id"), "titleId", titleId, "uid", r.i("uId"),
                        "goodNum", goodNum(titleId), "redNum", views.getOrDefault(titleId, 0), "noNum", 0,
                        "changeTime", row == null ? now() : row.s("changeTime"), "remark1", "", "remark2", ""))));
            }
            case "userDetail_findTbDetailPublicGoodNumIsExists": {
                row = pubByNum(r.s("num"));
                String titleId = row != null ? row.s("titleId") : r.s("num");
                return likes.contains(titleId + "|" + r.i("uId")) ? ok() : fail(1, "未点赞");
            }
            case "userDetail_findTbUserDetailListTitleOpenMess":
                l = select(items.values(), x -> x.i("uid") == r.i("uId") && x.s("titleId").equals(r.s("titleId")), by("orderId"));
                l.forEach(o -> {
                    o.add("changetime", o.get("changeTime"));
                    o.add("lType", o.get("ltype"));
                });
                return ok("list", arr(l));
            case "userDetail_upDetaileImg": {
                String path = r.files.containsKey("uploadImage") ? storeImage(r.files.get("uploadImage"), r.fileNames.get("uploadImage")) : "";
                return ok("list", arr(List.of(obj("path", path))));
            }

            // ---------------- 留言、协作者改状态、红点
            case "userDetail_addTbUserDetailLy": {
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject e : r.list("data", "ly")) {
                    JsonObject o = rec(e, LY_I, LY_S);
                    int id = newId();
                    o.addProperty("id", id);
                    o.addProperty("changeTime", now());
                    lys.put(id, new Row(o));
                    res.add(result(num(e, "id"), id, num(e, "updateState") == 0 ? 1 : num(e, "updateState")));
                }
                return ok("list", arr(res));
            }
            case "userDetail_findTbUserDetailLy": {
                long since = since(r.s("changeTime"));
                l = select(lys.values(), x -> x.s("titleId").equals(r.s("titleId")) && x.t >= since, by("id"));
                return ok("page", page(l, 1, 0));
            }
            case "userDetail_delTbUserDetailLy":
                row = lys.get(r.i("id"));
                if (row != null && row.i("lyUid") != r.i("uId") && row.i("uid") != r.i("uId")) return fail(1, "无权删除");
                lys.remove(r.i("id"));
                return ok();
            case "userDetail_addTbUserDetailLyStates": {
                String key = r.i("uId") + "|" + r.s("titleId") + "|" + r.i("id");
                pending.put(key, new Row(obj("id", newId(), "uid", r.i("uId"), "titleId", r.s("titleId"), "ccId", r.i("id"),
                        "changeTime", now(), "remark", "", "states", String.valueOf(r.i("type")), "cuId", r.i("cuId"))));
                return ok("list", new JsonArray());
            }
            case "userDetail_findTbUserDetailLyStates":
            case "userDetail_delTbUserDetailLyStates": {
                Predicate<Row> p = x -> x.i("uid") == r.i("uId") && (r.s("type").equals("0") || r.s("titleId").isEmpty()
                        || x.s("titleId").equals(r.s("titleId")));
                if (name.startsWith("userDetail_del")) {
                    pending.values().removeIf(p);
                    return ok();
                }
                return ok("list", arr(select(pending.values(), p, by("id"))));
            }
            case "userDetail_addTbUserDetailLyCompareTimeTz":
                tz.add(new Row(obj("titleId", r.s("titleId"), "uId", r.i("uId"), "cuId", r.i("cuId"))));
                return ok();
            case "userDetail_findTbUserDetailLyCompareTimeManny": {
                int me = r.i("cuId");
                Map<String, Long> latest = new LinkedHashMap<>();
                for (JsonObject e : r.list("data", "ly")) latest.put(str(e, "titleId"), 0L);
                for (Row x : tz) if (latest.containsKey(x.s("titleId")) && x.i("cuId") != me) latest.merge(x.s("titleId"), x.t, Math::max);
                for (Row x : lys.values()) if (latest.containsKey(x.s("titleId")) && x.i("lyUid") != me) latest.merge(x.s("titleId"), x.t, Math::max);
                l = latest.entrySet().stream().filter(e -> e.getValue() > 0)
                        .map(e -> obj("titleId", e.getKey(), "changeTime", fmt(e.getValue()))).collect(Collectors.toList());
                return ok("list", arr(l));
            }

            // ---------------- 通讯录、找人
            case "userDetail_downTbuserSays":
                l = select(says.values(), x -> x.i("uid") == r.i("uId"), by("id"));
                l.forEach(o -> {
                    User f = users.get(num(o, "puid"));
                    o.addProperty("userIdOne", f != null ? f.userIdOne : num(o, "puid"));
                });
                return ok("page", page(l, 1, 0));
            case "userDetail_synTbUserSays": {
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject e : r.list("data", "says")) {
                    int us = num(e, "updateState"), sent = num(e, "id"), uid = num(e, "uid");
                    String key = uid + "|" + num(e, "puid");
                    if (us == 3) {
                        if (says.remove(key) == null) says.values().removeIf(x -> x.i("uid") == uid && x.i("id") == sent);
                        res.add(result(sent, sent, us));
                        continue;
                    }
                    Row old = says.get(key);
                    int id = old != null ? old.i("id") : newId();
                    JsonObject o = rec(e, SAYS_I, SAYS_S);
                    o.addProperty("id", id);
                    says.put(key, new Row(o));
                    res.add(result(sent, id, us));
                }
                return ok("list1", arr(res));
            }
            case "userDetail_findTbuserSaysByUser":
                l = new ArrayList<>();
                for (Row x : says.values()) {
                    User f = x.i("uid") == r.i("uId") ? users.get(x.i("puid")) : null;
                    if (f != null) l.add(obj("uId", f.uId, "uNickName", f.uNickName, "uPortrait", f.uPortrait));
                }
                return ok("list", arr(l), "delList", new JsonArray(), "tDelList", new JsonArray());
            case "appFrends_getTbUserFrendsByName": {
                String q = r.s("uName"), type = r.s("type");
                int me = r.i("uId");
                List<JsonObject> all = users.values().stream().filter(x -> x.uId != me && (type.equals("1") ? x.uMobile.equals(q)
                        : type.equals("2") ? x.uEmail.equalsIgnoreCase(q) : !q.isEmpty() && x.uNickName.contains(q))).map(x -> {
                    boolean friend = says.containsKey(me + "|" + x.uId);
                    return obj("id", x.uId, "uid", x.uId, "userIdOne", x.userIdOne, "uname", x.uNickName, "titleImg", x.uPortrait,
                            "uPersonTag", x.uPersontag, "backImage", x.uBackgroundImage, "weixingOpenId", "",
                            "attentionState", friend ? "1" : "0", "attState", friend ? 1 : 0, "isV", 0, "isFrends", friend ? 1 : 0);
                }).collect(Collectors.toList());
                return all.isEmpty() ? NOTHING : ok("count", all.size(), "list", page(all, r.i("nowPage"), r.i("pageNum")).get("items"));
            }
            default:
                return null;
        }
    }
}
