/*
 * Stand-in for the UPay servers (a billing service: not rebuilt). It runs in the test JVM on upay.example:9966
 * (stubs/server/hosts maps the name to 127.0.0.1) and answers the SDK's calls: activation tally, pay way
 * (SMS up to SMS_LIMIT, web pay up to WEB_LIMIT, else no channel with a notice page), order, payment status and
 * notice click count. Every order stays unpaid unless a test calls setPaid.
 */
package com.galriria;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpayServer {
    public static final String URL = "http://upay.example:9966/";
    public static final int SMS_LIMIT = 30;
    public static final int WEB_LIMIT = 2000;
    public static final String SMS_PORT = "1066900001";
    public static final int NO_CHANNEL_NOTICE = 1;

    /** Query parameters of each activation and each notice click, in order. */
    public static final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();
    private static final Set<String> paid = new CopyOnWriteArraySet<>();
    private static final AtomicInteger orders = new AtomicInteger();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9966), 0);
        server.createContext("/", UpayServer::handle);
        server.start();
    }

    /** The billing side confirms the payment of this order. */
    public static void setPaid(String tradeId) {
        paid.add(tradeId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/tally": activations.add(q); answer = "ok"; break;
            case "/click": clicks.add(q); answer = "ok"; break;
            case "/way": answer = way(Integer.parseInt(q.get("point"))); break;
            case "/order": answer = order(q); break;
            case "/status": answer = paid.contains(q.get("tradeId")) ? "100" : "0"; break;
            default: exchange.sendResponseHeaders(404, -1); exchange.close(); return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String way(int point) {
        return point <= SMS_LIMIT ? "1" : point <= WEB_LIMIT ? "2" : "0";
    }

    private static String order(Map<String, String> q) {
        String way = q.get("way");
        if (way.equals("0")) {
            return "{\"code\":102,\"msgid\":" + NO_CHANNEL_NOTICE + ",\"url\":\"" + URL + "notice?msgid=" + NO_CHANNEL_NOTICE + "\"}";
        }
        String tradeId = "U" + orders.incrementAndGet();
        if (way.equals("1")) {
            return "{\"way\":\"1\",\"tradeId\":\"" + tradeId + "\",\"port\":\"" + SMS_PORT + "\",\"content\":\"UPAY "
                    + q.get("upaykey") + " " + tradeId + "\"}";
        }
        return "{\"way\":\"2\",\"tradeId\":\"" + tradeId + "\",\"url\":\"" + URL + "webpay?tradeId=" + tradeId + "\"}";
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
