/*
 * Gives every TaskListener callback an empty body, so a listener subclass overrides only the steps
 * it handles.
 */
package cn.com.vellera.task;

/**
 * TaskListener 的空实现，子类只覆盖需要的回调．
 */
public abstract class TaskAdapter implements TaskListener {
	public void onPreExecute(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onCancelled(GenericTask task) {
	}
}
