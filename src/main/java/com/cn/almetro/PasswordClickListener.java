/*
 * Inherits UsernameClickListener unchanged, so a tap does nothing.
 */
package com.cn.almetro;

/**
 * 点击密码输入框．它另外做了什么已经丢失，输入框照常可以输入．
 */
public class PasswordClickListener extends UsernameClickListener {
	public PasswordClickListener(LoginAcitivity activity) {
		super(activity);
	}
}
