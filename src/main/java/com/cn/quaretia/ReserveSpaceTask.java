/*
 * A UrlTask for the reservation page that fetches the address under the "url" key.
 */
package com.cn.quaretia;

/**
 * Loads the reservable space the page is for (onsale/space_yuding.php).
 */
public class ReserveSpaceTask extends UrlTask {
	public ReserveSpaceTask(YuyueYanzheng activity) {
		super("url");
	}
}
