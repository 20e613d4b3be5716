/*
 * Drives QueryPayResultHandler.onSuccess directly with chosen headers and JSON bodies, records
 * whichever callback fires, and checks five replies: a good one, a wrong signature, no signature,
 * an unexpected status and a non-zero code.
 */
package com.fentenix.fastpay.task.query;

import static org.junit.Assert.assertEquals;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.protocol.response.QueryPayResult;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fast-pay result query reply: only a reply signed for its order counts, and its code and status decide. */
@RunWith(RobolectricTestRunner.class)
public class QueryPayResultHandlerTest {
    /**
     * Last callback result: the status on success, or code, a space and message on error.
     */
    private String outcome;

    private String reply(String sign, String body) throws Exception {
        // Cleared first, so a reply that triggers neither callback returns null rather than the
        // previous outcome.
        outcome = null;
        // A null sign means no headers at all; otherwise exactly one body-sign header.
        Header[] headers = sign == null ? new Header[0] : new Header[] { new BasicHeader("body-sign", sign) };
        new QueryPayResultHandler(new TaskCallback() {
            @Override
            public void onError(int code, String msg) {
                outcome = code + " " + msg;
            }

            @Override
            public void onResult(QueryPayResult result) {
                outcome = result.status;
            }
        }).onSuccess(headers, new JSONObject(body), "O1");
        return outcome;
    }

    @Test
    public void repliesAreCheckedBeforeTheyCount() throws Exception {
        // The expected signature is the digest of the order id followed by Config.key, in lower
        // case.
        String sign = DesProxy.digest("O1" + Config.key).toLowerCase();
        assertEquals("S", reply(sign, "{\"code\":0,\"status\":\"S\"}"));
        assertEquals("-4 应答包解析异常", reply(DesProxy.digest("O2" + Config.key), "{\"code\":0,\"status\":\"S\"}"));
        // With no body-sign header the error is -3, not the -4 of a mismatched one.
        assertEquals("-3 应答包解析异常", reply(null, "{\"code\":0,\"status\":\"S\"}"));
        // Code 0 with status W is refused as an order error with code 2, while a non-zero code is
        // passed on as that code.
        assertEquals("2 订单异常", reply(sign, "{\"code\":0,\"status\":\"W\"}"));
        assertEquals("7 订单异常,请重试", reply(sign, "{\"code\":7}"));
    }
}
