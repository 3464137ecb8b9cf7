package com.wellato.logger.LoggerEngine;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.LoggerConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends every statement to all subscribed listeners, calling unfilteredStatement or
 * filteredStatement depending on the level check.
 */
public final class LogFilter
{
	/** The log level. */
	private Integer logLevel;
	
	/** Listeners for registered classes.*/
	private List<ILogFilterListener> filterlisteners;
	
	/**
	 * Instantiates a new log filter with default settings.
	 */
	public LogFilter()
	{
		//default settings
		LogLevel logLevel = LogLevel.NONE;
		// The level is mirrored into KonyJSFacade.logLevel here and in setLogLevel, so the two
		// always change together.
		this.logLevel = logLevel.getLogLevelValue();
		KonyJSFacade.logLevel = logLevel.getLogLevelValue();
		filterlisteners = new CopyOnWriteArrayList<ILogFilterListener>();
	}
	
	/**
	 * Instantiates a new log filter using the log level of the specified config, if it is set. 
	 *
	 * @param config 	Configuration to be imported.
	 */
	public LogFilter(final LoggerConfig config) throws LoggerException {
		// The defaults must come first so the listener list exists and the level falls back to
		// NONE when the config has none.
		this();
		if (config != null){
			if(config.getLogLevel() != null)
				this.setLogLevel(config.getLogLevel());
		}
	}
	
	/**
	 * This method is used to check the log-level of the logstatement and is determined by the minimum log-level required to accumulate the log statement for filter process.
	 *
	 * @param logStatement The log statement to be checked.
	 * @return Return true, if the log statement complies the minimum log-level just required for the filter process, else false.
	 */
	public boolean logLevelsCheck(final LogStatement logStatement) 
	{
			// A null statement or null text counts as filtered, so listeners then get
			// filteredStatement.
			if(logStatement==null)
				return false;
			if(logStatement.getLogStatement()==null)
				return false;
			final Integer level = logStatement.getLogLevel().getLogLevelValue();
			// The minimum is inclusive. With a filter value of 3, a statement at 3 passes and one
			// at 2 is filtered.
			if (level.intValue() >= logLevel.intValue())
			 	return true;
			return false;
	}
	
	public void processLogStatement(final LogStatement logStatement) throws LoggerException
	{
		boolean accumulateCheck = shouldAccumulate(logStatement);
		if(accumulateCheck)
		{
			for (ILogFilterListener logFilterListener : filterlisteners)
			{
				logFilterListener.unfilteredStatement(logStatement);
			}
		}
		else
		{
			for (ILogFilterListener logFilterListener : filterlisteners)
			{
				logFilterListener.filteredStatement(logStatement);
			}
		}		
	}
	
	private boolean shouldAccumulate(LogStatement logStatement) 
	{
		try {
			// Any runtime failure in the check is logged and rethrown unchanged, so no listener is
			// called for that statement.
			return logLevelsCheck(logStatement);
		} catch (Exception e) {
			LoggerUtils.log("Logger", "[logFilter][shouldAccumulate][Exception] " + e.getMessage());
			throw e;
		}
	}
	/**
	 * Adds Log persister to Listen Filtered and unfiltered logStatements
	 *
	 * This method allows you programmatically specify a persister to get called
	 * on every filtered or unfiltered logdata.
	 *
	 * @param logFilterListener The log persister to be added.  you can specify any persister which implements void unfilteredStatement(final LogStatement logStatement); void filteredStatement(final LogStatement logStatement)
	 */
	public void subscribeLogFilterListener(ILogFilterListener logFilterListener) {
		// There is no duplicate check: a listener added twice receives every statement twice.
		filterlisteners.add(logFilterListener);
	}
	
	/**
	 * This method allows you programmatically stop persister to get called on
	 * every filtered or unfiltered logdata.
	 *
	 * @param logFilterListener The log persister to be Removed.
	 */
	public void unsubscribeLogFilterListener(ILogFilterListener logFilterListener) {
		filterlisteners.remove(logFilterListener);
	}	
	/**
	 * This method allows you programmatically stop all persister to get called on
	 * every filtered or unfiltered logdata.
	 *
	 * @param logFilterListener Not used; all listeners are removed.
	 */
	public void unsubscribeAll(ILogFilterListener logFilterListener) {
		// The argument is ignored and every listener is removed.
		filterlisteners.clear();
	}
	
	/**
	 * Sets the log level.
	 *
	 * @param logLevel The new log level
	 */
	public void setLogLevel(final LogLevel logLevel){
		this.logLevel = logLevel.getLogLevelValue();
		KonyJSFacade.logLevel = logLevel.getLogLevelValue();
	}
	
	/**
	 * Gets the minimum log level required for LogAccumulator.
	 *
	 * @return The log level, represented by an Integer.
	 */
	public int getLogLevel(){
		return logLevel;
	}

}
