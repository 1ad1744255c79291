/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * What a WeChat share carries.
 * Only the members the app calls.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public abstract class BaseShareContent {
	public String content;
	public String title;
	public String targetUrl;
	public UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
