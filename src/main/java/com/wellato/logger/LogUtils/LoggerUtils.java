package com.wellato.logger.LogUtils;

import android.content.Context;
import android.util.Log;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * The logger's own messages to the Android log, and the helpers for its exceptions and properties.
 */
public final class LoggerUtils {

	private LoggerUtils() {
	}

	public static void log(String message) {
		log(LoggerConstants.DEFAULT_TAG, message);
	}

	public static void log(String tag, String message) {
		log(tag, LogLevel.DEBUG, message);
	}

	/**
	 * Writes at the priority of the level; a null tag is written as DEFAULT_TAG.
	 */
	public static void log(String tag, LogLevel logLevel, String message) {
		Log.println(getPriority(logLevel), tag == null ? LoggerConstants.DEFAULT_TAG : tag, message);
	}

	private static int getPriority(LogLevel logLevel) {
		switch (logLevel) {
		case TRACE:
			return Log.VERBOSE;
		case INFO:
		case PERF:
			return Log.INFO;
		case WARN:
			return Log.WARN;
		case ERROR:
			return Log.ERROR;
		case FATAL:
			return Log.ASSERT;
		default:
			return Log.DEBUG;
		}
	}

	public static void handleException(LoggerException exception) {
		int code = exception.getErrorCode();
		log(LoggerConstants.DEFAULT_TAG, LogLevel.ERROR,
				"LoggerException " + code + " " + LoggerExceptionCodes.getString(code) + ": " + exception.getMessage());
	}

	public static void throwLoggerException(int code, String message) throws LoggerException {
		throw new LoggerException(code, message);
	}

	public static void throwLoggerException(Throwable cause, int code, String message) throws LoggerException {
		throw new LoggerException(code, message, cause);
	}

	/**
	 * Reads tab/application.properties, a resource the app ships, through the app's class loader.
	 * Returns null when there is no context or no such file.
	 */
	public static HashMap<String, String> getLoggingProperties() throws IOException {
		Context context = LoggerGlobals.getAppContext();
		if (context == null) {
			return null;
		}
		String path = LoggerConstants.FOLDER_TAB + LoggerConstants.FORWARD_SLASH + LoggerConstants.FILE_APPLICATION_PROPERTIES;
		InputStream stream = context.getClassLoader().getResourceAsStream(path);
		if (stream == null) {
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(stream);
		} finally {
			stream.close();
		}
		HashMap<String, String> loggingProperties = new HashMap<String, String>();
		for (String key : properties.stringPropertyNames()) {
			loggingProperties.put(key, properties.getProperty(key));
		}
		return loggingProperties;
	}
}
