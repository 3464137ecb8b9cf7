/*
 * Wires the logging pipeline: a statement goes to the level filter, which forwards passing ones to
 * the accumulator, which batches them for persisters from PersisterFactory. The constructor builds
 * both stages from a default config, links them and starts a background thread per persister. It
 * subscribes no persister to the accumulator; that happens only through activatePersistor or a
 * config carrying an activated persister list. Level, format, app info and persister changes pass
 * through here to the filter, the accumulator, LoggerGlobals and the factory, and shutdown
 * interrupts and joins the threads started here.
 */
package com.wellato.logger.LoggerEngine;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.LogPersisters.BaseLogPersister;
import com.wellato.logger.LogPersisters.ILogAccumulatorListener;
import com.wellato.logger.LogUtils.LoggerConfigUtils;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.NetworkPersistor.NetworkPersistorUtil;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;

import java.util.ArrayList;
import java.util.List;

public final class LoggerEngine 
{
	private LogFilter logFilter;
	private LogAccumulator logAccumulator;
	private LoggerConfig logConfig;
	/**
	 * Threads from startPersisterThread, kept so shutdown can join them; entries are never
	 * removed.
	 */
	private List<Thread> registeredPersistersThreads;
	
	/**
	 * Instantiates a new logger engine.
	 *
	 */
	public LoggerEngine() {
		this.logFilter = null;
		this.logAccumulator = null;
		this.logConfig = new LoggerConfig();
		this.registeredPersistersThreads = new ArrayList<Thread>();
		// If either stage's constructor throws, the error is only reported. logFilter then stays
		// null, so processLogStatement later throws LOGFILTER_NOT_INITIALIZED.
		try
		{
			this.logAccumulator = new LogAccumulator(logConfig);
			this.logFilter = new LogFilter(logConfig);
			this.logFilter.subscribeLogFilterListener(logAccumulator);
			// One consumer thread for each persister: file, console and network (mask 7).
			for (ILogAccumulatorListener persister : PersisterFactory.getPersistorList(7)) {
				// The cast relies on each persister from the factory being a BaseLogPersister.
				startPersisterThread((BaseLogPersister) persister);
			}
		}
		catch (LoggerException ex)
		{
			LoggerUtils.handleException(ex);
		}
	
	}

	/**
	 * Gets the filter.
	 *
	 * @return Returns an object of LogFilter.
	 */
	public LogFilter getFilter() {
		return this.logFilter;
	}

	/**
	 * Gets the registered log persisters' list.
	 *
	 * @return Returns the persisters subscribed to the log accumulator.
	 */
	public List<ILogAccumulatorListener> getRegisteredPersisters() 
	{
		return this.logAccumulator.getRegisteredPersisters();
	}

	/**
	 * Gets the logger config.
	 *
	 * @return Returns logger config.
	 */
	public LoggerConfig getLoggerConfig() {
		return this.logConfig;
	}
	
	/**
	 * Sets the logger config
	 *
	 * @param config The new settings; they are imported only when Override Config is set true, else they are ignored.
	 */
	public void setLoggerConfig(final LoggerConfig config) throws LoggerException
	{
		// A null config, or one with override off, is ignored entirely.
		if(config!= null && config.isOverrideConfig())
			iSetLoggerConfig(config);
	}

	private void iSetLoggerConfig(final LoggerConfig config) throws LoggerException
	{
			// The config is stored before its parts are applied. Each later step reads only
			// non-null fields, so unset values keep their current effect.
			this.logConfig = config;
			logAccumulator.updateConfig(config);
			setFormatConfig(config);
			setAppInfoConfig(config);
			setLogLevel(config);
			// Activation only adds subscribers. Persisters already subscribed but absent from the
			// new mask stay active.
			activatePersistors(config);
	}

	private void setAppInfoConfig(LoggerConfig config) {
		
		if(config == null){
			return;
		}
		
		if(config.getAppID() != null)
			LoggerGlobals.setAppID(config.getAppID());
		 
		if(config.getAppVersion() != null)
			LoggerGlobals.setAppVersion(config.getAppVersion());
	
		if(config.getSessionID()!= null)
			LoggerGlobals.setSessionId(config.getSessionID());
		
	}

	private void setFormatConfig(LoggerConfig config) {
		
		if(config == null){
			return;
		}
		
		if(config.getTimeZone() != null)
			LoggerGlobals.setTimeZone(config.getTimeZone());
		 
		if(config.getTimeFormat()!= null){
			// A time format that fails validation is dropped without an error, and the previous
			// format stays.
			if(LoggerConfigUtils.validateTimeFormat(config.getTimeFormat()))
				LoggerGlobals.setTimeFormat(config.getTimeFormat());
		}
	}

	private void setLogLevel(LoggerConfig config) {
		if(config == null){
			return;
		}
		if(config.getLogLevel() != null)
			setLogLevel(config.getLogLevel());
	}

	/**
	 * Errors are caught here, so a bad persister list does not fail the whole config update.
	 */
	private void activatePersistors(LoggerConfig config) {
		try {
			if(config != null){
				if(config.getActivatedPersistorList() != null)
					activatePersistor(config.getActivatedPersistorList());
			}
		} catch (LoggerException e) {
			LoggerUtils.handleException(e);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Set ClaimsToken for Logger
	 *	This method sets ClaimsToken which is used for NetworkPersister
	 *	@param token The claims token
	 */
	public void setClaimsToken(String token)
	{
		NetworkPersistorUtil.setClaimsToken(token);
	}
	

	/**
	 * Method to process Logs by setting them in an Accumulator.
	 *
	 * @param logStatement The log statement which is to be handled
	 */
	public void processLogStatement(final LogStatement logStatement) throws LoggerException{
		// Null only when construction failed.
		if (logFilter == null)
			throw new LoggerException(LoggerExceptionCodes.LOGFILTER_NOT_INITIALIZED, "[LoggerEngine]"+ "[processLogStatement]");
		logFilter.processLogStatement(logStatement);
	}
	
	
	public void shutdown() throws LoggerException
	{
		LoggerUtils.log("Logger", "Logger Engine shutdown called");
		// Each live thread is interrupted and then joined, so shutdown blocks until every running
		// persister loop has ended.
		for(Thread persisterThread:registeredPersistersThreads){
			try {
				if(persisterThread.isAlive())
				{
					persisterThread.interrupt();
					persisterThread.join();
				}
			} catch (InterruptedException e) {
				LoggerUtils.throwLoggerException(e, LoggerExceptionCodes.THREAD_INTERRUPTED_EXCEPTION, "Failed in Join method");
			}
		}
	}

	public void startPersisterThread(BaseLogPersister persister)
	{
		Thread persisterThread = new Thread(persister);
		persisterThread.setName(persister.getClass().getName());
		// Registered before start so shutdown can always find it. Calling this twice with the same
		// persister runs two threads on one object.
		registeredPersistersThreads.add(persisterThread);
		persisterThread.start();
	}
	
	/**
	 * Updates the configuration of a persister through PersisterFactory.
	 * 
	 * @param persisterConfig
	 *            The persister configuration to be applied.
	 */
	public void setPersisterConfig(final IPersistor persisterConfig) throws LoggerException
	{
		LoggerUtils.log("Logger", "Adding Persister in LoggerEngine");
		// Only changes the factory's shared persister instance; it neither subscribes nor starts
		// that persister.
		checkLogAccumulator("Add Persister Called before Setting LogAccumulator");
		PersisterFactory.updatePersistorConfig(persisterConfig);
	}
	
	private void subscribeListeners(ArrayList<ILogAccumulatorListener> logPersisters)
	{
		logAccumulator.subscribeListener(logPersisters);	
	}

	private void unsubscribeListeners(ArrayList<ILogAccumulatorListener> logPersister) throws LoggerException
	{
		logAccumulator.unsubscribeListener(logPersister);
	}

	public void flush() throws LoggerException
	{
		checkLogAccumulator("Flush Called before Setting LogAccumulator");
		// Sends whatever is batched now, even below the limits.
		logAccumulator.flush();
	}
	
	public void setLogLevel(final LogLevel logLevel)
	{
		logFilter.setLogLevel(logLevel);
	}
	
	private void checkLogAccumulator(String errorMsg) throws LoggerException
	{
		if(logAccumulator == null)
			LoggerUtils.throwLoggerException(LoggerExceptionCodes.LOGACCUMULATOR_NOT_INITIALIZED, errorMsg);
	}
	
	public int getLogLevel()
	{
		return logFilter.getLogLevel();
	}
	
	public void activatePersistor(final int persistorType) throws LoggerException
	{
		// The type is the factory bit mask: 5 subscribes file and network. Persisters already
		// subscribed are skipped by the accumulator.
		subscribeListeners(PersisterFactory.getPersistorList(persistorType));
	}
	
	public void deactivatePersistor(final int persistorType) throws LoggerException
	{
		// For example, 2 removes only the console persister; its thread keeps running until
		// shutdown.
		unsubscribeListeners(PersisterFactory.getPersistorList(persistorType));		
	}
}
