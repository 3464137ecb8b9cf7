package com.wellato.logger.LogUtils;

import java.text.SimpleDateFormat;

/**
 * Checks of logger config values.
 */
public final class LoggerConfigUtils {

	private LoggerConfigUtils() {
	}

	/**
	 * True when SimpleDateFormat accepts the pattern.
	 */
	public static boolean validateTimeFormat(String timeFormat) {
		try {
			new SimpleDateFormat(timeFormat);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
