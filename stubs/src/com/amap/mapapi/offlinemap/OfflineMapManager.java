/*
 * Stand-in for OfflineMapManager of the old AMap map SDK (com.amap.mapapi.offlinemap), which the
 * AMap jars the registry serves no longer have. No map server is reached: "downloading" a city
 * writes a small map file for it, Amap/offlinemap/<city>.dat on the external storage, in ten
 * parts, one every 100 ms on the main thread, and reports to the listener: status 0 with the
 * percent after each part, then 1 (unpacking, 100) and 4 (done, 100); stop() ends a download with
 * status 3 and the percent reached, and removes the part-written file; status -1 tells that the
 * file can't be written. One download at a time.
 */
package com.amap.mapapi.offlinemap;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfflineMapManager {
	private static final int PARTS = 10;
	private static final long PART_MILLIS = 100;

	private final OfflineMapDownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Download running;

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode);
	}

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
	}

	/** Starts downloading the city's map; false if the name is empty or a download runs. */
	public boolean downloadByCityName(String cityName) {
		if (cityName == null || cityName.trim().length() == 0 || running != null) {
			return false;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "Amap/offlinemap");
		folder.mkdirs();
		running = new Download(cityName.trim(), new File(folder, cityName.trim() + ".dat"));
		handler.postDelayed(running, PART_MILLIS);
		return true;
	}

	public void stop() {
		Download download = running;
		if (download != null) {
			running = null;
			handler.removeCallbacks(download);
			download.file.delete();
			listener.onDownload(3, download.parts * 100 / PARTS);
		}
	}

	private class Download implements Runnable {
		final String city;
		final File file;
		int parts;

		Download(String city, File file) {
			this.city = city;
			this.file = file;
		}

		@Override
		public void run() {
			try {
				FileOutputStream out = new FileOutputStream(file, parts > 0);
				out.write(("offline map " + city + " part " + (parts + 1) + "/" + PARTS + "\n")
						.getBytes("UTF-8"));
				out.close();
			} catch (IOException e) {
				running = null;
				file.delete();
				listener.onDownload(-1, parts * 100 / PARTS);
				return;
			}
			parts++;
			listener.onDownload(0, parts * 100 / PARTS);
			if (running != this) {
				return;
			}
			if (parts < PARTS) {
				handler.postDelayed(this, PART_MILLIS);
			} else {
				running = null;
				listener.onDownload(1, 100);
				listener.onDownload(4, 100);
			}
		}
	}
}
