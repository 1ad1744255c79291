/*
 * Task callback that supplies only a name; its constructor ignores the activity, and TaskAdapter
 * supplies everything else.
 */
package com.cn.pelvitix;

import com.cn.task.Callback;

import cn.com.vellera.task.TaskAdapter;

/**
 * 下载列表声明的任务回调，没有任务使用它．
 */
public class CityListCallback extends TaskAdapter implements Callback {
	public CityListCallback(Loading_Map activity) {
	}

	@Override
	public String getName() {
		return "CityListCallback";
	}
}
