/*
 * Turns one LogStatement into one line of text, chosen by formatString: a bracketed plain line for
 * the device, or a JSON object for the network. The device line puts time, level, logger name,
 * thread and source position before the message. The JSON form holds the same fields plus app ID,
 * app version, session ID, device ID and device model. Time format, time zone and app details are
 * read from LoggerGlobals on every call, so a change there applies to the next statement.
 */
package com.wellato.logger.LogUtils;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats one statement as one line: plain text for the device, a JSON object for the network.
 */
public final class LogFormatterUtils {
	/** Time format of the local form while no timeFormat is configured. */
	private static final String DEFAULT_TIMEFORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private LogFormatterUtils() {
	}

	public static String formatString(LogStatement statement, boolean forNetwork) throws LoggerException {
		return forNetwork ? formatForNetwork(statement) : formatForDevice(statement);
	}

	private static String formatForDevice(LogStatement statement) {
		// A null configured format falls back to DEFAULT_TIMEFORMAT; the network form ignores
		// timeFormat and always uses NETWORK_TIMEFORMAT.
		String timeFormat = LoggerGlobals.getTimeFormat() == null ? DEFAULT_TIMEFORMAT : LoggerGlobals.getTimeFormat();
		return formatTime(statement.getDate(), timeFormat) + " [" + statement.getLogLevel() + "] ["
				+ statement.getLoggerName() + "] [" + statement.getThreadID() + "] [" + statement.getFileName() + " "
				+ statement.getClassName() + " " + statement.getMethodName() + " " + statement.getLineNo() + "] "
				+ statement.getLogStatement();
	}

	private static String formatForNetwork(LogStatement statement) throws LoggerException {
		try {
			JSONObject json = new JSONObject();
			json.put("time", formatTime(statement.getDate(), LoggerConstants.NETWORK_TIMEFORMAT));
			json.put("level", statement.getLogLevel().name());
			json.put("loggerName", statement.getLoggerName());
			json.put(LoggerConstants.LOG_FORMAT_THREAD_INFO, statement.getThreadID());
			json.put(LoggerConstants.LOG_FORMAT_FILENAME, statement.getFileName());
			json.put(LoggerConstants.LOG_FORMAT_CLASSNAME, statement.getClassName());
			json.put(LoggerConstants.LOG_FORMAT_METHODNAME, statement.getMethodName());
			json.put(LoggerConstants.LOG_FORMAT_LINENO, statement.getLineNo());
			json.put(LoggerConstants.LOG_FORMAT_MESSAGE, statement.getLogStatement());
			json.put(LoggerConstants.APP_ID_KEY, LoggerGlobals.getAppID());
			json.put(LoggerConstants.APP_VERSION_KEY, LoggerGlobals.getAppVersion());
			// An empty session ID on the statement falls back to the global session ID; a null one
			// throws NullPointerException here.
			json.put(LoggerConstants.APP_SESSION_ID_KEY,
					statement.getSessionID().isEmpty() ? LoggerGlobals.getSessionId() : statement.getSessionID());
			json.put("deviceID", statement.getDeviceID());
			json.put("deviceModel", statement.getDeviceModel());
			return json.toString();
		} catch (JSONException e) {
			// Keeps the JSONException as the cause under FORMAT_ERROR, so callers handle one
			// exception type.
			throw new LoggerException(LoggerExceptionCodes.FORMAT_ERROR, e.getMessage(), e);
		}
	}

	/**
	 * In UTC when that is configured, else in local time.
	 */
	private static String formatTime(Date date, String timeFormat) {
		// A new formatter on each call means no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
		// Only UTC changes the zone; LocalTime and CustomTimeZone both format in the default zone.
		if (LoggerGlobals.getTimeZone() == TimeZonePreferences.UTC) {
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return dateFormat.format(date);
	}
}
