/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * Registers WeChat (or WeChat Moments) in the share panel.
 * Only the members the app calls.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocializeConfig;

public class UMWXHandler {
	private boolean circle;

	/**
	 * appId and appSecret are ignored; UMeng's handler uses them to reach WeChat.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		circle = toCircle;
	}

	public void addToSocialSDK() {
		SocializeConfig.registered.add(circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
	}
}
