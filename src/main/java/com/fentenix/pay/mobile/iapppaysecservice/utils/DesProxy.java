/*
 * encrypt, decrypt, signAuth, c and d all reduce to des with a text key. digest, signWithKey and
 * des encryption all emit their bytes through hex.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密与签名。密文与签名都是大写十六进制。
 * <ul>
 * <li>encrypt/decrypt: DES(ECB, PKCS5)，密钥取 MD5(key) 的前8字节</li>
 * <li>digest: MD5</li>
 * <li>signAuth/c: 用应用签名密钥对(key+secret)加密/解出摘要</li>
 * <li>signWithKey: 以 signKey 做 HmacMD5</li>
 * <li>d: 用应答的时间戳解出摘要（服务端以 encrypt(摘要, 时间戳) 签名）</li>
 * <li>encryptWithKeys: RSA 私钥运算 m^privateKey mod moduleKey（十六进制密钥）</li>
 * </ul>
 * 出错时返回空串。
 */
public final class DesProxy {

	private DesProxy() {
	}

	public static String encrypt(String plain, String key) {
		return des(Cipher.ENCRYPT_MODE, plain, key);
	}

	public static String decrypt(String cipher, String key) {
		return des(Cipher.DECRYPT_MODE, cipher, key);
	}

	public static String encryptWithKeys(String data, String privateKey, String moduleKey) {
		try {
			// The UTF-8 bytes are read as one positive big-endian number; toString(16) drops
			// leading zeros, so the output length varies.
			return new BigInteger(1, data.getBytes("UTF-8")).modPow(new BigInteger(privateKey, 16),
					new BigInteger(moduleKey, 16)).toString(16).toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}

	public static String digest(String msg) {
		try {
			// String.valueOf turns a null message into the text null before hashing.
			return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(msg).getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	public static String signAuth(String digest, String key, String secret) {
		return encrypt(digest, key + secret);
	}

	/** signAuth 的校验端：解出被签名的摘要 */
	public static String c(String sign, String key, String secret) {
		return decrypt(sign, key + secret);
	}

	public static String signWithKey(String digest, String signKey) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			// A null key or digest is likewise hashed as the text null.
			mac.init(new SecretKeySpec(String.valueOf(signKey).getBytes("UTF-8"), "HmacMD5"));
			return hex(mac.doFinal(String.valueOf(digest).getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/** 0x8301 应答的校验端：用时间戳解出摘要 */
	public static String d(String sign, int timestamp) {
		// The timestamp's decimal text is the key, e.g. 12345 becomes "12345".
		return decrypt(sign, String.valueOf(timestamp));
	}

	private static String des(int mode, String text, String key) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(k, 0, 8, "DES"));
			// PKCS5 padding always adds 1 to 8 bytes, e.g. a 32-character digest becomes 40 bytes,
			// which is 80 hex characters.
			if (mode == Cipher.ENCRYPT_MODE) {
				return hex(cipher.doFinal(text.getBytes("UTF-8")));
			}
			String hex = text.trim();
			// Two hex characters make one byte; an odd trailing character is dropped, and a
			// non-hex pair throws, giving an empty result.
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher.doFinal(in), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff stops sign extension, so byte -1 prints as FF rather than a
			// negative value.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
