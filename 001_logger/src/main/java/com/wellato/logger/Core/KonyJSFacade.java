package com.wellato.logger.Core;

import android.content.Context;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LogUtils.LogLevelUtils;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LogUtils.PersisterUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.konylabs.android.KonyMain;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class has methods to be called by js
 *
 */
public final class KonyJSFacade {
	/**
	 * Name passed with every statement this instance logs.
	 */
	private String _loggername;

	/**
	 * Uses the KonyMain context only if none is set yet. Then installs a default
	 * FilePersistorConfig, which happens every time a facade is constructed.
	 */
	private KonyJSFacade() {
		if (null == LoggerGlobals.getAppContext()) {
			LoggerGlobals.setAppContext(KonyMain.getAppContext());
		}
		FilePersistorConfig config = new FilePersistorConfig();
		KonyNativeFacade.setPersisterConfig(config);
	}

	public KonyJSFacade(String loggerName) {
		this();
		_loggername = loggerName;
	}

	public KonyJSFacade(String loggerName, Hashtable<Object, Object> loggerConfig) {
		this(loggerName);
		setConfig(loggerConfig);
	}

	/**
	 * The logger config is applied first, then each entry of "persistors" in list order. A failure
	 * stops the remaining steps; LoggerException is routed to handleException and any other
	 * exception is only printed.
	 */
	public static void setConfig(Hashtable<Object, Object> loggerConfig) {

		try {
			KonyLoggerCore.setConfig(JSFacadeToCustomClassConverters.getLoggerConfig(loggerConfig));
			LoggerUtils.log("Logger Config Setting Done");
			// Handling Persisters separately
			if (loggerConfig != null) {
				// Unchecked cast: "persistors" must be an ArrayList of Hashtables.
				ArrayList<Hashtable<Object, Object>> persistorList = ((ArrayList<Hashtable<Object, Object>>) loggerConfig
						.get(LoggerConstants.PERSISTOR_LIST));
				if (persistorList != null) {
					for (Hashtable<Object, Object> persistor : persistorList) {
						setPersisterConfig(persistor);
					}
				}
			}
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null map is ignored. Errors are handled here and never reach the caller.
	 */
	public static void setPersisterConfig(Hashtable<Object, Object> persisterConfig) {
		try {
			if (persisterConfig != null) {
				IPersistor persistor = JSFacadeToCustomClassConverters.getPersistorConfig(persisterConfig);
				KonyLoggerCore.setPersisterConfig(persistor);
				LoggerUtils.log("Persister Config Setting Done");
			}
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes that fail isValidActivationDeactivationCode are silently ignored.
	 */
	public static void activatePersistors(int persistorType) {
		try {
			if (PersisterUtils.isValidActivationDeactivationCode(persistorType)) {
				KonyLoggerCore.activatePersistor(persistorType);
			}
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deactivatePersistors(int persistorType) {
		try {
			if (PersisterUtils.isValidActivationDeactivationCode(persistorType)) {
				KonyLoggerCore.deactivatePersistor(persistorType);
			}
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLogLevel(int logLevel) {
		try {
			// validateAndGet turns the int into a LogLevel; a LoggerException from it goes to
			// handleException.
			KonyLoggerCore.setLogLevel(LogLevelUtils.validateAndGet(logLevel));
			LoggerUtils.log("LogLevel set  to " + logLevel);
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	/**
	 * Initialised to NONE (63). getLogLevel returns this field, and setLogLevel in this class does
	 * not write it.
	 */
	public static int logLevel = LogLevel.NONE.getLogLevelValue();

	public static int getLogLevel() {
		return logLevel;
	}

	public static void setClaimsToken(String claimsToken) {

		// A null or empty token is ignored.
		if (claimsToken != null && !claimsToken.isEmpty())
			try {
				KonyLoggerCore.setClaimsToken(claimsToken);
			} catch (LoggerException e) {
				LoggerUtils.handleException(e);
			}
	}

	public void logTrace(Hashtable<Object, Object> statement) {
		// catch (Throwable) means nothing, including a NullPointerException from a null statement,
		// reaches the JS caller. The same applies to warning, error and fatal.
		try {
			updateDictionary(statement);
			KonyLoggerCore.logTrace(_loggername, statement);
		} catch (Throwable exp) {
			System.out.println("Exception in [KonyJSFacade] [logTrace]");
		}
	}

	public void logWarning(Hashtable<Object, Object> statement) {
		try {
			updateDictionary(statement);
			KonyLoggerCore.logWarning(_loggername, statement);
		} catch (Throwable exp) {
			System.out.println("Exception in [KonyJSFacade] [logWarning]");
		}
	}

	public void logError(Hashtable<Object, Object> statement) {
		try {
			updateDictionary(statement);
			KonyLoggerCore.logError(_loggername, statement);
		} catch (Throwable exp) {
			System.out.println("Exception in [KonyJSFacade] [logError]");
		}
	}

	public void logFatal(Hashtable<Object, Object> statement) {
		try {
			updateDictionary(statement);
			KonyLoggerCore.logFatal(_loggername, statement);
		} catch (Throwable exp) {
			System.out.println("Exception in [KonyJSFacade] [logFatal]");
		}
	}

	public void logDebug(Hashtable<Object, Object> statement) {
		// Only LoggerException is caught here. Other exceptions, such as a NullPointerException
		// from a null statement, propagate to the caller. The same applies to logInfo.
		try {
		updateDictionary(statement);
		KonyLoggerCore.logDebug(_loggername, statement);
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	public void logInfo(Hashtable<Object, Object> statement) {
		try {
			updateDictionary(statement);
			KonyLoggerCore.logInfo(_loggername, statement);
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	public static void flush() {
		try {
			KonyLoggerCore.flush();
		} catch (Throwable exp) {
			System.out.println("Exception in [KonyJSFacade] [flush]");
		}
	}

	/**
	 * Unlike the constructor, replaces any existing context, then reinstalls a default
	 * FilePersistorConfig.
	 */
	public static void setContext(final Context context) {
		LoggerGlobals.setAppContext(context);
		FilePersistorConfig config = new FilePersistorConfig();
		KonyNativeFacade.setPersisterConfig(config);
	}

	/**
	 * Mutates the caller's table, overwriting any existing "threadInfo" entry with "JSThread".
	 */
	private static void updateDictionary(Hashtable<Object, Object> statement) {
		String value = new String("JSThread");
		statement.put(LoggerConstants.LOG_FORMAT_THREAD_INFO, value);
		}

}
