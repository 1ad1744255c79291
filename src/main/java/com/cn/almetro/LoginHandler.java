package com.cn.almetro;

/**
 * 用户名和密码的登录请求：地址和回答已经丢失，登录页只声明它．
 */
public class LoginHandler {
}
