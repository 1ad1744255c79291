package cn.com.vellera.parkinfo.image_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片缓存：内存中按 url 保存，同时存入应用的缓存目录；未缓存时返回默认图．
 */
public class ImageManager implements ImageCache {
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();
	private final File mDir;

	public ImageManager(Context context) {
		mDir = new File(context.getCacheDir(), "park_images");
		mDir.mkdirs();
	}

	private File fileOf(String url) {
		return new File(mDir, Integer.toHexString(url.hashCode()));
	}

	public synchronized Bitmap get(String url) {
		Bitmap bitmap = mCache.get(url);
		if (bitmap == null) {
			File file = fileOf(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
			if (bitmap == null) {
				return mDefaultBitmap;
			}
			mCache.put(url, bitmap);
		}
		return bitmap;
	}

	public synchronized void put(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

	/** 下载 url 的图片并缓存 */
	public void put(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
		} finally {
			conn.disconnect();
		}
		byte[] data = bytes.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IOException("不是图片: " + url);
		}
		FileOutputStream out = new FileOutputStream(fileOf(url));
		out.write(data);
		out.close();
		put(url, bitmap);
	}
}
