/*
 * When run, hands whatever DownloadTask.copyQueue returns straight to DownloadTask.saveQueue; the
 * page passed in is not kept.
 */
package com.cn.pelvitix;

/**
 * 下载列表关闭后保存下载队列（maps.xml）．
 */
public class ExitRunnable implements Runnable {
	public ExitRunnable(Loading_Map activity) {
	}

	@Override
	public void run() {
		DownloadTask.saveQueue(DownloadTask.copyQueue());
	}
}
