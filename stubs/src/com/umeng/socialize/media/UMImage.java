/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * An image to share, named by its address.
 * Only the members the app calls.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
