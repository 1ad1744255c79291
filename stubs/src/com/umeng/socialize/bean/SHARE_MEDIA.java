/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * The platforms a share can go to.
 * Only the members the app calls.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), RENREN("人人网"), DOUBAN("豆瓣");

	public final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}
}
