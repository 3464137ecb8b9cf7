/*
 * Wraps KonyLoggerCore in a per-logger-name object whose instance log methods send each statement,
 * together with the caller's location and thread, under that name, while the static methods
 * configure the shared core: config, persister configs, log level, persistor activation and
 * flushing. The first construction that finds no context in LoggerGlobals stores the given context
 * and registers a default FilePersistorConfig. Later constructions leave both alone. Most methods
 * catch every exception from the core: LoggerException goes to LoggerUtils.handleException, and
 * others are logged or printed.
 */
package com.wellato.logger.Core;

import android.content.Context;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LogUtils.PersisterUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;

import java.util.Hashtable;

public final class KonyNativeFacade {
	private String _loggerName;

	/**
	 * Number of extra stack frames getDictionary skips when it picks the caller's frame; it stays
	 * 0 unless a positive value is set.
	 */
	private int indirectionLevel = 0;
	private KonyNativeFacade() {

	}

	public KonyNativeFacade(String loggerName, Context context) {
		try {
			_loggerName = loggerName;

			// A second logger created with another context neither replaces the stored context nor
			// registers the file config again.
			if (LoggerGlobals.getAppContext() == null) {
				LoggerGlobals.setAppContext(context);
				setPersisterConfig(new FilePersistorConfig());
			}
		} catch (Exception ex) {
			LoggerUtils.log("Error in creating logger instance: " + ex.getMessage());
		}
	}

	public KonyNativeFacade(String loggerName, LoggerConfig config, Context context) {
		// Chaining first stores the context and the default file config, then applies the config;
		// setConfig is static, so the config reaches the shared core and not just this logger.
		this(loggerName, context);
		setConfig(config);
	}

	public static void setConfig(LoggerConfig config) {
		try {
			if (config != null) {
				KonyLoggerCore.setConfig(config);

				if (config.getPersistorList() != null) {
					// Each listed persistor goes through setPersisterConfig, which skips null
					// entries.
					for (IPersistor persistor : config.getPersistorList()) {
						setPersisterConfig(persistor);
					}
				}

				LoggerUtils.log("Logger config is set");
			}
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception ex) {
			LoggerUtils.log("Error in setting config: " + ex.getMessage());
		}
	}

	public static void activatePersistors(int persistorType) {
		try {
			// Codes that fail this check are ignored without any message.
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

	/**
	 * Sets the log level (case insensitive) and activates the network persistor;
	 * "OFF" deactivates it instead.
	 * 
	 * @param logLevel
	 */
	public static void setLogLevelAndActivateNetworkPersistor(String logLevel) {
		// This runs before the try, so a null level throws NullPointerException to the caller.
		logLevel = logLevel.toUpperCase();
		try {
			if (logLevel.equals("OFF")) {
				deactivatePersistors(LoggerConstants.NETWORK_LOG_PERSISTOR);
				setLogLevel(LogLevel.NONE);
			} else {
				// valueOf runs first, so an unknown name changes nothing before the catch below;
				// the level is written only when it differs, but the network persistor is
				// activated in both branches, e.g. "debug" becomes DEBUG.
				if (getLogLevel() != LogLevel.valueOf(logLevel).getLogLevelValue()) {
					setLogLevel(LogLevel.valueOf(logLevel));
					activatePersistors(LoggerConstants.NETWORK_LOG_PERSISTOR);

				} else {
					activatePersistors(LoggerConstants.NETWORK_LOG_PERSISTOR);
				}
			}
		} catch (IllegalArgumentException e) {
			LoggerUtils.log(logLevel + " passed as an argument is an invalid log level");
		}
	}

	// Public Methods
	public void logTrace(String statement) {
		try {
			// Each log method calls getDictionary directly, so the frame depth from the caller
			// down to getDictionary is the same for all six methods.
			KonyLoggerCore.logTrace(_loggerName, getDictionary(statement));
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logWarning(String statement) {
		try {
			KonyLoggerCore.logWarning(_loggerName, getDictionary(statement));
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logError(String statement) {
		try {
			KonyLoggerCore.logError(_loggerName, getDictionary(statement));
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void logFatal(String statement) {
		try {
			KonyLoggerCore.logFatal(_loggerName, getDictionary(statement));
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logDebug(String statement) {
		try {
			KonyLoggerCore.logDebug(_loggerName, getDictionary(statement));
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void logInfo(String statement) {
		try {
			KonyLoggerCore.logInfo(_loggerName, getDictionary(statement));
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	public static void setPersisterConfig(IPersistor persisterConfig) {
		try {
			if (persisterConfig != null) {
				KonyLoggerCore.setPersisterConfig(persisterConfig);
			}
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void flush() {
		try {
			KonyLoggerCore.flush();
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLogLevel(LogLevel logLevel) {
		try {
			KonyLoggerCore.setLogLevel(logLevel);
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getLogLevel() {
		try {
			return KonyLoggerCore.getLogLevel();
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 is returned when the core fails, so callers cannot tell a failure from a level value
		// of 0.
		return 0;
	}

	public void setIndirectionLevel(int _indirectionLevel) {
		// Zero or negative values are ignored and the previous level is kept.
		if (_indirectionLevel > 0) {
			this.indirectionLevel = _indirectionLevel;
		}
	}

	public int getIndirectionLevel() {
		return this.indirectionLevel;
	}

	public static void setContext(Context context) {
		// Unlike the constructor, this always replaces the context and registers a fresh
		// FilePersistorConfig, and it catches nothing itself.
		LoggerGlobals.setAppContext(context);
		setPersisterConfig(new FilePersistorConfig());
	}

	// Builds the log data: message, caller location and thread info
	private Hashtable<Object, Object> getDictionary(String statement) {
		Hashtable<Object, Object> logData = new Hashtable<Object, Object>();
		// Hashtable rejects null values, so a null statement (or a null file name below) throws
		// NullPointerException, which the calling log method catches and prints.
		logData.put("message", statement);

		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// Index 4 is read as the frame of the code that called logTrace or one of its sibling
		// methods. Each wrapper layer a caller adds is skipped by setting indirectionLevel, e.g.
		// level 1 reads index 5.
		int stackElementIndex = 4 + indirectionLevel;
		// On a shallower stack, the location keys are left out and only message and threadInfo are
		// sent.
		if (stackTrace.length > stackElementIndex) {
			StackTraceElement stackTraceElement = stackTrace[stackElementIndex];
			logData.put("fileName", stackTraceElement.getFileName());
			logData.put("className", stackTraceElement.getClassName());
			logData.put("methodName", stackTraceElement.getMethodName());
			logData.put("lineNo", stackTraceElement.getLineNumber());
		}

		logData.put("threadInfo", Thread.currentThread().toString());
		return logData;
	}

}
