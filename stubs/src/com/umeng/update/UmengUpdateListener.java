/*
 * Stand-in for UMeng update (com.umeng.update), which no registry serves (the UMeng
 * jars it serves, analytics and common, lack it).
 * Receives the result of an update check.
 * Only the members the app calls.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
