/*
 * Stand-in for the shop's HTTP server: answers the app's ".../j/..." URLs on port 8080 and serves
 * the pictures under Config.PIC_URL on port 80, from the small data file stubs/server/data.json.
 * It keeps the users and orders that it is given while it runs. The code's hostnames reach
 * it through stubs/hosts (-Djdk.net.hosts.file).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class ShopServer {
    static final String DIR = "stubs/server/";
    static final int PAGE_SIZE = 5;

    static JsonObject data;
    static long nextId;
    static final Random random = new Random();
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static boolean listening = false;

    /** Loads the data file afresh (a new start of the shop); listens on both ports on the first call. */
    public static synchronized void start() throws Exception {
        TIME.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try (FileReader in = new FileReader(DIR + "data.json", StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        data.add("orders", new JsonArray());
        for (JsonElement e : array("pastOrders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject order = makeOrder(o.get("uid").getAsLong(), o.get("shopId").getAsLong(), o.get("items").getAsString(),
                    System.currentTimeMillis() - o.get("hoursAgo").getAsLong() * 3600 * 1000);
            if (o.has("postNumber")) order.add("postNumber", o.get("postNumber"));
            array("orders").add(order);
        }
        nextId = 1;
        for (JsonElement e : array("users")) nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsLong() + 1);
        if (listening) return;
        listening = true;
        try {
            listen(8080, "/j/");
            listen(80, "/pics/");
        } catch (BindException e) {
            System.out.println("shop server: port taken, using the server already running");
        }
    }

    static void listen(int port, String context) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(context, ShopServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.startsWith("/pics/")) {
                File file = new File(DIR + path.substring(1));
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } else {
                String answer = answer(path.substring(path.lastIndexOf('/') + 1), query(exchange.getRequestURI().getRawQuery()));
                body = answer != null ? answer.getBytes(StandardCharsets.UTF_8) : null;
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    /** The answer to one call, or null for 404. */
    static synchronized String answer(String action, Map<String, String> q) {
        long uid = Long.parseLong(q.getOrDefault("uid", "0"));
        switch (action + "/" + q.get("method")) {
            case "item.action/list":
                return page(array("products"), q);
            case "item.action/banners":
                return page(array("banners"), q);
            case "store.action/list": {
                JsonObject all = new JsonObject();
                all.addProperty("total", 1);
                all.add("rows", array("stores"));
                return all.toString();
            }
            case "user.action/login": {
                JsonObject user = find("users", "mobile", q.get("username"));
                boolean ok = user != null && user.get("password").getAsString().equals(q.get("password"));
                return ok ? user.get("id").getAsString() : "-1";
            }
            case "user.action/register": {
                if (find("users", "mobile", q.get("mobile")) != null) return "-1";
                JsonObject user = new JsonObject();
                user.addProperty("id", nextId++);
                user.addProperty("mobile", q.get("mobile"));
                user.addProperty("password", q.get("password"));
                array("users").add(user);
                return user.get("id").getAsString();
            }
            case "user.action/submitMob": {
                // The code would go out by SMS; the app checks it, so it is only answered here.
                return String.format("%04d", random.nextInt(10000));
            }
            case "coupon.action/list":
                return page(select("coupons", uid, false), q);
            case "order.action/list":
                return page(select("orders", uid, true), q);
            case "order.action/get": {
                JsonObject order = find("orders", "id", q.get("id"));
                return order != null ? order.toString() : null;
            }
            case "order.action/notify": {
                // The payment service's notice: the order is paid and gets its pick-up code.
                JsonObject order = find("orders", "id", q.get("id"));
                if (order == null) return null;
                if (!order.has("postNumber")) order.addProperty("postNumber", String.format("%06d", random.nextInt(1000000)));
                order.addProperty("payment", q.get("payment"));
                return "ok";
            }
            case "order.action/submit":
                return submit(uid, q);
            case "update.action/latest":
                return data.get("update").toString();
            default:
                return null;
        }
    }

    static String submit(long uid, Map<String, String> q) {
        if (find("users", "id", String.valueOf(uid)) == null || q.getOrDefault("items", "").isEmpty()) return null;
        JsonObject order = makeOrder(uid, Long.parseLong(q.get("store")), q.get("items"), System.currentTimeMillis());
        if (order == null) return null;
        double total = order.get("pricePaid").getAsDouble();
        String couponStatus = "NO_COUPON";
        if (!"0".equals(q.getOrDefault("coupon", "0"))) {
            JsonObject coupon = find("coupons", "id", q.get("coupon"));
            String today = TIME.format(new Date()).substring(0, 10);
            boolean valid = coupon != null && coupon.get("uid").getAsLong() == uid && !coupon.has("used")
                    && coupon.get("limitDate").getAsString().compareTo(today) >= 0
                    && total >= coupon.get("limitMoney").getAsDouble();
            couponStatus = valid ? "COUPON_APPLIED" : "COUPON_FAILED";
            if (valid) {
                coupon.addProperty("used", true);
                order.addProperty("pricePaid", Math.max(0, total - coupon.get("money").getAsDouble()));
            }
        }
        order.addProperty("fcode", q.get("fcode"));
        order.addProperty("payment", q.get("payment"));
        array("orders").add(order);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", order.get("id").getAsLong());
        result.addProperty("couponStatus", couponStatus);
        return result.toString();
    }

    /** An unpaid order of the items "id:amount,id:amount", priced from the data file; null for an unknown product. */
    static JsonObject makeOrder(long uid, long shopId, String items, long time) {
        JsonObject order = new JsonObject();
        long id = array("orders").size();
        order.addProperty("id", id + 1);
        order.addProperty("uid", uid);
        order.addProperty("shopId", shopId);
        order.addProperty("title", new SimpleDateFormat("yyyyMMdd").format(new Date(time)) + String.format("%04d", id + 1));
        order.addProperty("createTime", TIME.format(new Date(time)));
        JsonArray products = new JsonArray();
        double total = 0;
        for (String item : items.split(",")) {
            String[] idAmount = item.split(":");
            JsonObject product = find("products", "id", idAmount[0]);
            if (product == null) return null;
            product = product.deepCopy();
            product.addProperty("num", Integer.parseInt(idAmount[1]));
            total += product.get("price").getAsDouble() * Integer.parseInt(idAmount[1]);
            products.add(product);
        }
        order.add("products", products);
        order.addProperty("pricePaid", Math.round(total * 100) / 100.0);
        return order;
    }

    static JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    static JsonObject find(String name, String field, String value) {
        for (JsonElement e : array(name)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's rows; orders newest first, coupons only those not used. */
    static JsonArray select(String name, long uid, boolean newestFirst) {
        JsonArray all = array(name), rows = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject row = all.get(newestFirst ? all.size() - 1 - i : i).getAsJsonObject();
            if (row.get("uid").getAsLong() == uid && !row.has("used")) rows.add(row);
        }
        return rows;
    }

    /** Page "page" (from 0) of the rows, PAGE_SIZE a page; total is the number of pages. */
    static String page(JsonArray rows, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        JsonArray part = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) part.add(rows.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("total", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.addProperty("page", page);
        answer.add("rows", part);
        return answer.toString();
    }
}
