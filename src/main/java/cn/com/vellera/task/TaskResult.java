package cn.com.vellera.task;

/**
 * 任务结果状态．
 * 
 */
public enum TaskResult {
    /**
     * 正常执行
     */
    OK,

    /**
     * 执行失败
     */
    FAILED,

    /**
     * 被取消
     */
    CANCELLED,
    
    /**
     * Each value reaches listeners through TaskListener.onPostExecute as the task's result.
     */
    NOT_FOLLOWED_ERROR,

    /**
     * 网络连接问题
     */
    IO_ERROR,

    /**
     * 身份验证错误
     */
    AUTH_ERROR
}
