/*
 * Stand-in for the UMeng SDK (update), which no registry serves.
 * Receives the download progress of an update.
 * Only the members the app calls.
 */
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
