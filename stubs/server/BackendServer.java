/* Stand-in for the app's servers, which cannot be had here: answers every endpoint the app calls from data.json and the request. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's servers (the general, parking and mall prefixes in Constants), which
 * cannot be had here. It answers every endpoint the app calls, in the shape its callers parse,
 * computed from the request and the data file (stubs/server/data.json).
 * <p>
 * Usage: java -cp target/classes:&lt;android-all jar&gt; server.BackendServer &lt;port&gt; [&lt;data file&gt;]
 * <p>
 * Times go out as "yyyyMMddHHmmss" text computed from the current time; fees are in cents.
 * State (sessions, lock states, payment serials) lives in memory and is lost on exit.
 */
public class BackendServer {

    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    /** Endpoints that answer for the user whose token comes with the request. */
    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList(
            "/jst-park-app/park/queryParkingOrder", "/jst-park-app/charge/queryCharge",
            "/jst-park-app/car/list", "/jst-park-app/order/lockCar", "/jst-park-app/parkorder/payment",
            "/jst-park-app/member/loginOut", "/app/rest/member/home/info", "/jst-park-app/home/info"));

    private final JSONObject data;
    /** Tokens of the users still logged in; loginOut removes one. */
    private final Set<String> sessions = new HashSet<>();
    private int paySerial = 0;

    public BackendServer(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            sessions.add(users.getJSONObject(i).getString("token"));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        final BackendServer backend = new BackendServer(new JSONObject(text));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        System.out.println("BackendServer listening on http://127.0.0.1:" + port + " with " + dataFile);
    }

    /**
     * One handler for every path. The body is the app's JSON (empty for the GET of the version
     * check); the token comes in the SESSIONNO header or else in the body.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        int status = 200;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            String token = exchange.getRequestHeaders().getFirst("SESSIONNO");
            if (token == null || token.isEmpty()) {
                token = request.optString("token");
            }
            switch (path) {
                case "/jst-park-app/advert/queryAdvert":
                    reply = queryAdvert(request, exchange);
                    break;
                case "/jst-park-app/news/getNewsList":
                    reply = getNewsList(request, exchange);
                    break;
                case "/jst-park-app/msg/consoleBulletin":
                    reply = bulletin("consoleBulletins");
                    break;
                case "/jst-park-app/msg/getSystemBulletin":
                    reply = bulletin("systemBulletins");
                    break;
                case "/jst-park-app/park/querypark":
                    reply = queryPark(request);
                    break;
                case "/shopping-mall-app/shop/queryNearShopList":
                    reply = queryNearShopList(request);
                    break;
                case "/app/rest/qccr/washCar":
                case "/app/rest/qccr/tyres":
                case "/app/rest/qccr/maintain":
                    reply = carService(path.substring(path.lastIndexOf('/') + 1));
                    break;
                case "/app/rest/version/queryLatestVersionInfo":
                    reply = queryLatestVersionInfo(exchange);
                    break;
                default:
                    reply = userEndpoint(path, token, request);
                    break;
            }
        } catch (JSONException | RuntimeException e) {
            reply = result("400", "99", "请求有误: " + e.getMessage(), JSONObject.NULL);
        }
        if (reply == null) {
            status = 404;
            reply = result("404", "99", "no such endpoint: " + path, JSONObject.NULL);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.optString("code"));
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Endpoints for the logged-in user. An unknown or ended token gets code 2001 and resType 09,
     * either of which makes CommonHttpCallback clear the stored login.
     */
    private JSONObject userEndpoint(String path, String token, JSONObject request) throws JSONException {
        if (!USER_PATHS.contains(path)) {
            return null;
        }
        JSONObject user = sessions.contains(token) ? findUser(token) : null;
        if (user == null) {
            return result("2001", "09", "登录已失效，请重新登录", JSONObject.NULL);
        }
        switch (path) {
            case "/jst-park-app/park/queryParkingOrder":
                return queryParkingOrder(user, request);
            case "/jst-park-app/charge/queryCharge":
                return queryCharge(user, request);
            case "/jst-park-app/car/list":
                return ok(new JSONObject().put("carList", user.getJSONArray("cars")));
            case "/jst-park-app/order/lockCar":
                return lockCar(user, request);
            case "/jst-park-app/parkorder/payment":
                return payment(user, request);
            case "/jst-park-app/member/loginOut":
                sessions.remove(token);
                return ok(JSONObject.NULL);
            case "/jst-park-app/home/info":
                String dot = user.getInt("unreadReplies") > 0 ? "1" : "0";
                return ok(new JSONObject().put("redDot", dot).put("serviceRedDot", dot));
            case "/app/rest/member/home/info":
                return memberHomeInfo(user);
            default:
                return null;
        }
    }

    /** Adverts of the requested slot ("1" home banners, "5" splash), with the mall switch. */
    private JSONObject queryAdvert(JSONObject request, HttpExchange exchange) throws JSONException {
        String position = request.optString("type");
        JSONArray adverts = data.getJSONArray("adverts");
        JSONArray advertList = new JSONArray();
        for (int i = 0; i < adverts.length(); i++) {
            JSONObject advert = adverts.getJSONObject(i);
            if (advert.getString("position").equals(position)) {
                JSONObject item = new JSONObject(advert.toString());
                item.remove("position");
                item.put("picUrl", absoluteUrl(exchange, advert.getString("picUrl")));
                advertList.put(item);
            }
        }
        return ok(new JSONObject()
                .put("haveMall", data.getJSONObject("settings").getString("haveMall"))
                .put("advertList", advertList));
    }

    /** News of the requested publishType created up to showTime (ms), newest first. */
    private JSONObject getNewsList(JSONObject request, HttpExchange exchange) throws JSONException {
        long showTime = request.optLong("showTime", System.currentTimeMillis());
        List<JSONObject> found = new ArrayList<>();
        JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            long createTime = parseTime(item.getString("createTime"));
            if (item.getString("publishType").equals(request.optString("publishType")) && createTime <= showTime) {
                found.add(new JSONObject()
                        .put("id", item.getString("id"))
                        .put("title", item.getString("title"))
                        .put("createTime", createTime)
                        .put("pageImg", absoluteUrl(exchange, item.getString("pageImg"))));
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return ok(new JSONObject().put("list", new JSONArray(found)));
    }

    /** The first bulletin of the given kind; code 201 when there is none. */
    private JSONObject bulletin(String kind) throws JSONException {
        JSONArray bulletins = data.getJSONArray(kind);
        if (bulletins.length() == 0) {
            return result("201", "01", "暂无公告", JSONObject.NULL);
        }
        return ok(new JSONObject().put("content", bulletins.getJSONObject(0).getString("content")));
    }

    /**
     * Parks within range metres of gps ("longitude,latitude") of the requested type ("" all,
     * "01" roadside, "02" indoor), nearest first, each with its distance in metres as range.
     */
    private JSONObject queryPark(JSONObject request) throws JSONException {
        String[] gps = request.getString("gps").split(",");
        double lon = Double.parseDouble(gps[0]);
        double lat = Double.parseDouble(gps[1]);
        double range = Double.parseDouble(request.optString("range", "3000"));
        String type = request.optString("type");
        List<JSONObject> found = new ArrayList<>();
        JSONArray parks = data.getJSONArray("parks");
        for (int i = 0; i < parks.length(); i++) {
            JSONObject park = parks.getJSONObject(i);
            String[] parkGps = park.getString("gps").split(",");
            double distance = distance(lon, lat, Double.parseDouble(parkGps[0]), Double.parseDouble(parkGps[1]));
            if (distance <= range && (type.isEmpty() || type.equals(park.getString("type")))) {
                JSONObject item = new JSONObject(park.toString());
                item.remove("hourprice");
                item.remove("freeminutes");
                item.remove("leaveminutes");
                found.add(item.put("range", String.valueOf(Math.round(distance))));
            }
        }
        sortByRange(found);
        return ok(new JSONObject().put("parklist", new JSONArray(found)));
    }

    /** Merchants within the configured range of lon/lat, nearest first. */
    private JSONObject queryNearShopList(JSONObject request) throws JSONException {
        double lon = request.getDouble("lon");
        double lat = request.getDouble("lat");
        double range = data.getJSONObject("settings").getDouble("shopRange");
        List<JSONObject> found = new ArrayList<>();
        JSONArray shops = data.getJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            double distance = distance(lon, lat, shop.getDouble("longitude"), shop.getDouble("latitude"));
            if (distance <= range) {
                found.add(new JSONObject(shop.toString()).put("range", String.valueOf(Math.round(distance))));
            }
        }
        sortByRange(found);
        return ok(new JSONObject().put("shopList", new JSONArray(found)));
    }

    /** Page address of a car service ("washCar", "tyres", "maintain"). */
    private JSONObject carService(String name) throws JSONException {
        return ok(new JSONObject().put("url", data.getJSONObject("carServices").getString(name)));
    }

    /** The latest version for the appId and osType headers, only when newer than the version header. */
    private JSONObject queryLatestVersionInfo(HttpExchange exchange) throws JSONException {
        String appId = exchange.getRequestHeaders().getFirst("appId");
        String osType = exchange.getRequestHeaders().getFirst("osType");
        String version = exchange.getRequestHeaders().getFirst("version");
        JSONArray versions = data.getJSONArray("latestVersions");
        for (int i = 0; i < versions.length(); i++) {
            JSONObject latest = versions.getJSONObject(i);
            if (latest.getString("appId").equals(appId) && latest.getString("osType").equals(osType)
                    && compareVersions(latest.getString("appLatestVersion"), version) > 0) {
                JSONObject item = new JSONObject(latest.toString());
                item.remove("osType");
                return ok(item);
            }
        }
        return result("200", "00", "已是最新版本", JSONObject.NULL);
    }

    /**
     * The user's parking orders whose status is in ordstatus (comma separated), each with the
     * server time respTime and its times and fee computed from now.
     */
    private JSONObject queryParkingOrder(JSONObject user, JSONObject request) throws JSONException {
        List<String> statuses = Arrays.asList(request.optString("ordstatus").split(","));
        long now = System.currentTimeMillis();
        JSONArray orders = user.getJSONArray("parkOrders");
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (statuses.contains(order.getString("ordstatus"))) {
                list.put(orderView(order, now));
            }
        }
        return ok(list);
    }

    /**
     * What the app reads of one parking order. A parked order (03) has its in-time, parked
     * minutes and fee; a paid one also its leave deadline amtovertime, after which the fee for the
     * overtime is due.
     */
    private JSONObject orderView(JSONObject order, long now) throws JSONException {
        JSONObject park = findPark(order.getString("parkelecid"));
        JSONObject view = new JSONObject()
                .put("ordid", order.getString("ordid"))
                .put("ordtype", order.getString("ordtype"))
                .put("ordstatus", order.getString("ordstatus"))
                .put("respTime", formatTime(now))
                .put("parkname", park.getString("name"))
                .put("carNo", order.getString("carNo"))
                .put("carseatid", order.getString("carseatid"))
                .put("iflockcar", order.getString("iflockcar"))
                .put("ifWithhold", order.getInt("ifWithhold"))
                .put("msgCount", order.getInt("msgCount"));
        if (order.has("inMinutesAgo")) {
            long inTime = now - order.getLong("inMinutesAgo") * 60000;
            long parkedMinutes = (now - inTime) / 60000;
            view.put("intime", formatTime(inTime)).put("parktime", String.valueOf(parkedMinutes));
            int amount;
            String message;
            if (order.has("paidMinutesAgo")) {
                long leaveDeadline = now + (park.getLong("leaveminutes") - order.getLong("paidMinutesAgo")) * 60000;
                view.put("amtovertime", formatTime(leaveDeadline));
                amount = now > leaveDeadline ? fee(park, (now - leaveDeadline) / 60000, false) : 0;
                message = amount > 0 ? "已超时，请补缴超时费用" : "已缴费，请在离场时间内离场";
            } else {
                amount = fee(park, parkedMinutes, true);
                message = amount > 0 ? "" : "免费停车时段";
            }
            view.put("currentamt", amount).put("amtmsg", message);
        }
        return view;
    }

    /** Fee in cents: each started hour at the park's hourly price, free within its free minutes. */
    private int fee(JSONObject park, long minutes, boolean withFreeMinutes) throws JSONException {
        if (minutes <= 0 || (withFreeMinutes && minutes <= park.getLong("freeminutes"))) {
            return 0;
        }
        return (int) ((minutes + 59) / 60) * park.getInt("hourprice");
    }

    /** The user's charging orders whose status is in ordstatus, with respTime beside the list. */
    private JSONObject queryCharge(JSONObject user, JSONObject request) throws JSONException {
        List<String> statuses = Arrays.asList(request.optString("ordstatus").split(","));
        long now = System.currentTimeMillis();
        JSONArray orders = user.getJSONArray("chargeOrders");
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (statuses.contains(order.getString("ordstatus"))) {
                list.put(new JSONObject()
                        .put("ordid", order.getString("ordid"))
                        .put("ordstatus", order.getString("ordstatus"))
                        .put("starttime", formatTime(now - order.getLong("startMinutesAgo") * 60000))
                        .put("carNo", order.getString("carNo"))
                        .put("pileNo", order.getString("pileNo"))
                        .put("parkname", findPark(order.getString("parkelecid")).getString("name")));
            }
        }
        return ok(new JSONObject().put("respTime", formatTime(now)).put("ordlist", list));
    }

    /**
     * Locks (lockCarStatus "1") or unlocks ("0") the car of a parked order. iflockcar "1" means
     * lockable and unlocked, "2" locked; any other value means the park cannot lock.
     */
    private JSONObject lockCar(JSONObject user, JSONObject request) throws JSONException {
        JSONObject order = findOrder(user, request.optString("orderId"));
        if (order == null || !order.getString("ordstatus").equals("03")
                || !Arrays.asList("1", "2").contains(order.getString("iflockcar"))) {
            return result("400", "01", "该订单不支持锁车", JSONObject.NULL);
        }
        boolean lock = request.optString("lockCarStatus").equals("1");
        order.put("iflockcar", lock ? "2" : "1");
        return ok(new JSONObject().put("orderId", order.getString("ordid")).put("iflockcar", order.getString("iflockcar")));
    }

    /** Issues a payment serial (parkpayssn) for the amount now due on a parked order. */
    private JSONObject payment(JSONObject user, JSONObject request) throws JSONException {
        JSONObject order = findOrder(user, request.optString("orderId"));
        if (order == null || !order.getString("ordstatus").equals("03")) {
            return result("400", "01", "订单不存在或已结束", JSONObject.NULL);
        }
        long now = System.currentTimeMillis();
        String parkpayssn = "PS" + formatTime(now) + String.format("%04d", ++paySerial);
        order.put("parkpayssn", parkpayssn);
        return ok(new JSONObject()
                .put("parkpayssn", parkpayssn)
                .put("orderId", order.getString("ordid"))
                .put("payreqtype", request.optString("payreqtype"))
                .put("amt", orderView(order, now).getInt("currentamt")));
    }

    /** The "my" page: balance in cents as text, counts as text, cerVerify "Y"/"N". */
    private JSONObject memberHomeInfo(JSONObject user) throws JSONException {
        return ok(new JSONObject()
                .put("nickName", user.getString("nickName"))
                .put("phone", user.getString("phone"))
                .put("balance", user.getString("balance"))
                .put("couponCount", user.getString("couponCount"))
                .put("msgCount", user.getString("msgCount"))
                .put("cerVerify", user.getString("cerVerify")));
    }

    private JSONObject findUser(String token) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("token").equals(token)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject findPark(String parkelecid) throws JSONException {
        JSONArray parks = data.getJSONArray("parks");
        for (int i = 0; i < parks.length(); i++) {
            if (parks.getJSONObject(i).getString("parkelecid").equals(parkelecid)) {
                return parks.getJSONObject(i);
            }
        }
        throw new JSONException("no park " + parkelecid);
    }

    private JSONObject findOrder(JSONObject user, String orderId) throws JSONException {
        JSONArray orders = user.getJSONArray("parkOrders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("ordid").equals(orderId)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return result("200", "00", "成功", data);
    }

    private static JSONObject result(String code, String resType, String msg, Object data) {
        try {
            return new JSONObject().put("code", code).put("resType", resType).put("msg", msg).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A picture path beginning with "/" is made absolute on this server's host. No pictures are
     * shipped, so such addresses answer 404 at once and the app keeps its placeholder.
     */
    private static String absoluteUrl(HttpExchange exchange, String url) {
        return url.startsWith("/") ? "http://" + exchange.getRequestHeaders().getFirst("Host") + url : url;
    }

    private static void sortByRange(List<JSONObject> items) {
        items.sort((a, b) -> Long.compare(Long.parseLong(a.optString("range")), Long.parseLong(b.optString("range"))));
    }

    /** Great-circle (haversine) distance in metres between two longitude/latitude points. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Compares dotted versions number by number, e.g. "1.2.0" is newer than "1.1.3". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? Integer.parseInt(x[i]) : 0;
            int yi = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (xi != yi) {
                return Integer.compare(xi, yi);
            }
        }
        return 0;
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(millis));
    }

    private static long parseTime(String text) throws JSONException {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new JSONException("bad time " + text);
        }
    }
}
