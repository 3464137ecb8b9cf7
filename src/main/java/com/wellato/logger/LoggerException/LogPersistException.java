package com.wellato.logger.LoggerException;

/**
 * A statement could not be persisted. shouldExit tells the persister to abandon the batch.
 */
public class LogPersistException extends LoggerException {
	private final boolean shouldExit;

	public LogPersistException(LoggerException cause, boolean shouldExit) {
		this(cause.getErrorCode(), cause.getMessage(), cause, shouldExit);
	}

	public LogPersistException(int errorCode, String message, Throwable cause, boolean shouldExit) {
		super(errorCode, message, cause);
		this.shouldExit = shouldExit;
	}

	public boolean shouldExit() {
		return shouldExit;
	}
}
