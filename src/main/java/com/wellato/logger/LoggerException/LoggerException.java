package com.wellato.logger.LoggerException;

/**
 * A logger failure: one of the LoggerExceptionCodes and a message, with an optional cause.
 */
public class LoggerException extends Exception {
	private final int errorCode;

	public LoggerException(int errorCode, String message) {
		this(errorCode, message, null);
	}

	public LoggerException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
