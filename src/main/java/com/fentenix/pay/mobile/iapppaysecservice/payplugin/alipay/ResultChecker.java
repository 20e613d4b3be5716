/*
 * Parses the client's result string and verifies its signed part. checkResult must run before
 * resultStatus is read, since checkResult fills that field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfig;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 读取支付宝客户端的结果串 resultStatus={..};memo={..};result={..}，并用支付宝公钥校验 result 的签名
 */
final class ResultChecker {
    private final String result;

    private final Activity activity;

    /** 支付状态，9000 为支付成功 */
    String resultStatus;

    ResultChecker(String result, Activity activity) {
        this.result = result;
        this.activity = activity;
    }

    /**
     * @return 0 结果未签名（未完成支付），1 签名校验失败，2 签名校验通过
     */
    int checkResult() {
        resultStatus = getValue("resultStatus");
        String content = getValue("result");
        // Example: result={a=1&sign_type="RSA"&sign="XYZ"} gives the signed data a=1, everything
        // before &sign_type=, and the signature XYZ, read up to the last quote.
        int signTypeAt = content.indexOf("&sign_type=");
        int signAt = content.indexOf("&sign=\"");
        if (signTypeAt < 0 || signAt < 0) {
            return 0;
        }
        String sign = content.substring(signAt + "&sign=\"".length(), content.lastIndexOf('"'));
        try {
            // The public key is Base64 X.509 data; a bad key or signature throws and counts as
            // failed (1), not as unsigned (0).
            String publicKey = PayConfig.getInstance(activity).getAliPayConfig().alipayPublicKey;
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(content.substring(0, signTypeAt).getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? 2 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    private String getValue(String key) {
        // Skips the key plus "={" and reads up to the first } after that point; the key is
        // expected to be present in the string.
        int start = result.indexOf(key + "={") + key.length() + 2;
        return result.substring(start, result.indexOf("}", start));
    }
}
