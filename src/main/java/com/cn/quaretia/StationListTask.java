package com.cn.quaretia;

/**
 * Loads the car-wash list (onsale/xiche.php).
 */
public class StationListTask extends UrlTask {
	public StationListTask(Qichemeirong activity) {
		super("url");
	}
}
