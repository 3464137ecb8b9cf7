package com.wellato.logger.Constants;

import java.util.Arrays;
import java.util.List;

public final class LoggerConstants {
	private LoggerConstants() {
	}

	/********** Default Values ***********/
	public static final String DEFAULT_TAG = "Logger";
	/**
	 * Allowed timezone offset range: hours from -16 to 16 and minutes from 0 to 59.
	 */
	public static final int DEFAULT_MIN_HOURS_DELTA = -16;
	public static final int DEFAULT_MAX_HOURS_DELTA = 16;
	public static final int DEFAULT_MIN_MINUTES_DELTA = 0;
	public static final int DEFAULT_MAX_MINUTES_DELTA = 59;
	public static final int DEFAULT_MAX_LOGFILE_PREFIX_LENGTH = 15;
	/**
	 * Log file size limits in bytes: 10 × 1024 = 10240 maximum, 1 × 1024 = 1024 minimum.
	 */
	public static final int DEFAULT_MAX_LOGFILE_SIZE_BYTES = 10 * 1024;// 10k bytes
	public static final int DEFAULT_MIN_LOGFILE_SIZE_BYTES = 1 * 1024;// 1k bytes
	public static final int DEFAULT_MIN_NUMBER_LOGFILES = 1;
	/**
	 * In-memory buffering defaults: 5 × 1024 = 5120 bytes or 20 statements.
	 */
	public static final int DEFAULT_SIZE_OF_LOGS_IN_MEMORY = 5 * 1024;// 5k bytes
	public static final int DEFAULT_COUNT_OF_LOGS_IN_MEMORY = 20;
	public static final String DEFAULT_LOG_PREFIX = "KonyLogger";
	public static final String DEFAULT_LOG_FILENAME = "KonyLogger";
	public static final String LOG_FILE_EXTENSION = ".log";

	/*****************KEYS*****************/
	public static final String BYTES_LIMIT_KEY = "bytesLimit";
	public static final String STATEMENTS_LIMIT_KEY = "statementsLimit";
	public static final String LOGLEVEL_KEY = "logLevel";
	public static final String ACCUMULATOR_CONFIG_KEY = "accumulatorConfig";
	public static final String LOGFILTER_CONFIG_KEY = "logFilterConfig";
	public static final String FORMATTER_CONFIG_KEY = "formatterConfig";
	public static final String TIMEFORMAT_KEY = "timeFormat";
	public static final String TIMEZONE_KEY = "timeZone";
	public static final String APP_SESSION_ID_KEY = "sessionID";
	public static final String APP_INFO_KEY = "appInfo";
	public static final String APP_ID_KEY = "appID";
	public static final String APP_VERSION_KEY = "appVersion";
	public static final String OVERRIDE_CONFIG = "overrideConfig";
	public static final String PERSISTOR_LIST = "persistors";
	public static final String PERSISTOR_ACTIVATION_LIST = "activatedPersistorList";
	public static final String TYPE_KEY = "type";
	public static final String PROPERTIES_KEY = "properties";
	public static final String DUMPLOCATION_KEY = "dumpLocation";
	public static final String MAX_NUMBER_LOGFILES_KEY = "maxNumberOfLogFiles";
	public static final String MAX_FILESIZE_KEY = "maxFileSize";
	public static final String LOG_FILENAME_PREFIX_KEY = "logFileNamePrefix";
	/**
	 * The constant name differs from the key it reads, "maxBufferSize".
	 */
	public static final String MAX_CHUNK_SIZE = "maxBufferSize";
	/**
	 * Key for the network persistor's ingestion URL, read from its "properties" table.
	 */
	public static final String LOG_INGESTION_SERVICE_URL = "URL";

	/********* Log Accumulator Values ********/
	public static final Integer MIN_BUFFER_SIZE = 100;
	public static final int MIN_LOG_ACCUMULATOR_STATEMENTS = 1;
	public static final int MIN_LOG_ACCUMULATOR_BYTESLIMIT = 100;
	public static final String LOG_STATEMENTS_KEY = "logStatements";
	public static final String LOG_FILE_DIRECTORY_KEY = "logs";

	/********* Log Level Values ********/
	public static final Integer MIN_LOGLEVEL_VALUE = LogLevel.NONE.getLogLevelValue();
	public static final Integer MAX_LOGLEVEL_VALUE = LogLevel.ALL.getLogLevelValue();

	/*********Network Log Persister Constants*****/
	public static final String KONY_FABRIC_AUTHORIZATION_HEADER = "X-Kony-Authorization";
	public static final String DEVICE_LOG_LEVEL_HEADER = "X-KONY-DEVICE-LOG-LEVEL";
	public static final String OFF = "OFF";

	/************Constants for Formatter***********/
	public static final String LOG_FORMAT_MESSAGE = "message";
	public static final String LOG_FORMAT_THREAD_INFO = "threadInfo";
	public static final String LOG_FORMAT_FILENAME = "fileName";
	public static final String LOG_FORMAT_CLASSNAME = "className";
	public static final String LOG_FORMAT_METHODNAME = "methodName";
	public static final String LOG_FORMAT_LINENO = "lineNo";

	/************Constants for Persistors************/
	public static final int FILE_LOG_PERSISTOR = 1;
	public static final int CONSOLE_LOG_PERSISTOR = 2;
	public static final int NETWORK_LOG_PERSISTOR = 4;

	/**
	 * Fixed-size list from Arrays.asList, held in a non-final static field.
	 */
	public static List<Integer> PERSISTERS_AVAILABLE = Arrays.asList(LoggerConstants.CONSOLE_LOG_PERSISTOR,
			LoggerConstants.FILE_LOG_PERSISTOR, LoggerConstants.NETWORK_LOG_PERSISTOR);

	public static final int NUMBER_OF_ERROR_OBJECTS = 10;
	/**
	 * SimpleDateFormat-style pattern with milliseconds and a zone offset.
	 */
	public static final String NETWORK_TIMEFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

}
