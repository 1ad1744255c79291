/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * Which platforms the share panel offers.
 * Only the members the app calls.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class SocializeConfig {
	/** Platforms registered by their handlers, in the order they were added. */
	public static final Set<SHARE_MEDIA> registered = new LinkedHashSet<SHARE_MEDIA>();
	final Set<SHARE_MEDIA> removed = new LinkedHashSet<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}
}
