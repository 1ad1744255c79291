/*
 * URL-keyed bitmap cache contract, with a shared placeholder bitmap that callers compare by
 * identity to tell that the real image is not there yet.
 */
package cn.com.vellera.parkinfo.image_cache;

import android.graphics.Bitmap;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.util.Utils;

public interface ImageCache {
	
	/**
	 * Built once from a drawable resource when the interface is first used, so
	 * ParkApplication.mContext must already be set.
	 */
	public static Bitmap mDefaultBitmap = Utils.drawableToBitmap(ParkApplication.mContext.getResources().getDrawable(R.drawable.parkinfo_desc_img));
	
	/**
	 * 根据图片的url从ImageCache中取出Bitmap
	 * @param url 待显示图片的url，key
	 * @return 返回的是一个Bitmap
	 */
	Bitmap get(String url);
	
	/**
	 * 将要显示的Bitmap保存到ImageCache中
	 * @param url 要显示的Bitmap的url，key
	 * @param bitmap 要显示的Bitmap
	 */
	void put(String url, Bitmap bitmap);
}
