/*
 * Task callback that supplies only a name; the constructor ignores its activity, and TaskAdapter
 * supplies everything else.
 */
package com.cn.almetro;

import cn.com.vellera.task.TaskAdapter;
import com.cn.task.Callback;

/**
 * 登录页声明的任务回调：登录请求已经丢失，没有任务使用它．
 */
public class LoginCallback extends TaskAdapter implements Callback {
	public LoginCallback(LoginAcitivity activity) {
	}

	@Override
	public String getName() {
		return "LoginCallback";
	}
}
