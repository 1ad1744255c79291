package com.cn.http;

import cn.com.vellera.task.TaskParams;

/**
 * 旧版本异步任务的参数表：即 TaskParams．
 */
public class RequestParams extends TaskParams {
}
