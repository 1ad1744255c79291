/*
 * Checked exception for failed network requests, carrying a message and optionally the underlying
 * cause.
 */
package cn.com.vellera.task;

/**
 * 网络请求失败．
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
