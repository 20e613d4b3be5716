/*
 * Checks DesProxy's encryption and signing in round trips: the matching key or secret gives the
 * text back or repeats the signature, and a different one does not. It also checks that
 * encryptWithKeys, given a private exponent and modulus, yields a value that the public exponent
 * turns back into the text. This is plain JUnit, with no Android runner.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DesProxyTest {
    private static final String TEXT = "exOrderNo&1001 支付";

    @Test
    public void eachSignatureOpensOnlyWithItsOwnKey() {
        String cipher = DesProxy.encrypt(TEXT, "key-a");
        assertEquals(TEXT, DesProxy.decrypt(cipher, "key-a"));
        assertNotEquals(TEXT, DesProxy.decrypt(cipher, "key-b"));

        String digest = DesProxy.digest(TEXT);
        String auth = DesProxy.signAuth(digest, "app-key", "app-secret");
        assertEquals(digest, DesProxy.c(auth + " ", "app-key", "app-secret"));
        assertNotEquals(digest, DesProxy.c(auth, "app-key", "other-secret"));

        String timed = DesProxy.encrypt(digest, "1700000000");
        assertEquals(digest, DesProxy.d(timed + " ", 1700000000));
        assertNotEquals(digest, DesProxy.d(timed, 1700000001));

        assertEquals(DesProxy.signWithKey(digest, "k1"), DesProxy.signWithKey(digest, "k1"));
        assertNotEquals(DesProxy.signWithKey(digest, "k1"), DesProxy.signWithKey(digest, "k2"));
    }

    @Test
    public void resultStringOpensWithTheGamesPublicKey() {
        // an RSA pair from four primes, large enough for the short result string
        BigInteger p = new BigInteger("1000003"), q = new BigInteger("1000033");
        // Four primes near a million give n near 10^24, about 80 bits, which is above the 56 bits
        // of the seven ASCII bytes of "o1&1001".
        BigInteger n = p.multiply(q).multiply(new BigInteger("1000037")).multiply(new BigInteger("1000039"));
        // phi is the product of each prime minus one; 1000036 and 1000038 are the last two primes
        // minus one.
        BigInteger phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE))
                .multiply(new BigInteger("1000036")).multiply(new BigInteger("1000038"));
        // modInverse throws ArithmeticException unless 65537 shares no factor with phi.
        BigInteger e = BigInteger.valueOf(65537), d = e.modInverse(phi);
        String signed = DesProxy.encryptWithKeys("o1&1001", d.toString(16), n.toString(16));
        // toByteArray adds no sign byte, because the leading byte, 'o', has its top bit clear.
        byte[] plain = new BigInteger(signed, 16).modPow(e, n).toByteArray();
        assertEquals("o1&1001", new String(plain, StandardCharsets.UTF_8));
    }
}
