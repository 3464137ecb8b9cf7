package com.wellato.logger.Constants;

/**
 * Values are bit flags: TRACE to PERF are powers of two, ALL is 0 and NONE is their union.
 */
public enum LogLevel {
	ALL(0),
	TRACE(1),
	DEBUG(2),
	INFO(4),
	WARN(8),
	ERROR(16),
	FATAL(32),
	PERF(64),
	/**
	 * Combines every level bit, 1|2|4|8|16|32|64 = 127.
	 */
	NONE(LogLevel.TRACE.getLogLevelValue() | LogLevel.DEBUG.getLogLevelValue() | LogLevel.INFO.getLogLevelValue()
			| LogLevel.WARN.getLogLevelValue() | LogLevel.ERROR.getLogLevelValue() | LogLevel.FATAL.getLogLevelValue()
			| LogLevel.PERF.getLogLevelValue());

	private final int logLevelValue;

	private LogLevel(int logLevelValue) {
		this.logLevelValue = logLevelValue;
	}

	public int getLogLevelValue() {
		return this.logLevelValue;
	}

	/**
	 * Exact match only, so a combined value such as 3 yields null, as does any unknown value.
	 */
	public static LogLevel getLogLevel(int logLevelValue) {
		for (LogLevel logLevel : LogLevel.values()) {
			if (logLevel.getLogLevelValue() == logLevelValue) {
				return logLevel;
			}
		}
		return null;
	}
}
