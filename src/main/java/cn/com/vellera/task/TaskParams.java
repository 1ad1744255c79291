/*
 * String-keyed bag of task arguments; putting an existing key replaces its value, and get returns
 * null for keys never put.
 */
package cn.com.vellera.task;

import java.util.HashMap;

/**
 * 异步任务的参数表．
 */
public class TaskParams {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}
}
