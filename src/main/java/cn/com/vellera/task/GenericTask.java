/*
 * Bridges AsyncTask to an optional TaskListener: subclasses do the work in _doInBackground, and
 * each lifecycle step on the UI thread is forwarded to the listener if one is set.
 */
package cn.com.vellera.task;

import android.os.AsyncTask;

/**
 * 异步任务基类：子类实现 _doInBackground，各阶段通知 TaskListener．
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {
	private TaskListener mListener;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	/**
	 * Set it before execute, or onPreExecute will run with no listener to notify.
	 */
	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		if (mListener != null) {
			// Only the first value passed to publishProgress reaches the listener.
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}
}
