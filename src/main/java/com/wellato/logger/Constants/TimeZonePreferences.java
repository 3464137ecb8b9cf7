package com.wellato.logger.Constants;

/**
 * Time zone of the local log format. CustomTimeZone has no offset setting yet and formats as
 * local time.
 */
public enum TimeZonePreferences {
	UTC, LocalTime, CustomTimeZone
}
