/*
 * Holds the fixed limits, default values and string keys that the logger code shares, so that
 * configuration tables and property maps are read under the same names everywhere. Some values are
 * worked out when the class loads: the byte sizes come from products, and the log level bounds
 * come from the LogLevel enum. The persistor codes reuse the numbers of PersisterType. The facade
 * reads keys from here while it walks a configuration table or the logging properties.
 */
package com.wellato.logger.Constants;

import java.util.Arrays;
import java.util.List;

public final class LoggerConstants {

    /**
     * The private constructor stops anyone from creating an instance, because the class only
     * carries static members.
     */
    private LoggerConstants() {
    }

    /**
     * The hour offset range runs from -1 * 16 = -16 to 16, and the minute range runs from 0 to 59.
     */
    public static final int DEFAULT_MIN_HOURS_DELTA = -1 * 16;

    public static final int DEFAULT_MAX_HOURS_DELTA = 16;

    public static final int DEFAULT_MIN_MINUTES_DELTA = 0;

    public static final int DEFAULT_MAX_MINUTES_DELTA = 59;

    public static final Integer MIN_BUFFER_SIZE = 100;

    public static final int DEFAULT_MAX_LOGFILE_PREFIX_LENGTH = 15;

    /**
     * 1024 * 10 = 10240 bytes, so with the 1024-byte minimum, a log file size falls between 1 KiB
     * and 10 KiB.
     */
    public static final int DEFAULT_MAX_LOGFILE_SIZE_BYTES = 1024 * 10;

    public static final int DEFAULT_MIN_LOGFILE_SIZE_BYTES = 1024;

    public static final int DEFAULT_MIN_NUMBER_LOGFILES = 1;

    public static final int MIN_LOG_ACCUMULATOR_STATEMENTS = 1;

    public static final int MIN_LOG_ACCUMULATOR_BYTESLIMIT = 100;

    /**
     * 1024 * 5 = 5120 bytes are kept in memory.
     */
    public static final int DEFAULT_SIZE_OF_LOGS_IN_MEMORY = 1024 * 5;

    public static final int DEFAULT_COUNT_OF_LOGS_IN_MEMORY = 20;

    /**
     * This default prefix is 10 characters long, which is within the 15-character prefix limit
     * above.
     */
    public static final String DEFAULT_LOG_PREFIX = "KonyLogger";

    public static final String DEFAULT_LOG_FILENAME = "KonyLogger";

    public static final String LOG_FILE_EXTENSION = ".log";

    public static final String DEFAULT_TAG = "Logger";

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
    /**
     * setConfig in the facade reads this entry as a List of Hashtables and passes each one to
     * setPersisterConfig.
     */
    public static final String PERSISTOR_LIST = "persistors";
    public static final String PERSISTOR_ACTIVATION_LIST = "activatedPersistorList";
    public static final String TYPE_KEY = "type";
    public static final String PROPERTIES_KEY = "properties";
    public static final String DUMPLOCATION_KEY = "dumpLocation";
    public static final String MAX_NUMBER_LOGFILES_KEY = "maxNumberOfLogFiles";
    public static final String MAX_FILESIZE_KEY = "maxFileSize";
    public static final String LOG_FILENAME_PREFIX_KEY = "logFileNamePrefix";
    public static final String LOG_STATEMENTS_KEY = "logStatements";
    public static final String LOG_FILE_DIRECTORY_KEY = "logs";

    /**
     * These bounds are set when the class loads, from the values of ALL and NONE. The facade notes
     * that NONE is 127.
     */
    public final static Integer MIN_LOGLEVEL_VALUE = LogLevel.ALL.getLogLevelValue();
    public final static Integer MAX_LOGLEVEL_VALUE = LogLevel.NONE.getLogLevelValue();
    public final static String MAX_BUFFER_SIZE_KEY = "maxBufferSize";
    public final static String LOG_INGESTION_SERVICE_URL = "URL";
    public final static String KONY_FABRIC_AUTHORIZATION_HEADER = "X-Kony-Authorization";
    public final static String DEVICE_LOG_LEVEL_HEADER = "X-KONY-DEVICE-LOG-LEVEL";
    public static final String OFF = "OFF";

    public static final String LOG_FORMAT_MESSAGE = "message";
    /**
     * The JS facade stores "JSThread" under this key in every log table before it hands the table
     * on.
     */
    public static final String LOG_FORMAT_THREAD_INFO = "threadInfo";
    public static final String LOG_FORMAT_FILENAME = "fileName";
    public static final String LOG_FORMAT_CLASSNAME = "className";
    public static final String LOG_FORMAT_METHODNAME = "methodName";
    public static final String LOG_FORMAT_LINENO = "lineNo";

    /**
     * Each code uses a single bit (1, 2, 4), and these are the same numbers that PersisterType
     * uses.
     */
    public static final int FILE_LOG_PERSISTOR = 1;
    public static final int CONSOLE_LOG_PERSISTOR = 2;
    public static final int NETWORK_LOG_PERSISTOR = 4;

    /**
     * Arrays.asList gives a fixed-size list: set works on it, but add or remove throw
     * UnsupportedOperationException.
     */
    public static List<Integer> PERSISTERS_AVAILABLE = Arrays.asList(CONSOLE_LOG_PERSISTOR, FILE_LOG_PERSISTOR, NETWORK_LOG_PERSISTOR);
    public static final int NUMBER_OF_ERROR_OBJECTS = 10;
    public static final String FORWARD_SLASH = "/";
    /**
     * This is a date-time pattern with milliseconds and a zone field.
     */
    public static final String NETWORK_TIMEFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    public static final String FOLDER_TAB = "tab";
    public static final String FILE_APPLICATION_PROPERTIES = "application.properties";
    /**
     * configure reads this property as comma-separated persister labels, such as "FILE, CONSOLE".
     * It trims each label and matches it to a persister type before activating it.
     */
    public static final String ACTIVATE_PERSISTORS = "activatePersistors";
    public static final String MOCK_NETWORK_CALLS = "mockNetworkCalls";
    /**
     * Types of the global request params: sent as headers, or as query parameters of the URL.
     */
    public static final String HEADER_PARAM_TYPE = "headers";
    public static final String QUERY_PARAM_TYPE = "queryparams";
}
