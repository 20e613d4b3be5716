/*
 * Sends each kind of RequestManager request to PayGateway from a signed-in session and checks the
 * replies. Pricing, balance pay and a result query all round-trip; a bad reply signature gives 996
 * on each; a reply flagged unsigned is still accepted; and no network answers -2 at once. Helpers
 * build each request, and send clears replies, submits, and waits for the first reply.
 */
package com.fentenix.pay.mobile.iapppaysecservice.network;

import static com.fentenix.CoreTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fentenix.CoreTests;
import com.fentenix.gateway.PayGateway;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.protocol.response.QueryResultResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private Activity activity;
    /**
     * Replies in arrival order; send reads only the first.
     */
    private final List<BaseResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = CoreTests.signedIn();
    }

    private BaseResponse pricing() throws Exception {
        PricingRequest request = new PricingRequest();
        request.setAppId("300001");
        request.setWaresId(3);
        request.setQuantity(1);
        request.setPrice(600);
        // The order string is signed with the app key that the gateway is also given below.
        com.fentenix.mpay.tools.PayRequest order = new com.fentenix.mpay.tools.PayRequest();
        order.addParam("appid", "300001");
        order.addParam("waresid", 3);
        order.addParam("quantity", 1);
        order.addParam("price", 600);
        order.addParam("notifyurl", "");
        order.addParam("exorderno", "");
        order.addParam("cpprivateinfo", "");
        String signed = order.genSignedOrdingParams("app-key-1");
        // indexOf plus 6 skips the six characters of "&sign=", so only the signature itself is
        // sent.
        request.setSign(signed.substring(signed.indexOf("&sign=") + 6));
        // The gateway learns the app key after signing but before submit, when the request reaches
        // it.
        PayGateway.app("300001", "app-key-1");
        return send(() -> RequestManager.getInstance().submitPricing(activity, request, replies::add));
    }

    private BaseResponse balancePay(int price) throws Exception {
        PayRequest request = new PayRequest();
        request.setTransId("T-balance");
        request.setPrice(price);
        // build() runs after price and trans id are set, so the built request carries them.
        request.build();
        return send(() -> RequestManager.getInstance().submitBalancePay(activity, request, replies::add));
    }

    private BaseResponse query() throws Exception {
        return send(() -> RequestManager.getInstance().submitWithdraw(activity, new QueryRequest("T-balance"), replies::add));
    }

    private BaseResponse send(Runnable submit) throws Exception {
        // Cleared first so an earlier reply cannot satisfy the wait.
        replies.clear();
        submit.run();
        await(() -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void signedRoundTripsReachTheGatewayAndComeBackVerified() throws Exception {
        // command 1: signed with the app key pair, reply 0x8001 checked with c()
        PricingResponse pricing = (PricingResponse) pricing();
        assertEquals(0, pricing.getRetCode());
        assertEquals(600, pricing.getCurrentPricing().getPrice());
        assertTrue(PayGateway.hasOrder(pricing.getTransId()));
        // The reply's private key is encrypted with the session's random key; decrypting it with
        // KEY must give the gateway's exponent in hex.
        assertEquals(PayGateway.privateExponent.toString(16), DesProxy.decrypt(pricing.getPrivateKey(), CoreTests.KEY));

        // command 0x0301: signed with the PayRequest's signKey, reply 0x8301 checked with d() and its timestamp
        assertEquals(106, balancePay(500).getErrorCode());
        PayGateway.setBalance(CoreTests.TOKEN, 800);
        PayResponse paid = (PayResponse) balancePay(500);
        assertEquals(0, paid.getErrorCode());
        // Trade numbers begin with N.
        assertTrue(paid.tradeNo.startsWith("N"));

        // other commands: digest(randomKey + body + randomKey) both ways
        QueryResultResponse status = (QueryResultResponse) query();
        // The query sees the paid order as status 1, with 800 - 500 = 300 left.
        assertEquals(1, status.status);
        assertEquals(300, status.balance);
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("fentenix")) {
            // the requests carry the token and the replies the order data; the log shows neither
            assertFalse(log.msg, log.msg.contains(CoreTests.TOKEN) || log.msg.contains(paid.tradeNo));
        }
    }

    @Test
    public void replyWithBadSignatureGives996OnEveryCheck() throws Exception {
        PayGateway.setBalance(CoreTests.TOKEN, 800);
        // The balance would cover the payment, so the 996 comes from the signature check alone, on
        // each of the three reply paths.
        PayGateway.setBadSignature(true);
        assertEquals(996, pricing().getRetCode());
        assertEquals(996, balancePay(500).getRetCode());
        assertEquals(996, query().getRetCode());
    }

    @Test
    public void unsignedReplyMarkedAsSuchIsAccepted() throws Exception {
        // An unsigned reply is still parsed into its own type, QueryResultResponse.
        PayGateway.setUnsigned(true);
        BaseResponse reply = query();
        assertEquals(0, reply.getRetCode());
        assertTrue(reply instanceof QueryResultResponse);
    }

    @Test
    public void noNetworkGivesMinus2AtOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the callback runs during submit, so exactly one reply is there at
        // once and no await is needed.
        shadowOf(manager).setActiveNetworkInfo(null);
        RequestManager.getInstance().submitWithdraw(activity, new QueryRequest("T1"), replies::add);
        assertEquals(1, replies.size());
        assertEquals(-2, replies.get(0).getRetCode());
    }
}
