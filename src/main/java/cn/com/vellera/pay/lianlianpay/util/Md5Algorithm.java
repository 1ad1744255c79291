/*
 * Signs a parameter string by appending the merchant key as &key=..., hashing the UTF-8 bytes with
 * MD5 and hex-encoding the 16-byte digest; one shared stateless instance serves all callers.
 */
package cn.com.vellera.pay.lianlianpay.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 连连支付参数的 MD5 签名：对 "待签名串&key=商户密钥" 取 MD5，32 位小写十六进制．
 */
public class Md5Algorithm {
	private static final Md5Algorithm INSTANCE = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return INSTANCE;
	}

	public String sign(String content, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(content + "&key=" + key).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF stops negative bytes sign-extending, so -1 prints as ff rather
				// than ffffffff, keeping every byte at two characters.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
