/*
 * Stand-in for the one-click bank-card pay server (https://pay.example:9988/, a billing service), run inside the test
 * JVM over TLS (key and certificate in stubs/server/pay.example.p12, which surefire also gives the JVM as its trust
 * store). It answers the one-click SDK: order (the payer's card for the gateway order), items (the fields the bank
 * asks for: phone and SMS code for a bound card, the holder's identity and card password too for a new one), sms_code
 * (a new code per order, read by the test as the payer's phone would), pay (checks the fields and the code) and
 * one_click_pay (the result query, signed with Body-Sign). Billing: every order reads unpaid until a test calls
 * markPaid(orderId).
 */
package com.fentenix.fastpay;

import com.fentenix.fastpay.config.Config;
import com.fentenix.gateway.JsonHandler;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class OneClickPayServer {
    /** The payer's bank card: an ICBC debit card (type code 1). */
    public static final String CARD_NO = "6222020200112233445";
    private static final String[] BOUND_ITEMS = { "PhoneNum", "SmsCheckCode" };
    private static final String[] NEW_CARD_ITEMS = { "UserName", "CDTType", "CDTNum", "CardPwd", "PhoneNum", "SmsCheckCode" };
    private static HttpsServer server;
    private static final Map<String, String> bindIds = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();

    private OneClickPayServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/pay.example.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("pay.example"), 9988), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", new JsonHandler(OneClickPayServer::handle));
        server.start();
    }

    /** The test's own payment: the order now reads as paid. */
    public static void markPaid(String orderId) {
        paid.add(orderId);
    }

    /** The SMS code last sent for this order (null if none). */
    public static String smsCode(String orderId) {
        return smsCodes.get(orderId);
    }

    private static JSONObject handle(HttpExchange exchange, String body) throws Exception {
        JSONObject request = new JSONObject(body);
        String orderId = request.optString("orderId");
        String bindId = bindIds.get(orderId);
        JSONObject reply = new JSONObject().put("code", 0);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/order")) {
            bindIds.put(orderId, request.optString("bindId"));
            reply.put("orderId", orderId).put("amount", request.getInt("amount")).put("cardNo", CARD_NO)
                    .put("bankName", "工商银行").put("typeCode", "1");
        } else if (path.equals("/one_click_pay")) {
            reply.put("status", bindId == null ? "W" : paid.contains(orderId) ? "S" : "I");
            exchange.getResponseHeaders().add("Body-Sign", DesProxy.digest(orderId + Config.key));
        } else if (bindId == null) {
            reply.put("code", 1).put("message", "订单不存在");
        } else if (path.equals("/items")) {
            reply.put("items", new JSONArray(bindId.isEmpty() ? NEW_CARD_ITEMS : BOUND_ITEMS));
        } else if (path.equals("/sms_code")) {
            smsCodes.put(orderId, String.format("%06d", random.nextInt(1000000)));
        } else if (path.equals("/pay")) {
            JSONObject params = request.getJSONObject("params");
            for (String item : bindId.isEmpty() ? NEW_CARD_ITEMS : BOUND_ITEMS) {
                if (params.optString(item).isEmpty()) {
                    reply.put("code", 3).put("message", "缺少" + item);
                }
            }
            if (!params.optString("SmsCheckCode").equals(smsCodes.get(orderId))) {
                reply.put("code", 2).put("message", "短信验证码错误");
            }
        }
        return reply;
    }
}
