package com.wellato.logger.LogUtils;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;

/**
 * Turns a level value or a level name into a LogLevel, or refuses it with code 105.
 */
public final class LogLevelUtils {

	private LogLevelUtils() {
	}

	/**
	 * Only the exact value of one level between MIN_LOGLEVEL_VALUE and MAX_LOGLEVEL_VALUE is valid.
	 */
	public static LogLevel validateAndGet(Integer logLevelValue) throws LoggerException {
		LogLevel logLevel = null;
		if (logLevelValue != null && logLevelValue >= LoggerConstants.MIN_LOGLEVEL_VALUE
				&& logLevelValue <= LoggerConstants.MAX_LOGLEVEL_VALUE) {
			logLevel = LogLevel.getLogLevel(logLevelValue);
		}
		if (logLevel == null) {
			throw new LoggerException(LoggerExceptionCodes.INVALID_LOGLEVEL_VALUE, "Invalid log level " + logLevelValue);
		}
		return logLevel;
	}

	/**
	 * A level name such as "DEBUG", in any case.
	 */
	public static LogLevel validateAndGet(String logLevelLabel) throws LoggerException {
		for (LogLevel logLevel : LogLevel.values()) {
			if (logLevel.name().equalsIgnoreCase(logLevelLabel)) {
				return logLevel;
			}
		}
		throw new LoggerException(LoggerExceptionCodes.INVALID_LOGLEVEL_VALUE, "Invalid log level " + logLevelLabel);
	}
}
