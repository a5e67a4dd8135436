// Stand-in for the app's backend (not part of the app): a small working server on the JDK's HTTP server and
// Gson. It answers every path the same on any host name, keeps its state in memory and loads its catalogue
// from catalogue.json. Start it alone with main(), or from tests with start()/stop().
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    private static final String SALT = "YOUR_SIGN_SALT";
    private static final Gson GSON = new Gson();
    // the day's six tasks: the first four are rewards ("complete"), the last two targets ("standard")
    private static final String LOGIN = "登录", SIGNUP = "报名活动", WALK = "制定步行计划", FOOD = "制定饮食计划",
            STEPS = "步数达标", EAT = "饮食达标";
    private static final String[] TASKS = {LOGIN, SIGNUP, WALK, FOOD, STEPS, EAT};
    private static final int[] TASK_LOVE = {2, 5, 5, 5, 10, 5};
    private static final int EAT_LIMIT = 2000;

    private static BackendServer running;

    private final List<HttpServer> servers = new ArrayList<>();
    private final Catalogue cat;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    static class Catalogue {
        String site;
        JsonArray food;
        List<Project> donation;
        List<Act> activity;
        List<Item> items;
        List<String> tips;
        List<Object> sysmsg;
        Map<String, String> pages;
    }

    static class Project {
        String donation_id, name, banner, content, donation_type, donation_side, donation_pic, recipient,
                recipient_pic, donation_material, start_time, end_time, update_time, create_time;
        int donation_target, donation_num, status;
        JsonArray events;
    }

    static class Act {
        String activity_id, name, summary, content, banner, activity_place, active_type, joinNum, start_time,
                end_time, update_time;
        int status;
        JsonArray events;
    }

    static class Item {
        String item_id, name;
        int love;
    }

    /** A user; the fields that are not transient are the login answer. */
    static class User {
        String uid, user_token, nickname = "", gender = "", height = "", weight = "", avatar = "", login_type,
                code, reg_time = today();
        int isLogin;
        transient String mobile, password, openid, access_token, registration_id;
        transient int love, loveTotal;
        transient final Map<String, Integer> steps = new HashMap<>(), calories = new HashMap<>();
        transient final List<Entry> ledger = new ArrayList<>();   // love earned: des, love
        transient final List<Entry> packages = new ArrayList<>(); // packages held: title
        transient final List<Entry> donations = new ArrayList<>(); // des = donation id, love = packages given
        transient final Map<String, Set<String>> redeemed = new HashMap<>(); // day -> gift items redeemed
        transient final Set<String> friends = new LinkedHashSet<>(), follows = new HashSet<>();
        transient final Map<String, String> signups = new LinkedHashMap<>(); // activity id -> day
        transient final List<Object> msgs = new ArrayList<>(), sysmsgs = new ArrayList<>();
    }

    static class Entry {
        final String date, des;
        final int love;

        Entry(String date, String des, int love) {
            this.date = date;
            this.des = des;
            this.love = love;
        }
    }

    static class Failure extends RuntimeException {
        final int errorno;

        Failure(int errorno, String errormsg) {
            super(errormsg);
            this.errorno = errorno;
        }
    }

    /** Starts the server once (ports from stub.http.port / stub.https.port) and returns it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null)
            running = new BackendServer();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer server : running.servers)
                server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in serving http/https on " + System.getProperty("stub.address", "127.0.0.1"));
    }

    private BackendServer() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("stub.catalogue", "stubs/stubs/server/catalogue.json")), UTF_8)) {
            cat = GSON.fromJson(in, Catalogue.class);
        }
        serve(HttpServer.create(), Integer.getInteger("stub.http.port", 80));
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        serve(https, Integer.getInteger("stub.https.port", 443));
    }

    private void serve(HttpServer server, int port) throws IOException {
        try {
            server.bind(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), port), 0);
        } catch (BindException e) {
            // already served, e.g. by this class loaded again in another class loader of the same test run
            System.err.println("port " + port + " in use: " + e.getMessage());
            return;
        }
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    private static SSLContext sslContext() throws IOException {
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore",
                System.getProperty("javax.net.ssl.trustStore", "target/stub.p12")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
        // the scheme each path was last asked over, kept where a test in any class loader reads it
        System.setProperty("stub.scheme" + path, exchange instanceof HttpsExchange ? "https" : "http");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        synchronized (this) {
            // query, form and multipart fields are merged: every path takes GET and POST alike
            Map<String, String> params = new HashMap<>();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            parse(exchange.getRequestURI().getRawQuery(), params);
            if (contentType != null && contentType.contains("multipart/"))
                multipart(body, params);
            else
                parse(new String(body, UTF_8), params);

            if (uploads.containsKey(path)) {
                type = "image/jpeg";
                out = uploads.get(path);
            } else if (path.endsWith(".png")) {
                type = "image/png";
                out = placeholder(path);
            } else if (path.endsWith(".html")) {
                type = "text/html; charset=utf-8";
                String page = cat.pages.get(path);
                code = page == null ? 404 : 200;
                out = (page == null ? "<html><body>404</body></html>" : page).getBytes(UTF_8);
            } else if (path.startsWith("/sns/")) {
                out = GSON.toJson(weixin(path, params)).getBytes(UTF_8);
            } else {
                JsonObject answer = new JsonObject();
                try {
                    JsonElement data = GSON.toJsonTree(api(path, params));
                    answer.addProperty("status", 1);
                    answer.add("data", data);
                } catch (Failure f) {
                    answer.addProperty("status", 0);
                    answer.addProperty("errorno", f.errorno);
                    answer.addProperty("errormsg", f.getMessage());
                }
                out = GSON.toJson(answer).getBytes(UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Reads the parts of a multipart body, with or without the closing "--"; a file part goes in "_file". */
    private static void multipart(byte[] body, Map<String, String> params) {
        String text = "\r\n" + new String(body, ISO_8859_1);
        int first = text.indexOf("\r\n--");
        if (first < 0)
            return;
        String delimiter = text.substring(first, text.indexOf("\r\n", first + 2));
        for (String part : text.split(Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || head < 0)
                continue;
            String headers = part.substring(0, head);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(head + 4);
            if (headers.contains("filename="))
                params.put("_file:" + name, value);
            else
                params.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }

    /** A plain PNG in a colour of its own for each path. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int y = 0; y < 90; y++)
            for (int x = 0; x < 160; x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The two WeChat sign-in calls: a token and an openid made from the code, and a nickname. */
    private Map<String, Object> weixin(String path, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        // Any code yields a token here, even a missing one, which is hashed as the text "null",
        // and appid and secret are not read; WeChat's access_token call instead checks appid and
        // secret and answers with an error code for a code that is invalid, expired or already
        // used.
        if (path.endsWith("access_token")) {
            String id = md5(String.valueOf(p.get("code")));
            r.put("access_token", "wx" + id);
            r.put("refresh_token", "wr" + id);
            r.put("expires_in", "7200");
            r.put("openid", "o" + id.substring(0, 16));
        } else {
            String openid = String.valueOf(p.get("openid"));
            r.put("openid", openid);
            r.put("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            r.put("headimgurl", cat.site + "/img/wx_" + openid + ".png");
            r.put("access_token", p.get("access_token"));
        }
        return r;
    }

    private Object api(String path, Map<String, String> p) {
        checkSign(p);
        User u = null;
        if (p.containsKey("uid") && (u = users.get(p.get("uid"))) == null)
            throw new Failure(10003, "用户不存在，请重新登录");
        if (p.containsKey("user_token") && (u == null || !u.user_token.equals(p.get("user_token"))))
            throw new Failure(10003, "登录已失效，请重新登录");
        if (u == null && !path.matches("/user/(reg|login|thirdlogin|findPasswd|wenxin)|/food/foodlist"))
            throw new Failure(10003, "请先登录");
        String day = today();
        switch (path) {
            case "/user/reg": {
                need(p, "mobile", "password");
                if (byMobile(p.get("mobile")) != null)
                    throw new Failure(10015, "该手机号已注册");
                checkSmsCode(p);
                u = newUser("1");
                u.mobile = p.get("mobile");
                u.password = p.get("password");
                u.registration_id = p.get("registration_id");
                return u;
            }
            case "/user/login": {
                need(p, "mobile", "password");
                u = byMobile(p.get("mobile"));
                if (u == null)
                    throw new Failure(10014, "该手机号未注册");
                if (!u.password.equals(p.get("password")))
                    throw new Failure(10010, "密码错误");
                return login(u, p);
            }
            case "/user/thirdlogin": {
                need(p, "openid", "login_type");
                for (User o : users.values())
                    if (p.get("openid").equals(o.openid) && p.get("login_type").equals(o.login_type))
                        u = o;
                if (u == null) {
                    u = newUser(p.get("login_type"));
                    u.openid = p.get("openid");
                    // the app encodes the nickname once before the form does
                    u.nickname = URLDecoder.decode(p.getOrDefault("nickname", ""), UTF_8);
                    u.avatar = p.getOrDefault("pic_head", "");
                }
                u.access_token = p.get("access_token");
                return login(u, p);
            }
            case "/user/findPasswd": {
                need(p, "mobile", "password");
                u = byMobile(p.get("mobile"));
                if (u == null)
                    throw new Failure(10014, "该手机号未注册");
                checkSmsCode(p);
                u.password = p.get("password");
                return u;
            }
            case "/user/password":
                need(p, "password", "newpassword");
                if (!u.password.equals(p.get("password")))
                    throw new Failure(10010, "原密码错误");
                u.password = p.get("newpassword");
                return u;
            case "/user/updateprofile":
                u.gender = p.getOrDefault("gender", u.gender);
                u.height = p.getOrDefault("height", u.height);
                u.weight = p.getOrDefault("weight", u.weight);
                return new JsonObject();
            case "/user/nickname": {
                need(p, "nickname");
                u.nickname = p.get("nickname");
                Map<String, Object> r = new LinkedHashMap<>();
                String invite = p.getOrDefault("code", "");
                if (!invite.isEmpty()) {
                    User friend = null;
                    for (User o : users.values())
                        if (invite.equalsIgnoreCase(o.code) && o != u)
                            friend = o;
                    if (friend != null) {
                        befriend(u, friend);
                        befriend(friend, u);
                    }
                    r.put("code_result", map("msg", friend != null ? "已成为好友" : "邀请码无效"));
                }
                return r;
            }
            case "/user/upload": {
                String file = p.containsKey("_file:file") ? p.get("_file:file") : p.get("_file:pic");
                if (file == null)
                    throw new Failure(10001, "没有上传文件");
                String name = "/uploads/" + u.uid + "_" + (uploads.size() + 1) + ".jpg";
                uploads.put(name, file.getBytes(ISO_8859_1));
                return map("file", cat.site + name);
            }
            case "/user/avatar":
                need(p, "avatar");
                u.avatar = p.get("avatar");
                return map("avatar", u.avatar);
            case "/user/updatewalk": {
                String date = date(p, "upday");
                u.steps.merge(date, number(p, "step"), Math::max);
                if (u.steps.get(date) >= stepTarget(u))
                    award(u, date, STEPS);
                return u;
            }
            case "/user/updatecalorie": {
                String date = date(p, "upday");
                u.calories.put(date, number(p, "calorie"));
                if (u.calories.get(date) > 0 && u.calories.get(date) <= EAT_LIMIT)
                    award(u, date, EAT);
                return u;
            }
            case "/food/foodlist":
                return map("food", cat.food);
            case "/user/setUserLove": {
                String type = p.getOrDefault("type", "");
                if (!type.equals("2") && !type.equals("3"))
                    throw new Failure(10001, "类型错误");
                return map("love", award(u, day, type.equals("2") ? WALK : FOOD));
            }
            case "/user/sixStatus": {
                String date = date(p, "date");
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < TASKS.length; i++)
                    list.add(map("msg", TASKS[i], "status", earned(u, date, TASKS[i]) ? 1 : 0, "type", i < 4 ? 1 : 2));
                return map("list", list);
            }
            case "/user/wenxin":
                return map("message", cat.tips.get(random.nextInt(cat.tips.size())));
            case "/package/loverecordlist": {
                Map<String, Map<String, List<Object>>> days = new TreeMap<>(Comparator.reverseOrder());
                for (Entry e : u.ledger)
                    days.computeIfAbsent(e.date, d -> map("complete", new ArrayList<>(), "standard", new ArrayList<>()))
                            .get(Arrays.asList(TASKS).indexOf(e.des) < 4 ? "complete" : "standard")
                            .add(map("des", e.des, "love", e.love, "finished", 1));
                List<Object> records = new ArrayList<>();
                days.forEach((date, list) -> records.add(map("date", date, "list", list)));
                return map("records", records);
            }
            case "/package/itemlist": {
                Set<String> done = u.redeemed.getOrDefault(day, new HashSet<>());
                List<Object> list = new ArrayList<>();
                for (Item item : cat.items)
                    list.add(map("item_id", item.item_id, "name", item.name, "love", item.love,
                            "status", done.contains(item.item_id) ? 1 : 0));
                return map("love", u.love, "packages", u.packages.size(), "last", done.size() == cat.items.size() ? 1 : 0,
                        "list", list);
            }
            case "/package/itemexchange": {
                String id = first(p, "itemId", "item_id");
                Item item = null;
                for (Item i : cat.items)
                    if (i.item_id.equals(id))
                        item = i;
                if (item == null)
                    throw new Failure(10001, "礼品不存在");
                Set<String> done = u.redeemed.computeIfAbsent(day, d -> new HashSet<>());
                if (done.contains(id))
                    throw new Failure(20003, "已经兑换过了");
                if (u.love < item.love)
                    throw new Failure(20002, "爱心还不够");
                u.love -= item.love;
                done.add(id);
                boolean last = done.size() == cat.items.size();
                if (last)
                    u.packages.add(new Entry(day, "兑换礼包获得", 1));
                return map("love", u.love, "packages", u.packages.size(), "last", last ? 1 : 0);
            }
            case "/user/package": {
                List<Object> list = new ArrayList<>();
                int total = 0;
                if ("1".equals(p.get("donation"))) {
                    for (Entry d : u.donations) {
                        Project pr = project(d.des);
                        list.add(map("title", pr.name, "banner", pr.banner, "num", d.love, "date", d.date));
                        total += d.love;
                    }
                } else {
                    for (Entry e : u.packages)
                        list.add(map("title", e.des, "date", e.date));
                    total = u.packages.size();
                }
                return map("total", total, "list", list);
            }
            case "/donation/donationlist": {
                List<Object> list = new ArrayList<>();
                for (Project pr : cat.donation)
                    list.add(donationRow(pr, u));
                return map("donation", list);
            }
            case "/donation/total": {
                int ahead = 0;
                for (User o : users.values())
                    ahead += o.loveTotal > u.loveTotal ? 1 : 0;
                return map("total", u.loveTotal, "user_count", ahead);
            }
            case "/donation/getdonation": {
                Project pr = project(first(p, "id", "donationId", "donation_id"));
                JsonObject o = donationRow(pr, u);
                o.addProperty("donation_state", pr.status);
                o.addProperty("state", pr.status == 0 ? "募集中" : pr.status == 1 ? "执行中" : "已结束");
                o.addProperty("remain_day", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(pr.end_time))));
                o.addProperty("displayNum", pr.donation_num + "/" + pr.donation_target);
                return o;
            }
            case "/package/donation": {
                Project pr = project(first(p, "donationId", "donation_id", "id"));
                int num = number(p, "num");
                if (pr.status != 0)
                    throw new Failure(20004, "项目已结束募集");
                if (num < 1 || u.packages.size() < num)
                    throw new Failure(20001, "没有足够的幸福包");
                u.packages.subList(0, num).clear();
                u.donations.add(new Entry(day, pr.donation_id, num));
                pr.donation_num += num;
                if (pr.donation_num >= pr.donation_target)
                    pr.status = 1;
                u.msgs.add(0, map("id", pr.donation_id, "type", "1", "name", pr.name,
                        "msg", "你捐赠了" + num + "个幸福包", "date", day, "banner", pr.banner));
                return map("packages", u.packages.size());
            }
            case "/user/rank":
                return rank(u, users.values(), null);
            case "/user/userAlongRank":
                return rank(u, users.values(), project(first(p, "donation_id", "donationId", "id")).donation_id);
            case "/user/friend_rank": {
                String id = first(p, "donation_id", "donationId", "id");
                return rank(u, circle(u), id == null ? null : project(id).donation_id);
            }
            case "/user/friendlist": {
                List<Object> list = new ArrayList<>();
                for (User f : circle(u)) { // the user and the friends: the app leaves the user out
                    list.add(map("uid", f.uid, "nickname", f.nickname, "avatar", f.avatar, "reg_time", f.reg_time));
                }
                return map("list", list);
            }
            case "/user/center": {
                Set<String> projects = new HashSet<>();
                for (Entry d : u.donations)
                    projects.add(d.des);
                return map("love", u.love, "donation", projects.size(), "activity", u.signups.size(),
                        "mypackage", u.packages.size(), "donation_total", donated(u, null),
                        "activity_rank", position(u, users.values(), null),
                        "friend_rank", position(u, circle(u), null));
            }
            case "/activity/activitylist": {
                List<Object> list = new ArrayList<>();
                for (Act a : cat.activity)
                    list.add(activityRow(a, u));
                return map("activity", list);
            }
            case "/activity/getactivity":
                return activityRow(activity(first(p, "id", "activity_id", "activityId")), u);
            case "/activity/activeClick":
                u.follows.add(activity(first(p, "activity_id", "activityId", "id")).activity_id);
                return new JsonObject();
            case "/activity/activeResetClick":
                u.follows.remove(activity(first(p, "activity_id", "activityId", "id")).activity_id);
                return new JsonObject();
            case "/activity/registration": {
                Act a = activity(first(p, "activityId", "activity_id", "id"));
                if (a.status == 9)
                    throw new Failure(20004, "活动已经结束");
                if (u.signups.containsKey(a.activity_id))
                    throw new Failure(20003, "已经报名了");
                u.signups.put(a.activity_id, day);
                award(u, day, SIGNUP);
                u.msgs.add(0, map("id", a.activity_id, "type", "2", "name", a.name, "msg", "报名成功", "date", day,
                        "banner", a.banner));
                return new JsonObject();
            }
            case "/user/activity": {
                Map<String, List<Object>> r = map("begin", new ArrayList<>(), "execute", new ArrayList<>(),
                        "end", new ArrayList<>());
                for (String id : u.signups.keySet()) {
                    Act a = activity(id);
                    r.get(section(a.status)).add(map("activity_id", a.activity_id, "name", a.name,
                            "start_time", a.start_time, "activity_state", String.valueOf(a.status), "banner", a.banner));
                }
                return r;
            }
            case "/user/donation": {
                Map<String, List<Object>> r = map("begin", new ArrayList<>(), "execute", new ArrayList<>(),
                        "end", new ArrayList<>());
                Set<String> seen = new LinkedHashSet<>();
                for (Entry d : u.donations)
                    seen.add(d.des);
                for (String id : seen) {
                    Project pr = project(id);
                    r.get(section(pr.status)).add(map("id", pr.donation_id, "name", pr.name, "banner", pr.banner,
                            "donation_target", pr.donation_target, "donation_num", pr.donation_num,
                            "donation_state", String.valueOf(pr.status),
                            "percent", Math.round(100f * pr.donation_num / pr.donation_target)));
                }
                return r;
            }
            case "/user/msg":
                return u.msgs;
            case "/user/sysmsg": {
                List<Object> list = new ArrayList<>(u.sysmsgs);
                list.addAll(cat.sysmsg);
                return list;
            }
            default:
                throw new Failure(404, "没有这个接口：" + path);
        }
    }

    /** The sign is md5(SALT + sorted key+value + SALT); a value the app had as null went out empty and unsigned. */
    private static void checkSign(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null)
            return;
        List<String> keys = new ArrayList<>(new TreeSet<>(p.keySet()));
        keys.removeIf(k -> k.equals("sign") || k.startsWith("_file:"));
        List<String> empty = new ArrayList<>();
        for (String k : keys)
            if (p.get(k).isEmpty())
                empty.add(k);
        for (int skip = 0; skip < 1 << Math.min(empty.size(), 8); skip++) {
            StringBuilder s = new StringBuilder(SALT);
            for (String k : keys)
                if (!empty.contains(k) || (skip >> empty.indexOf(k) & 1) == 0)
                    s.append(k).append(p.get(k));
            if (md5(s.append(SALT).toString()).equals(sign))
                return;
        }
        throw new Failure(10002, "签名错误");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String date(Map<String, String> p, String key) {
        String date = p.get(key);
        return date == null || date.isEmpty() ? today() : date;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        return m;
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String k : keys)
            if (p.getOrDefault(k, "").isEmpty())
                throw new Failure(10001, "缺少参数" + k);
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys)
            if (p.get(k) != null && !p.get(k).isEmpty())
                return p.get(k);
        return null;
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return (int) Double.parseDouble(p.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            throw new Failure(10001, "参数错误" + key);
        }
    }

    /** The SMS code is sent by the SMS service and cannot be checked here: it must only be given. */
    private static void checkSmsCode(Map<String, String> p) {
        if (p.getOrDefault("code", "").trim().isEmpty())
            throw new Failure(10016, "验证码错误");
    }

    private User byMobile(String mobile) {
        for (User o : users.values())
            if (mobile.equals(o.mobile))
                return o;
        return null;
    }

    private User newUser(String loginType) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.login_type = loginType;
        u.user_token = new BigInteger(128, random).toString(16);
        do
            u.code = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        while (byCode(u.code));
        users.put(u.uid, u);
        return u;
    }

    private boolean byCode(String code) {
        for (User o : users.values())
            if (code.equals(o.code))
                return true;
        return false;
    }

    /** Answers the user as it stands (isLogin 0 the first time), then marks it logged in and awards the day's login. */
    private JsonElement login(User u, Map<String, String> p) {
        if (p.containsKey("registration_id"))
            u.registration_id = p.get("registration_id");
        JsonElement answer = GSON.toJsonTree(u);
        u.isLogin = 1;
        award(u, today(), LOGIN);
        return answer;
    }

    private void befriend(User u, User friend) {
        if (u.friends.add(friend.uid))
            u.sysmsgs.add(0, map("msg", friend.nickname + "和你成为了好友", "date", today(),
                    "user", map("nickname", friend.nickname)));
    }

    private static boolean earned(User u, String date, String task) {
        for (Entry e : u.ledger)
            if (e.date.equals(date) && e.des.equals(task))
                return true;
        return false;
    }

    /** Awards a task's love once a day; returns the love given (0 if already given). */
    private static int award(User u, String date, String task) {
        if (earned(u, date, task))
            return 0;
        int love = TASK_LOVE[Arrays.asList(TASKS).indexOf(task)];
        u.ledger.add(new Entry(date, task, love));
        u.love += love;
        u.loveTotal += love;
        return love;
    }

    /** The walking plan by BMI as the app makes it: 6000 / 8000 / 10000 / 12000 steps. */
    private static int stepTarget(User u) {
        try {
            float h = Float.parseFloat(u.height), bmi = Float.parseFloat(u.weight) / (h * h);
            return bmi <= 18.4 ? 6000 : bmi < 24 ? 8000 : bmi < 28 ? 10000 : 12000;
        } catch (RuntimeException e) {
            return 8000;
        }
    }

    private Project project(String id) {
        for (Project pr : cat.donation)
            if (pr.donation_id.equals(id))
                return pr;
        throw new Failure(10001, "项目不存在");
    }

    private Act activity(String id) {
        for (Act a : cat.activity)
            if (a.activity_id.equals(id))
                return a;
        throw new Failure(10001, "活动不存在");
    }

    private static String section(int status) {
        return status == 0 ? "begin" : status == 1 ? "execute" : "end";
    }

    private JsonObject donationRow(Project pr, User u) {
        JsonObject o = GSON.toJsonTree(pr).getAsJsonObject();
        Set<String> donors = new HashSet<>();
        for (User x : users.values())
            if (donated(x, pr.donation_id) > 0)
                donors.add(x.uid);
        o.addProperty("usercount", donors.size());
        o.addProperty("my_rank", donated(u, pr.donation_id) > 0 ? position(u, users.values(), pr.donation_id) : 0);
        o.addProperty("my_package_num", u.packages.size());
        return o;
    }

    private JsonObject activityRow(Act a, User u) {
        JsonObject o = GSON.toJsonTree(a).getAsJsonObject();
        int clicks = 0, signed = 0;
        for (User x : users.values()) {
            clicks += x.follows.contains(a.activity_id) ? 1 : 0;
            signed += x.signups.containsKey(a.activity_id) ? 1 : 0;
        }
        o.addProperty("clicks", clicks);
        o.addProperty("usercount", signed);
        o.addProperty("click", u.follows.contains(a.activity_id) ? 1 : 0);
        return o;
    }

    private static int donated(User u, String donationId) {
        int n = 0;
        for (Entry d : u.donations)
            n += donationId == null || donationId.equals(d.des) ? d.love : 0;
        return n;
    }

    private List<User> circle(User u) {
        List<User> list = new ArrayList<>();
        list.add(u);
        for (String id : u.friends)
            list.add(users.get(id));
        return list;
    }

    /** 1 + the number of users in the group who gave more packages. */
    private static int position(User u, Collection<User> group, String donationId) {
        int ahead = 0;
        for (User o : group)
            ahead += donated(o, donationId) > donated(u, donationId) ? 1 : 0;
        return ahead + 1;
    }

    private static Map<String, Object> rank(User u, Collection<User> group, String donationId) {
        List<User> sorted = new ArrayList<>(group);
        sorted.sort((a, b) -> donated(b, donationId) - donated(a, donationId));
        List<Object> list = new ArrayList<>();
        for (User o : sorted)
            list.add(map("uid", o.uid, "nickname", o.nickname, "avatar", o.avatar, "packages", donated(o, donationId)));
        return map("packages", donated(u, donationId), "rank", position(u, group, donationId), "list", list);
    }
}
