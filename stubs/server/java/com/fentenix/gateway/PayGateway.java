/*
 * Stand-in for the fentenix pay gateway (http://payment-gateway.example:9988/, a billing service), run inside the
 * test JVM. It answers every request the SDK sends (pricing on "charge"; charge list, card pay, plugin order,
 * balance pay and pay-result query on "payment"; statistics on "statistics"), checks each request's Body-Sign and
 * signs each reply the way HttpPackage checks it, with the SDK's own DesProxy. Billing: every order stays unpaid,
 * and a query says so, until a test calls markPaid(orderId), or, for the order a card pay makes or names, until a
 * test calls cardPaid(cardNo) for that card; each user's wallet balance is 0 until a test calls setBalance, and a
 * user has a bound card (its tail in the pricing's wallet channel) only once a test calls bindCard.
 * The random key and user of a token id come from sign-in: session(tokenId, randomKey, userId). Pricing takes only
 * orders signed with the key of an app in its app table (app(appId, appKey)); a ware may have more pricings
 * (pricing(...)), and a user owns a ware (pricing then needs no payment) only once a test calls grant(tokenId,
 * waresId, authType), a time package until a date given to the grant (sent as the pricing's detail).
 */
package com.fentenix.gateway;

import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayGateway {
    private static HttpServer server;
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private static final Map<String, String> cards = new ConcurrentHashMap<>();
    private static final Set<String> orders = ConcurrentHashMap.newKeySet();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static final Set<String> paidCards = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> apps = new ConcurrentHashMap<>();
    private static final Map<Integer, Map<String, Integer>> pricings = new ConcurrentHashMap<>();
    private static final Map<String, Integer> owned = new ConcurrentHashMap<>();
    private static final Map<String, String> ownedUntil = new ConcurrentHashMap<>();
    private static final List<JSONObject> statistics = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger serial = new AtomicInteger(1000);
    private static volatile boolean badSignature;
    private static volatile boolean unsigned;
    /** RSA pair whose private exponent and modulus are the pricing reply's result keys. */
    public static BigInteger privateExponent, modulus;

    private PayGateway() {
    }

    /** Starts the gateway on payment-gateway.example:9988 (once per JVM). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        RSAPrivateKey key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
        privateExponent = key.getPrivateExponent();
        modulus = key.getModulus();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("payment-gateway.example"), 9988), 0);
        server.createContext("/", new JsonHandler(PayGateway::handle));
        server.start();
    }

    /** The random key that signs the requests of this token id (set by a test; the token id is its own user). */
    public static void session(String tokenId, String randomKey) {
        session(tokenId, randomKey, tokenId);
    }

    /** A session of this user (set by sign-in). */
    public static void session(String tokenId, String randomKey, String userId) {
        sessions.put(tokenId, randomKey);
        users.put(tokenId, userId);
    }

    private static String user(String tokenId) {
        return users.getOrDefault(tokenId, tokenId);
    }

    /** The wallet of the session's user. */
    public static void setBalance(String tokenId, int cents) {
        balances.put(user(tokenId), cents);
    }

    public static int balance(String userId) {
        return balances.getOrDefault(userId, 0);
    }

    /** The test's own card binding: the session's user has this bank card bound. */
    public static void bindCard(String tokenId, String cardNo) {
        cards.put(user(tokenId), cardNo);
    }

    /** The test's own payment: the order now reads as paid. */
    public static void markPaid(String orderId) {
        paid.add(orderId);
    }

    /** The test's own card: the order of a card pay with this card number reads as paid. */
    public static void cardPaid(String cardNo) {
        paidCards.add(cardNo);
    }

    /** The app table: the key that signs this app's orders. */
    public static void app(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    /** Another pricing of a ware, at its own amount (cents). */
    public static void pricing(int waresId, String name, int amount) {
        pricings.computeIfAbsent(waresId, k -> new LinkedHashMap<>()).put(name, amount);
    }

    /** The test's own grant: this user owns the ware under that auth type (3 period, 5 bought out, ...). */
    public static void grant(String tokenId, int waresId, int authType) {
        owned.put(tokenId + "#" + waresId, authType);
    }

    /** The test's own grant of a time package (3 period, 101 trial) that lasts until that date. */
    public static void grant(String tokenId, int waresId, int authType, String until) {
        grant(tokenId, waresId, authType);
        ownedUntil.put(tokenId + "#" + waresId, until);
    }

    public static boolean hasOrder(String orderId) {
        return orders.contains(orderId);
    }

    /** Replies are signed with a wrong key while this is set. */
    public static void setBadSignature(boolean bad) {
        badSignature = bad;
    }

    /** Replies carry signType 0x8000 and no signature while this is set. */
    public static void setUnsigned(boolean on) {
        unsigned = on;
    }

    public static List<JSONObject> statistics() {
        return statistics;
    }

    private static JSONObject handle(HttpExchange exchange, String body) throws Exception {
        String sign = exchange.getRequestHeaders().getFirst("Body-Sign");
        JSONObject request = new JSONObject(body);
        if (exchange.getRequestURI().getPath().endsWith("/statistics")) {
            JSONObject reply = new JSONObject().put("commandId", 0x8000).put("signType", 0x8000);
            if (DesProxy.digest(body).equals(sign)) {
                statistics.add(request);
            } else {
                reply.put("retCode", 997).put("errorMsg", "请求签名校验失败");
            }
            return reply;
        }
        String tokenId = request.optString("tokenId", "");
        String randomKey = sessions.get(tokenId);
        int command = request.getInt("commandId");
        JSONObject reply = verify(command, body, sign, randomKey) ? answer(command, request, tokenId, randomKey)
                : new JSONObject().put("retCode", 997).put("errorMsg", "请求签名校验失败");
        reply.put("commandId", command | 0x8000);
        if (command == 0x0301) {
            reply.put("timestamp", (int) (System.currentTimeMillis() / 1000));
        }
        if (unsigned) {
            return reply.put("signType", 0x8000);
        }
        exchange.getResponseHeaders().add("Body-Sign", sign(command | 0x8000, reply, badSignature ? randomKey + "x" : randomKey));
        return reply;
    }

    private static boolean verify(int command, String body, String sign, String randomKey) {
        String digest = DesProxy.digest(body);
        if (command == 1) {
            return digest.equals(DesProxy.c(sign, AppConfig.getInstance().getSignKey(), AppConfig.getInstance().getSignSecret()));
        } else if (command == 0x0301) {
            return DesProxy.signWithKey(digest, randomKey).equals(sign);
        }
        return DesProxy.digest(randomKey + body + randomKey).equals(sign);
    }

    /** The signature of the game's order, made as the game's mpay.tools.PayRequest makes it with the app's key. */
    private static String orderSign(JSONObject request, String appKey) {
        PayRequest order = new PayRequest();
        order.addParam("appid", request.optString("appId"));
        order.addParam("waresid", request.optInt("waresId"));
        order.addParam("quantity", request.optInt("quantity"));
        order.addParam("price", request.optInt("price"));
        order.addParam("notifyurl", request.optString("notifyUrl"));
        order.addParam("exorderno", request.optString("exOrderNo"));
        order.addParam("cpprivateinfo", request.optString("cpPrivateInfo"));
        String signed = order.genSignedOrdingParams(appKey);
        return signed.substring(signed.lastIndexOf("&sign=") + 6);
    }

    private static String sign(int type, JSONObject reply, String randomKey) throws Exception {
        String body = reply.toString();
        if (type == 0x8001) {
            String key = AppConfig.getInstance().getSignKey();
            return DesProxy.signAuth(DesProxy.digest(body), badSignature ? key + "x" : key, AppConfig.getInstance().getSignSecret());
        } else if (type == 0x8301) {
            int timestamp = reply.getInt("timestamp");
            return DesProxy.encrypt(DesProxy.digest(body), String.valueOf(badSignature ? timestamp + 1 : timestamp));
        }
        return DesProxy.digest(randomKey + body + randomKey);
    }

    private static JSONObject answer(int command, JSONObject request, String tokenId, String randomKey) throws Exception {
        JSONObject reply = new JSONObject().put("retCode", 0);
        int balance = balance(user(tokenId));
        switch (command) {
        case 0x0001: // pricing
            String appKey = apps.get(request.optString("appId"));
            if (appKey == null || !orderSign(request, appKey).equals(request.optString("sign"))) {
                return reply.put("retCode", 1003).put("errorMsg", "订单签名错误");
            }
            reply.put("privateKey", DesProxy.encrypt(privateExponent.toString(16), randomKey))
                    .put("moduleKey", DesProxy.encrypt(modulus.toString(16), randomKey));
            Integer authType = owned.get(tokenId + "#" + request.optInt("waresId"));
            if (authType != null) {
                return reply.put("userAuthType", authType)
                        .putOpt("detailTip", ownedUntil.get(tokenId + "#" + request.optInt("waresId")));
            }
            String transId = "T" + serial.incrementAndGet();
            orders.add(transId);
            JSONArray channels = new JSONArray();
            for (int type : new int[] { 7, 1, 20, 9, 21, 2, 8, 15, 22 }) {
                JSONObject channel = new JSONObject().put("payType", type).put("name", "渠道" + type).put("priceRate", 100);
                if (type == 7) {
                    channel.put("amount", balance).put("supportWallet", 1);
                    String card = cards.get(user(tokenId));
                    if (card != null) {
                        channel.put("cardTail", card.substring(card.length() - 4));
                    }
                } else if (type == 15) {
                    channel.put("options", new JSONArray().put(new JSONObject().put("id", "B001")));
                }
                channels.put(channel);
            }
            JSONArray feeItems = new JSONArray().put(new JSONObject().put("name", "商品" + request.optInt("waresId"))
                    .put("feeId", "F" + request.optInt("waresId")).put("kind", 0).put("amount", request.optInt("price")));
            for (Map.Entry<String, Integer> fee : pricings.getOrDefault(request.optInt("waresId"), Map.of()).entrySet()) {
                feeItems.put(new JSONObject().put("name", fee.getKey()).put("feeId", "F" + request.optInt("waresId") + "-"
                        + fee.getValue()).put("kind", 1).put("amount", fee.getValue()));
            }
            return reply.put("transId", transId).put("payChannels", channels).put("feeItems", feeItems)
                    .put("waresName", "商品" + request.optInt("waresId")).put("appName", "应用" + request.optString("appId"))
                    .put("notices", new JSONArray().put(new JSONObject().put("title", "公告").put("content", "测试环境")))
                    .put("servicePhone", "4000000000");
        case 0x0011: // charge list
            JSONArray items = new JSONArray();
            for (int type : new int[] { 1, 20, 9, 21, 2, 8, 15, 22 }) {
                items.put(new JSONObject().put("payType", type).put("name", "渠道" + type));
            }
            return reply.put("chargeItems", items);
        case 0x0201: // card pay: the card is taken, the order waits for its result
        case 0x0202: // plugin order
            String orderId = request.optString("orderId", "");
            if (orderId.isEmpty()) {
                orderId = "O" + serial.incrementAndGet();
            }
            orders.add(orderId);
            if (command == 0x0201 && paidCards.contains(request.optString("cardNo"))) {
                paid.add(orderId);
            }
            String tradeNo = "N" + serial.incrementAndGet();
            return reply.put("tradeNo", tradeNo).put("orderId", orderId).put("tokenId", "K" + tradeNo)
                    .put("payData", new JSONObject().put("orderId", orderId).put("tradeNo", tradeNo)
                            .put("amount", request.optInt("channel")).put("bindId", request.optString("bindId")).toString());
        case 0x0301: // balance pay
            int price = request.optInt("price");
            if (price > balance) {
                return reply.put("retCode", 106).put("errorMsg", "余额不足:" + balance);
            }
            balances.put(user(tokenId), balance - price);
            paid.add(request.optString("transId"));
            return reply.put("tradeNo", "N" + serial.incrementAndGet());
        case 0x0203: // pay-result query
            return reply.put("status", paid.contains(request.optString("orderId")) ? 1 : 0).put("balance", balance);
        default:
            return reply.put("retCode", 998).put("errorMsg", "未知请求");
        }
    }
}
