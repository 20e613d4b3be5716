/*
 * Stand-in for the fentenix sign-in (account) server (http://openid.example:9989/, a sign-in service), run inside
 * the test JVM. Accounts live in memory: "register" (name and password of 6-20 letters or digits; an anonymous
 * session that registers becomes that account and keeps its token id), "login" by password, by the saved login
 * token (userDc) or anonymously by device id, and "logout" (ends a session). Every login opens a session with a
 * new token id and random key and hands them with the user's id to the pay gateway stand-in (PayGateway.session),
 * so the gateway accepts the requests signed with that key. The wallet is the gateway's, one per user: a login
 * reply gives the user's balance there.
 */
package com.fentenix.gateway;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class SignInServer {
    private static final String RULE = "[A-Za-z0-9]{6,20}";
    private static HttpServer server;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, User> devices = new HashMap<>();
    private static final Map<String, User> sessions = new HashMap<>();
    private static final Map<String, String> keys = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int serial = 10000;

    private static final class User {
        final String id = "U" + (++serial);
        String name = "", password, userDc;
        boolean active;
    }

    private SignInServer() {
    }

    /** Starts the server on openid.example:9989 (once per JVM). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("openid.example"), 9989), 0);
        server.createContext("/", new JsonHandler((exchange, body) -> answer(exchange.getRequestURI().getPath(), new JSONObject(body))));
        server.start();
    }

    /** A registered account (as a test's setup); returns its saved login token (AccountBean.getUserDc()). */
    public static synchronized String register(String name, String password) {
        User user = new User();
        activate(user, name, password);
        return user.userDc;
    }

    private static void activate(User user, String name, String password) {
        user.name = name;
        user.password = password;
        user.userDc = new BigInteger(128, random).toString(16);
        user.active = true;
        users.put(name, user);
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        String name = request.optString("userName");
        String password = request.optString("password");
        User user;
        switch (path) {
        case "/register":
            if (!name.matches(RULE) || !password.matches(RULE)) {
                return error(101, "用户名和密码须为6-20位字母或数字");
            } else if (users.containsKey(name)) {
                return error(102, "用户名已存在");
            }
            String tokenId = request.optString("tokenId");
            user = sessions.get(tokenId);
            if (user != null && !user.active) {
                devices.values().remove(user);
                activate(user, name, password);
                return account(user, tokenId);
            }
            user = new User();
            activate(user, name, password);
            return open(user);
        case "/login":
            if (request.has("deviceId")) {
                user = devices.computeIfAbsent(request.getString("deviceId"), device -> new User());
            } else {
                user = users.get(name);
                if (user == null || !(request.has("userDc") ? user.userDc.equals(request.optString("userDc"))
                        : user.password.equals(password))) {
                    return error(103, "用户名或密码错误");
                }
            }
            return open(user);
        case "/logout":
            sessions.remove(request.optString("tokenId"));
            return new JSONObject().put("retCode", 0);
        default:
            return error(998, "未知请求");
        }
    }

    /** A new session of this user. */
    private static JSONObject open(User user) throws Exception {
        String tokenId = "S" + (++serial);
        String randomKey = new BigInteger(64, random).toString(16);
        sessions.put(tokenId, user);
        keys.put(tokenId, randomKey);
        PayGateway.session(tokenId, randomKey, user.id);
        return account(user, tokenId).put("balance", PayGateway.balance(user.id));
    }

    private static JSONObject account(User user, String tokenId) throws Exception {
        return new JSONObject().put("retCode", 0).put("tokenId", tokenId).put("randomKey", keys.get(tokenId))
                .put("userId", user.id).put("userName", user.name).put("active", user.active)
                .put("userDc", user.userDc);
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("retCode", code).put("errorMsg", message);
    }
}
