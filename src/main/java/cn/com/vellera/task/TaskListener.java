package cn.com.vellera.task;

/**
 * 异步任务状态监听接口．
 * 
 */
public interface TaskListener {
	/**
	 * 任务开始执行之前调用．
	 * 
	 * @param task
	 *          执行此任务的异步任务
	 */
	public void onPreExecute(GenericTask task);

	/**
	 * 正在执行当前任务．
	 * 
	 * @param task
	 *          执行此任务的异步任务
	 * @param param
	 *          异步任务中间传递参数
	 */
	public void onProgressUpdate(GenericTask task, Object param);

	/**
	 * 任务执行完成后再此处进行处理．
	 * 
	 * @param task
	 *          任务信息结构
	 * @param result
	 *          执行结果
	 */
	public void onPostExecute(GenericTask task, TaskResult result);

	/**
	 * 当任务被取消时调用．
	 * 
	 * @param task
	 *          具体的任务
	 */
	public void onCancelled(GenericTask task);

	/**
	 * 返回监听任务的名称．
	 * 
	 * @return 监听任务的名称
	 */
	public String getName();
}
