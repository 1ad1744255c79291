package com.cn.task;

import cn.com.vellera.task.TaskListener;

/**
 * 旧版本异步任务的回调：即 TaskListener，由任务的 setCallback 交给任务．
 */
public interface Callback extends TaskListener {
}
