/*
 * Always throws UnsupportedOperationException regardless of its arguments, so callers never
 * receive a decoded payload.
 */
package com.cn.utils;

/**
 * The find-my-car QR codes carry their map code and point encrypted. The code hides how; no
 * decoder is written here, so a scan that needs one stops at this call.
 */
public class UrlCipher {

	public static String decrypt(String key, String text) {
		throw new UnsupportedOperationException("hidden: the QR payload can't be decoded");
	}
}
