/*
 * A UrlTask for the car-park detail page that fetches the address under the "url" key.
 */
package com.cn.quaretia;

/**
 * Loads the offers of the chosen car park.
 */
public class ReservationListTask extends UrlTask {
	public ReservationListTask(Yuyuexiangqing activity) {
		super("url");
	}
}
