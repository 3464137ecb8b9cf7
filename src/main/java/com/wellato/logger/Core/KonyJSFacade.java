package com.wellato.logger.Core;

import android.content.Context;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.Constants.PersisterType;
import com.wellato.logger.LogUtils.LogLevelUtils;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LogUtils.PersisterUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.konylabs.android.KonyMain;
import com.konylabs.vm.Function;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Entry point for the JS layer. Most methods catch exceptions and log or print them instead of
 * rethrowing.
 */
public final class KonyJSFacade {

	private String _loggername;

	/**
	 * The app context is taken from KonyMain only if none is set yet. Every construction registers
	 * a new default FilePersistorConfig.
	 */
	private KonyJSFacade() {
		if (LoggerGlobals.getAppContext() == null) {
			LoggerGlobals.setAppContext(KonyMain.getAppContext());
		}
		FilePersistorConfig filePersistorConfig = new FilePersistorConfig();
		KonyNativeFacade.setPersisterConfig(filePersistorConfig);
	}

    /**
     * Get an instance of the Konylogger Facade class
     * @param loggerName 
     */
	public KonyJSFacade(String loggerName) {
		this();
		this._loggername = loggerName;
	}

	public KonyJSFacade(String loggerName, Hashtable<Object, Object> Config) {
		// setConfig is static, so this configuration applies to the whole logger, not only to this
		// instance.
		this(loggerName);
		setConfig(Config);
	}

	// Setting Configuration for Logger Core from Table Object defined by
	// KonyLogger module
	public static void setConfig(Hashtable<Object, Object> Config) {
		try {
			KonyLoggerCore.setConfig(JSFacadeToCustomClassConverters
					.getLoggerConfig(Config));
            LoggerUtils.log("Logger Config Setting Done");
			if (Config != null && Config.get(LoggerConstants.PERSISTOR_LIST) != null) {
				// A JavaScript array arrives as a Vector or an ArrayList: both are Lists of Hashtables.
				List<Hashtable<Object, Object>> persistorList = (List) Config
						.get(LoggerConstants.PERSISTOR_LIST);
				for (Hashtable<Object, Object> persistorConfig : persistorList) {
					setPersisterConfig(persistorConfig);
				}
			}
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

    public static void setPersisterConfig(Hashtable<Object, Object> persisterConfig) {
        try {
            if (persisterConfig != null) {
                IPersistor persistor = JSFacadeToCustomClassConverters.getPersistorConfig(persisterConfig);
                KonyLoggerCore.setPersisterConfig(persistor);
                LoggerUtils.log("Persister Config Setting Done");
            }
        } catch (LoggerException e) {
            LoggerUtils.handleException(e);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * An invalid code is ignored without any message.
     */
    public static void activatePersistors(int persisterCode) {
        try {
        if(PersisterUtils.isValidActivationDeactivationCode(persisterCode))
            KonyLoggerCore.activatePersistor(persisterCode);
        } catch (LoggerException e) {
            LoggerUtils.handleException(e);
        } catch (Exception exp) {
            exp.printStackTrace();

        }
    }

    public static void deactivatePersistors(int persisterCode) {
        try {
            if (PersisterUtils.isValidActivationDeactivationCode(persisterCode))
            KonyLoggerCore.deactivatePersistor(persisterCode);
        } catch (LoggerException e) {
            LoggerUtils.handleException(e);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Setting the Core LogLevel to a value defined by the caller
     * @param logLevel 
     */
	public static void setLogLevel(int logLevel) {
		try {
		    KonyLoggerCore.setLogLevel(LogLevelUtils.validateAndGet(Integer.valueOf(logLevel)));
            LoggerUtils.log("LogLevel set " + " to " + logLevel);
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	/**
	 * Initialised to NONE (127). LogFilter mirrors its level here whenever it changes, so
	 * getLogLevel and KonyLoggerCore.logLevelsCheck read the level in force.
	 */
	public static int logLevel = LogLevel.NONE.getLogLevelValue();

	/**
	 * Returns the mirrored level, with no validation or copying.
	 */
	public static int getLogLevel() {
		return logLevel;
	}

	/**
	 * A null or empty token is ignored, and the previously set token stays in effect.
	 */
	public static void setClaimsToken(String claimsToken) {
        if (claimsToken == null || claimsToken.isEmpty()) {
            return;
        }
        try {
			KonyLoggerCore.setClaimsToken(claimsToken);		
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel trace and the contents of
	 *            the log message that is passed by the caller
	 */
	public void logTrace(Hashtable<Object, Object> logContents) {
		// The level check comes before updateDictionary, so calls that are filtered out leave the
		// caller's table unchanged.
		if (KonyLoggerCore.logLevelsCheck(LogLevel.TRACE) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logTrace(_loggername, logContents);
		} catch (Throwable e) {
			System.out.println("Exception in [KonyJSFacade] [logTrace]");
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel Perf and the contents of
	 *            the log message that is passed by the caller
	 */
	public void logPerf(Hashtable<Object, Object> logContents) {
		if (KonyLoggerCore.logLevelsCheck(LogLevel.PERF) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logPerf(_loggername, logContents);
		} catch (Throwable e) {
			System.out.println("Exception in [KonyJSFacade] [logPerf]");
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel Warning and the contents
	 *            of the log message that is passed by the caller
	 */
	public void logWarning(Hashtable<Object, Object> logContents) {
		if (KonyLoggerCore.logLevelsCheck(LogLevel.WARN) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logWarning(_loggername, logContents);
		} catch (Throwable e) {
			System.out.println("Exception in [KonyJSFacade] [logWarning]");
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel Error and the contents of
	 *            the log message that is passed by the caller
	 */
	public void logError(Hashtable<Object, Object> logContents) {
		if (KonyLoggerCore.logLevelsCheck(LogLevel.ERROR) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logError(_loggername, logContents);
		} catch (Throwable e) {
			System.out.println("Exception in [KonyJSFacade] [logError]");
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel Fatal and the contents of
	 *            the log message that is passed by the caller
	 */
	public void logFatal(Hashtable<Object, Object> logContents) {
		if (KonyLoggerCore.logLevelsCheck(LogLevel.FATAL) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logFatal(_loggername, logContents);
		} catch (Throwable e) {
			System.out.println("Exception in [KonyJSFacade] [logFatal]");
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel Debug and the contents
	 *            of the log message that is passed by the caller
	 */
	public void logDebug(Hashtable<Object, Object> logContents) {
		// Unlike trace, perf, warn, error and fatal, this catches only LoggerException. A null
		// logContents throws a NullPointerException from updateDictionary, and that reaches the
		// caller.
		if (KonyLoggerCore.logLevelsCheck(LogLevel.DEBUG) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logDebug(_loggername, logContents);
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	/**
	 * @param logContents
	 *            Creates a log message with loglevel Info and the contents
	 *            of the log message that is passed by the caller
	 */
	public void logInfo(Hashtable<Object, Object> logContents) {
		if (KonyLoggerCore.logLevelsCheck(LogLevel.INFO) == false) {
			return;
		}
		try {
			updateDictionary(logContents);
			KonyLoggerCore.logInfo(_loggername, logContents);
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}
	}

	/**
	 * The flush method is used as an indication to flush the logs immediately
	 * into respective persistors
	 */
	public static void flush() {
		try {
			KonyLoggerCore.flush();
		} catch (Throwable e) {
			System.out.println("Exception in [KonyJSFacade] [flush]");
		}
	}

	/**
	 * Unlike the constructor, this always replaces the context. The context is stored before the
	 * new default FilePersistorConfig is registered.
	 */
	public static void setContext(Context context) {
		LoggerGlobals.setAppContext(context);
		FilePersistorConfig filePersistorConfig = new FilePersistorConfig();
		KonyNativeFacade.setPersisterConfig(filePersistorConfig);
	}

    /**
     * Subscribes the given listener for intercepting logs
     * @param onLog - Function to be called after every log statement
     */
    public static void subscribeLogListener(Function onLog) {
        try {
            KonyLoggerCore.subscribeJSLogListener(onLog);
        } catch (LoggerException ex) {
            LoggerUtils.handleException(ex);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Unsubscribes the log listener
     */
    public static void unsubscribeLogListener() {
        try {
            KonyLoggerCore.unsubscribeJSLogListener();
        } catch (LoggerException ex) {
            LoggerUtils.handleException(ex);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

	/**
	 * Modifies the caller's table in place and always overwrites any threadInfo it holds with
	 * "JSThread". A null table throws NullPointerException.
	 */
	private static void updateDictionary(Hashtable<Object, Object> logContents) {
		logContents.put(LoggerConstants.LOG_FORMAT_THREAD_INFO, "JSThread");
	}

    public static void setGlobalRequestParam(String key, String value, String type) {
        try {
            KonyLoggerCore.setGlobalRequestParam(key,value,type);
        } catch (Exception ex) {
            LoggerUtils.log("Error in setGlobalRequestParam : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Returns null if the core call throws.
     */
    public static Map<String, String> getGlobalRequestParams(String type) {
        Map<String, String> globalRequestParam = null;
        try {
            globalRequestParam = KonyLoggerCore.getGlobalRequestParams(type);
        } catch (Exception ex) {
            LoggerUtils.log("Error in getGlobalRequestParams : " + ex.getMessage());
            ex.printStackTrace();
        }
        return globalRequestParam;
    }

    public static void removeGlobalRequestParam(String key, String type) {
        try {
            KonyLoggerCore.removeGlobalRequestParam(key, type);
        } catch (Exception ex) {
            LoggerUtils.log("Error in removeGlobalRequestParam : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static void resetGlobalRequestParams() {
        try {
            KonyLoggerCore.resetGlobalRequestParams();
        } catch (Exception ex) {
            LoggerUtils.log("Error in resetGlobalRequestParams : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The log level is applied before persistors. If the level label fails validation, no
     * persistors are activated. The activation list is comma-separated with each label trimmed, so
     * "FILE, CONSOLE" activates 1 and then 2. An exception on one label stops the loop, and the
     * labels before it stay activated. Null or empty properties only log a message.
     */
    public static void configure() {
        try {
            HashMap<String, String> loggingProperties = LoggerUtils.getLoggingProperties();
            if (loggingProperties != null && loggingProperties.size() > 0) {
                String logLevelLabel = loggingProperties.get(LoggerConstants.LOGLEVEL_KEY);
                if (logLevelLabel != null) {
                    LogLevel logLevel = LogLevelUtils.validateAndGet(logLevelLabel.trim());
                    setLogLevel(logLevel.getLogLevelValue());
                }
                String persisterLabels = loggingProperties.get(LoggerConstants.ACTIVATE_PERSISTORS);
                if (persisterLabels != null) {
                    String[] persisterLabelArray = persisterLabels.split(",");
                    for (String persisterLabel : persisterLabelArray) {
                        PersisterType persisterType = PersisterUtils.validateAndGet(persisterLabel.trim());
                        activatePersistors(persisterType.getPersisterTypeValue());
                    }
                }
            } else {
                LoggerUtils.log("No logging properties to configure logger");
            }
        } catch (LoggerException ex) {
            LoggerUtils.log("Error in configure : " + ex.getMessage());
            LoggerUtils.handleException(ex);
        } catch (Exception ex) {
            LoggerUtils.log("Error in configure : " + ex.getMessage());
        }
    }
}
