/*
 * Hands out cached images and downloads missing ones in the background. get asks ImageManager for
 * the bitmap. When it gets back the shared placeholder, it records the caller's callback under the
 * URL and queues the URL. At most one GetImageTask at a time drains the queue, storing each
 * download in ImageManager and publishing the URL and bitmap as progress. The listener then hands
 * that bitmap to the callback saved for the URL.
 */
package cn.com.vellera.parkinfo.image_cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskListener;
import cn.com.vellera.task.TaskParams;
import cn.com.vellera.task.TaskResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 缓存管理器
 */
public class ParkImageCacheManager {

	private ImageManager mImageManager = new ImageManager(ParkApplication.mContext);
	
	/**
	 * One callback per URL: a second request for the same URL replaces the first caller's
	 * callback, and entries stay in the map after delivery.
	 */
	private HashMap<String, ParkImageCacheCallback> mCallbackMap = new HashMap<String, ParkImageCacheCallback>();
	
	/**
	 * Pending URLs, shared with the background task, so every add and remove locks on the list
	 * itself.
	 */
	private ArrayList<String> mUrlList = new ArrayList<String>();
	private GenericTask mTask;
		
    public Bitmap get(String url, ParkImageCacheCallback callback) {
    	Log.i("信息1", "信息3");
    	Bitmap bitmap = mImageManager.get(url);
    	Log.i("信息1", "信息4");
    	// Only the placeholder was cached: download the real image in the background
        if (bitmap == ImageCache.mDefaultBitmap) {
        	mCallbackMap.put(url, callback);
            doGetImage(url);
        }
        Log.i("信息1", "信息5");
        return bitmap;
    }
    
    private void putUrl(String url) {
    	synchronized (mUrlList) {
    		mUrlList.add(url);
    	}
    }
    private void doGetImage (String url) {
    	putUrl(url);
    	// A running task's loop picks up the newly queued URL, so a new task is only created when
    	// none exists or the last one is no longer running.
    	if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
    		mTask = new GetImageTask();
    		mTask.setListener(mTaskListener);
    		mTask.execute();
    	}
    	
    }
    
    private class GetImageTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			while (mUrlList.size() > 0) {
				String url;
				synchronized (mUrlList) {
					url = mUrlList.get(0);
					mUrlList.remove(0);
				}
				// A URL whose download throws IOException is dropped, and its callback is never
				// called.
				try {
					mImageManager.put(url);
				}catch (IOException e) {
					continue;
				}
				
				TaskParams p = new TaskParams();
				p.put("url", url);
				p.put("bitmap", mImageManager.get(url));
				publishProgress(p);
			}
			
			return TaskResult.OK;
		}
    	
    }
    
    private TaskListener mTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "GetParkImage";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			super.onProgressUpdate(task, param);
			Log.i("信息1", "qqqqq111111");
			TaskParams p = (TaskParams) param;
			Log.i("信息1", "qqqqq222222");
			String url = (String) p.get("url");
			Log.i("信息1", "qqqqq333333");
			Bitmap bitmap = (Bitmap) p.get("bitmap");
			Log.i("信息1", "qqqqq4444444");
			// The callback is looked up by URL, so a URL queued twice calls the latest callback
			// twice.
			mCallbackMap.get(url).imageLoaded(bitmap);
			Log.i("信息1", "qqqqq555555555");
		}
    	
    };
}
