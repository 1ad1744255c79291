/*
 * Stand-in for UMeng update (com.umeng.update), which no registry serves (the UMeng
 * jars it serves, analytics and common, lack it).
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
