/*
 * Stand-in for the UMeng SDK (update), which no registry serves.
 * An update a run makes available.
 * Only the members the app calls.
 */
package com.umeng.update;

public class UpdateResponse {
	public final String version;
	public final String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
