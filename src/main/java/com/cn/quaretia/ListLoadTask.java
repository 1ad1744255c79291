/*
 * A UrlTask that fetches the address stored under the "url" key; the activity argument is not
 * used.
 */
package com.cn.quaretia;

/**
 * Loads one page of offers (monthly, off-peak, reservable spaces or car washes).
 */
public class ListLoadTask extends UrlTask {
	public ListLoadTask(Yuyuetingche activity) {
		super("url");
	}
}
