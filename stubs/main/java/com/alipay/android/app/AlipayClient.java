/*
 * Stand-in for the Alipay client app (package com.alipay.android.app; an outside billing app: not rebuilt). It takes
 * an order string and answers the caller's Handler with a message of the caller's `what` whose obj is the client's
 * result string "resultStatus={..};memo={..};result={..}". It answers "6001" (the user cancelled) unless a test
 * calls setPaid(true); a paid answer carries the order with success="true", signed SHA1withRSA with this client's
 * own key (the app is configured with its public key, publicKey()).
 */
package com.alipay.android.app;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class AlipayClient {
    private static KeyPair keyPair;
    private static boolean paid;

    /** The test's own payment: the client answers paid while this is set. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The client's public key (X.509, Base64), which the app holds as Alipay's public key. */
    public static synchronized String publicKey() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        }
        return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    public void pay(String orderInfo, Handler handler, int what) {
        String reply = "resultStatus={6001};memo={操作已经取消。};result={}";
        if (paid) {
            try {
                publicKey();
                String content = orderInfo + "&success=\"true\"";
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(keyPair.getPrivate());
                signature.update(content.getBytes("UTF-8"));
                String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
                reply = "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
            } catch (Exception e) {
                reply = "resultStatus={4000};memo={" + e + "};result={}";
            }
        }
        handler.sendMessage(Message.obtain(handler, what, reply));
    }
}
