/*
 * Exposes the logger as a lazily created process-wide singleton; most static methods fetch the
 * instance through getInstance and hand the call to an instance method, which forwards it to the
 * one LoggerEngine. Log calls wrap their arguments in a LogStatement at a fixed level and drop any
 * LoggerException from the engine. A single JavaScript callback can be attached as a listener on
 * the engine's filter, and global network request params live in maps owned by
 * NetworkPersistorUtil rather than in this class.
 */
package com.wellato.logger.Core;

import com.konylabs.vm.Function;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.LogUtils.LogFormatterUtils;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LogUtils.PersisterUtils;
import com.wellato.logger.LoggerEngine.ILogFilterListener;
import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerEngine.LoggerEngine;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.NetworkPersistor.NetworkPersistorUtil;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * Main Logger Class, forwarding calls to the logger engine
 *
 */
public final class KonyLoggerCore {
	/**
	 * Assigned only by getInstance after the constructor returns, so a failed construction leaves
	 * it null and the next call tries again.
	 */
	private static KonyLoggerCore konyLogger = null;
	private LoggerEngine engine;
	/** The filter listener that hands each unfiltered statement to the JavaScript log listener. */
	private ILogFilterListener jsLogListener;

	/**
	 * Any LoggerException from building the engine reaches the caller of getInstance.
	 */
	private KonyLoggerCore() throws LoggerException {
		engine = new LoggerEngine();
	}

	/**
	 * synchronized makes concurrent first calls build a single instance;
	 * LoggerExceptionCodes.initialize then runs once, after the engine exists.
	 */
	public static synchronized KonyLoggerCore getInstance() throws LoggerException {
		if (null == konyLogger) {
			konyLogger = new KonyLoggerCore();
			LoggerExceptionCodes.initialize();
		}
		return konyLogger;
	}

	public LoggerEngine getLoggerEngine(){
		return engine;
	}

	public static void setConfig(LoggerConfig config) throws LoggerException {
		getInstance().iSetConfig(config);
	}

	private void iSetConfig(LoggerConfig config) throws LoggerException {
		engine.setLoggerConfig(config);
	}

	private void iSetAppInfo(LoggerConfig config) {
		if (config != null) {
			if (config.getAppID() != null) {
				LoggerGlobals.setAppID(config.getAppID());
			}
			if (config.getAppVersion() != null) {
				LoggerGlobals.setAppVersion(config.getAppVersion());
			}
		}

	}

	public static void setClaimsToken(String claimsToken) throws LoggerException {
		getInstance().iSetClaimsToken(claimsToken);
	}

	private void iSetClaimsToken(String claimsToken) {
		engine.setClaimsToken(claimsToken);
	}

	/**
	 * A LoggerException from building or processing the statement is printed as a fixed line and
	 * dropped, so logging never passes it to the caller.
	 */
	private void log(String loggername, LogLevel logLevel, Hashtable<Object, Object> statement) {
		try {
			LogStatement logStatement = new LogStatement(loggername, logLevel, statement);
			engine.processLogStatement(logStatement);
		} catch (LoggerException exp) {
			System.out.println("Exception in [KonyLoggerCore] [log]");
		}
	}

	/**
	 * The filter's rule on the mirrored level: a level passes when its value is at least the level
	 * set.
	 */
	public static boolean logLevelsCheck(LogLevel logLevel) {
		// For example, with KonyJSFacade.logLevel at 4 (INFO), WARN (8) and PERF (64) pass while
		// DEBUG (2) does not; a stored 0 lets every level through.
		return logLevel.getLogLevelValue() >= KonyJSFacade.logLevel;
	}

	/**
	 * The seven log methods differ only in the fixed LogLevel handed to log; only getInstance can
	 * make them throw.
	 */
	public static void logPerf(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogPerf(loggername, statement);
	}

	private void iLogPerf(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.PERF, statement);
	}

	public static void logTrace(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogTrace(loggername, statement);
	}

	private void iLogTrace(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.TRACE, statement);
	}

	public static void logWarning(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogWarning(loggername, statement);
	}

	private void iLogWarning(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.WARN, statement);
	}

	public static void logError(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogError(loggername, statement);
	}

	private void iLogError(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.ERROR, statement);
	}

	public static void logFatal(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogFatal(loggername, statement);
	}

	private void iLogFatal(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.FATAL, statement);
	}

	public static void logDebug(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogDebug(loggername, statement);
	}

	private void iLogDebug(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.DEBUG, statement);
	}

	public static void logInfo(String loggername, Hashtable<Object, Object> statement) throws LoggerException {
		getInstance().iLogInfo(loggername, statement);
	}

	private void iLogInfo(String loggername, Hashtable<Object, Object> statement) {
		log(loggername, LogLevel.INFO, statement);
	}

	public static void shutdown() throws LoggerException {
		getInstance().iShutdown();
	}

	/**
	 * Catching Throwable means a failing shutdown only prints a line and never propagates, even
	 * for an Error.
	 */
	private void iShutdown() {
		try {
			engine.shutdown();
		} catch (Throwable exp) {
			System.out.println("Exception in [KonyLoggerCore] [iShutDown]");
		}
	}

	public static void setPersisterConfig(IPersistor persisterConfig) throws LoggerException {
		getInstance().iSetPersisterConfig(persisterConfig);
	}

	/**
	 * Runs isValidPersisterConfig before the engine sees the config, so any exception from that
	 * check leaves the engine's persister unchanged.
	 */
	private void iSetPersisterConfig(IPersistor persisterConfig) throws LoggerException {
		PersisterUtils.isValidPersisterConfig(persisterConfig);
		engine.setPersisterConfig(persisterConfig);
	}

	public static void flush() throws LoggerException {
		getInstance().iFlush();
	}

	private void iFlush() throws LoggerException {
		engine.flush();
	}

	public static void setLogLevel(LogLevel logLevel) throws LoggerException {
		getInstance().iSetLogLevel(logLevel);
	}

	private void iSetLogLevel(LogLevel logLevel) throws LoggerException {
		engine.setLogLevel(logLevel);
	}

	public static int getLogLevel() throws LoggerException {
		return getInstance().iGetLogLevel();
	}

	/**
	 * Unlike the other instance helpers this one is public, so it can also be called on the
	 * instance directly.
	 */
	public int iGetLogLevel() {
		return engine.getLogLevel();
	}

	public static void activatePersistor(Integer persistorCode) throws LoggerException {
		getInstance().iActivatePersistor(persistorCode);
	}

	private void iActivatePersistor(Integer persistorCode) throws LoggerException {
		engine.activatePersistor(persistorCode);
	}

	public static void deactivatePersistor(Integer persistorCode) throws LoggerException {
		getInstance().iDeactivatePersistor(persistorCode);
	}

	private void iDeactivatePersistor(Integer persistorCode) throws LoggerException {
		engine.deactivatePersistor(persistorCode);
	}

	/**
	 * Calls onLog with the formatted text of every statement that passes the filter, in place of
	 * any listener subscribed before.
	 */
	public static void subscribeJSLogListener(Function onLog) throws LoggerException {
		getInstance().iSubscribeJSLogListener(onLog);
	}

	/**
	 * Dropping the old listener first keeps at most one JavaScript listener from this class
	 * registered on the filter.
	 */
	private void iSubscribeJSLogListener(final Function onLog) {
		iUnsubscribeJSLogListener();
		jsLogListener = new ILogFilterListener() {
			@Override
			public void unfilteredStatement(LogStatement logStatement) throws LoggerException {
				try {
					// The statement is formatted with formatString's flag set to false and passed
					// as the only argument to onLog.
					onLog.execute(new Object[] { LogFormatterUtils.formatString(logStatement, false) });
				} catch (Exception e) {
					// Any failure while formatting or in the callback is reported through
					// throwLoggerException as PERSIST_ERROR, with the caught exception passed
					// along.
					LoggerUtils.throwLoggerException(e, LoggerExceptionCodes.PERSIST_ERROR, "Log listener failed: " + e.getMessage());
				}
			}

			// Statements the filter rejects are ignored, so the callback only sees statements that
			// pass.
			@Override
			public void filteredStatement(LogStatement logStatement) {
			}
		};
		engine.getFilter().subscribeLogFilterListener(jsLogListener);
	}

	public static void unsubscribeJSLogListener() throws LoggerException {
		getInstance().iUnsubscribeJSLogListener();
	}

	/**
	 * Does nothing when no listener is set, so repeated calls are harmless; clearing the field
	 * stops a later subscribe from unsubscribing the same listener again.
	 */
	private void iUnsubscribeJSLogListener() {
		if (jsLogListener != null) {
			engine.getFilter().unsubscribeLogFilterListener(jsLogListener);
			jsLogListener = null;
		}
	}

	/**
	 * Keeps a param of type HEADER_PARAM_TYPE or QUERY_PARAM_TYPE for every network log request.
	 */
	public static void setGlobalRequestParam(String key, String value, String type) {
		// Writes into the map NetworkPersistorUtil keeps for the type, so the change lives in its
		// shared state, not in this class.
		NetworkPersistorUtil.getGlobalRequestParams(type).put(key, value);
	}

	public static Map<String, String> getGlobalRequestParams(String type) {
		// Returns a copy, so changes made by the caller do not reach the stored params;
		// setGlobalRequestParam and removeGlobalRequestParam change them.
		return new HashMap<String, String>(NetworkPersistorUtil.getGlobalRequestParams(type));
	}

	public static void removeGlobalRequestParam(String key, String type) {
		// Removes from the same shared map; removing an absent key leaves it unchanged.
		NetworkPersistorUtil.getGlobalRequestParams(type).remove(key);
	}

	public static void resetGlobalRequestParams() {
		// Delegates the reset to NetworkPersistorUtil, which owns the maps.
		NetworkPersistorUtil.resetGlobalRequestParams();
	}
}
