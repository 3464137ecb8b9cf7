package com.wellato.logger.LoggerException;

/**
 * A statement could not be formatted. shouldExit tells the persister to abandon the batch.
 */
public class LogFormatException extends LoggerException {
	private final boolean shouldExit;

	public LogFormatException(LoggerException cause, boolean shouldExit) {
		super(cause.getErrorCode(), cause.getMessage(), cause);
		this.shouldExit = shouldExit;
	}

	public boolean shouldExit() {
		return shouldExit;
	}
}
