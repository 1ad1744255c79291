/*
 * Stand-in for UMeng update (com.umeng.update), which no registry serves (the UMeng
 * jars it serves, analytics and common, lack it).
 * Receives the download progress of an update.
 * Only the members the app calls.
 */
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
