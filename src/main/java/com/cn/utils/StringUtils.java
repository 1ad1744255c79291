/*
 * Every call throws UnsupportedOperationException, whatever the key and text, so no caller ever
 * gets a decoded value back.
 */
package com.cn.utils;

/**
 * The old login keeps a remembered user name or password of more than 20 characters encrypted.
 * The code hides how; no decoder is written here, so reading such a value stops at this call.
 */
public class StringUtils {

	public static String decrypt(String key, String text) {
		throw new UnsupportedOperationException("hidden: the saved login value can't be decoded");
	}
}
