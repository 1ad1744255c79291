/*
 * Stand-in for the UMeng SDK (update), which no registry serves.
 * Receives the result of an update check.
 * Only the members the app calls.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
