/*
 * Uses its own thread only to post activity.updateRunnable to the page's handler, so that runnable
 * runs on the handler's thread.
 */
package com.cn.pelvitix;

/**
 * 等待上次离开时未处理完的离线数据包：数据包由地图 SDK 处理，这里处理完后通知页面恢复下载按钮．
 */
public class OfflineDataThread extends Thread {
	private final Loading_Map_1 activity;

	public OfflineDataThread(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(activity.updateRunnable);
	}
}
