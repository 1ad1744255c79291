/*
 * Map-backed image cache keyed by url. get and the two-argument put share the object's lock. The
 * downloading put fetches outside the lock and then stores the image through the locked put.
 */
package cn.com.vellera.parkinfo.image_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片缓存：在内存中按 url 保存；未缓存时返回默认图．
 */
public class ImageManager implements ImageCache {
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public ImageManager(Context context) {
	}

	public synchronized Bitmap get(String url) {
		Bitmap bitmap = mCache.get(url);
		return bitmap == null ? mDefaultBitmap : bitmap;
	}

	public synchronized void put(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

	/** 下载 url 的图片并缓存 */
	public void put(String url) throws IOException {
		// Blocks on the network, so call it off the UI thread. A body that does not decode throws
		// IOException and caches nothing.
		InputStream in = new URL(url).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("不是图片: " + url);
			}
			put(url, bitmap);
		} finally {
			in.close();
		}
	}
}
