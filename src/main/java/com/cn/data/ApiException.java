/*
 * Checked exception that carries a message and the underlying cause.
 */
package com.cn.data;

/**
 * An answer of the server that can't be read.
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
