/*
 * Inherits SubmitClickListener unchanged, so a tap copies the username and password fields.
 */
package com.cn.almetro;

/**
 * 表单下方的确认按钮：与标题栏的"登录"相同．
 */
public class ConfirmClickListener extends SubmitClickListener {
	public ConfirmClickListener(LoginAcitivity activity) {
		super(activity);
	}
}
