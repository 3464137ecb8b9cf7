/*
 * Process-wide static slots for the logger: app context, app ID, version, session ID, time-zone
 * preference and time format, each read and written through a plain getter and setter with no
 * checks or locking. Every slot is null until its setter runs, and a later call overwrites it.
 */
package com.wellato.logger.LogUtils;

import android.content.Context;

import com.wellato.logger.Constants.TimeZonePreferences;

/**
 * Values shared by the whole logger: the app context, the app's identity and the time settings of
 * the formatter. Each is null until set.
 */
public final class LoggerGlobals {
	private static Context appContext;
	private static String appID;
	private static String appVersion;
	private static String sessionId;
	private static TimeZonePreferences timeZone;
	private static String timeFormat;

	private LoggerGlobals() {
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * LoggerUtils.getLoggingProperties returns null while this is unset, so properties can only be
	 * loaded after it is set.
	 */
	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static String getAppID() {
		return appID;
	}

	public static void setAppID(String id) {
		appID = id;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static void setAppVersion(String version) {
		appVersion = version;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String id) {
		sessionId = id;
	}

	public static TimeZonePreferences getTimeZone() {
		return timeZone;
	}

	public static void setTimeZone(TimeZonePreferences timeZonePreferences) {
		timeZone = timeZonePreferences;
	}

	public static String getTimeFormat() {
		return timeFormat;
	}

	public static void setTimeFormat(String format) {
		timeFormat = format;
	}
}
