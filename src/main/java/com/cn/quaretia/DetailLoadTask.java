/*
 * Task for the car-wash detail that passes the literal string "path" to UrlTask.
 */
package com.cn.quaretia;

/**
 * Loads the detail of the chosen car wash (onsale/xiche_detail.php).
 */
public class DetailLoadTask extends UrlTask {
	public DetailLoadTask(Yuyuexiche activity) {
		super("path");
	}
}
