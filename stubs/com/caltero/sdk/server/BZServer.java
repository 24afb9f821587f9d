package com.caltero.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the BZ SDK's server: a plain HTTP server on loopback, in memory, answering the SDK's
 * JSON requests under /api/. Billing answers unpaid ("01") unless a test's own call sets it paid.
 */
public class BZServer {
    public final Map<String, String> accounts = new ConcurrentHashMap<>(); // name -> md5 password
    public final Map<String, String> userIds = new ConcurrentHashMap<>(); // name -> user id
    public final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> user id
    public final List<JSONObject> roles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    public final byte[] updateFile = new byte[64 * 1024];
    public boolean quickRegister = true;
    public boolean offerUpdate;
    private boolean paid;
    private final String appId, appKey;
    private final HttpServer server;

    public BZServer(int port, String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public BZServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Only a test's own call makes billing answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void addAccount(String name, String password) throws Exception {
        accounts.put(name, md5(password));
        userIds.put(name, String.valueOf(10000 + userIds.size() + 1));
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] out;
        try {
            if (path.equals("update.apk")) {
                out = updateFile;
            } else {
                JSONObject in = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                out = answer(path, in).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, out.length);
        } catch (Exception e) {
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
        }
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, JSONObject in) throws JSONException {
        String name = in.optString("username");
        switch (path) {
            case "sdk/init":
                if (!appId.equals(in.optString("appId")) || !appKey.equals(in.optString("appKey"))) {
                    return failure("应用参数错误");
                }
                return ok(new JSONObject().put("quickRegister", quickRegister).put("updateUrl", offerUpdate ? baseUrl() + "update.apk" : ""));
            case "user/login":
                if (!in.optString("password").equals(accounts.get(name))) {
                    return failure("用户名或密码错误");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, userIds.get(name));
                return ok(new JSONObject().put("userId", userIds.get(name)).put("token", token).put("pi", "").put("status", "0")
                        .put("userType", "1").put("sumAmount", 0).put("phoneStatus", false).put("openid", "openid-" + userIds.get(name))
                        .put("packetStatus", true));
            case "user/tokenLogin":
                String userId = tokens.get(in.optString("token"));
                if (userId == null) {
                    return new JSONObject().put("resultCode", "0").put("returnCode", "1").put("returnMsg", "登录已失效，请重新登录");
                }
                return new JSONObject().put("resultCode", "0").put("returnCode", "0").put("userId", userId)
                        .put("realNameStatus", "02").put("pi", "").put("sumAmount", 0).put("userType", "1");
            case "user/register":
                if (name.isEmpty() || accounts.containsKey(name)) {
                    return failure("用户名已存在");
                }
                accounts.put(name, in.getString("password"));
                userIds.put(name, String.valueOf(10000 + userIds.size() + 1));
                return ok(null);
            case "role/submit":
                roles.add(in);
                return ok(null);
            case "event/push":
                events.add(in);
                return ok(null);
            case "pay/order":
                orders.add(in);
                return ok(new JSONObject().put("status", paid ? "02" : "01"));
            default:
                return failure("unknown request " + path);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", "0").putOpt("data", data);
    }

    private static JSONObject failure(String msg) throws JSONException {
        return new JSONObject().put("code", "1").put("msg", msg);
    }
}
