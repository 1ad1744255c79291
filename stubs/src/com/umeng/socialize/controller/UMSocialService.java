/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * No share reaches a platform: the share panel is a list dialog of the registered
 * platforms, and a pick is recorded in shares.
 * Only the members the app calls.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.BaseShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	/** Shares made, one line each: "platform|title|text|link|image". */
	public static final List<String> shares = new ArrayList<String>();

	private final SocializeConfig config = new SocializeConfig();
	private String content;
	private UMImage image;
	private BaseShareContent weixin;
	private BaseShareContent circle;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(BaseShareContent media) {
		if (media instanceof CircleShareContent) {
			circle = media;
		} else {
			weixin = media;
		}
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * forceLogin is ignored, so no platform asks for a login here, whereas UMeng's share board can
	 * require the account to be authorised first.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> offered = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : SocializeConfig.registered) {
			if (!config.removed.contains(platform)) {
				offered.add(platform);
			}
		}
		String[] labels = new String[offered.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = offered.get(i).label;
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(offered.get(which));
					}
				}).show();
	}

	private void share(SHARE_MEDIA platform) {
		BaseShareContent media = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? circle
				: platform == SHARE_MEDIA.WEIXIN ? weixin : null;
		if (media == null) {
			shares.add(platform + "||" + content + "||" + (image == null ? "" : image.url));
		} else {
			shares.add(platform + "|" + media.title + "|" + media.content + "|" + media.targetUrl
					+ "|" + (media.image == null ? "" : media.image.url));
		}
	}
}
