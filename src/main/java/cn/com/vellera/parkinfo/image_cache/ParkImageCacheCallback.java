/*
 * Receives the bitmap once a background image download has finished.
 */
package cn.com.vellera.parkinfo.image_cache;

import android.graphics.Bitmap;

public interface ParkImageCacheCallback {
	public void imageLoaded(Bitmap bitmap);
}
