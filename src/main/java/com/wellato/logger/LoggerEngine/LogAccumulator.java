/*
 * Collects log statements that passed the level filter into a batch, and hands the batch to
 * subscribed persisters once a byte or count limit is reached or flush is called. The filter calls
 * unfilteredStatement, which appends the statement through accumulate and then passes that single
 * statement to each persister. accumulate and flush are synchronized on the instance, so the list
 * and both counters change together. Persisters sit in a copy-on-write list, so a loop over them
 * walks a snapshot even while listeners are added or removed.
 */
package com.wellato.logger.LoggerEngine;

import com.wellato.logger.LogPersisters.ILogAccumulatorListener;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.UserHelperClasses.LoggerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class LogAccumulator implements ILogFilterListener
{
	/** number of bytes of log statements */
	private int sizeOfAllStatements;
	
	/** number of log statements */
	private int numberOfStatements;
	
	/** list of log statements */
	private List<LogStatement> logStatements;
	
	/** immutable list of log Statements */
	private List<LogStatement> immutableLogStatements; 
	
	/** The listeners. */
	private List<ILogAccumulatorListener> listeners;
	
	/** The max allowed bytes logger can take before triggering persisting. */
	private int _bytesLimit;
	
	/** The max allowed statements logger can take before triggering persisting. */
	private int _statementsLimit;
	
	
	public LogAccumulator(final LoggerConfig config) throws LoggerException 
	{ 
		// Limits are read before anything else. A limit whose config value is null stays 0, which
		// makes the >= check true on every statement, so each statement is flushed on its own.
		updateConfig(config);
		
		logStatements = new ArrayList<LogStatement>();
		// The unmodifiable view wraps this exact list, so it must be rebuilt whenever the list is
		// replaced, as resetAccumulatedState does.
		immutableLogStatements = Collections.unmodifiableList(logStatements);
		
		numberOfStatements = 0;
		sizeOfAllStatements = 0;
		listeners = new CopyOnWriteArrayList<ILogAccumulatorListener>();
	}
	
	/**
	 * Only non-null values overwrite the current limits, so a partial config keeps the earlier
	 * limits.
	 */
	public void updateConfig(LoggerConfig config)
	{
		if(config != null)
		{
			if(config.getBytesLimit()!=null)
				_bytesLimit = config.getBytesLimit().intValue();
			if(config.getStatementsLimit()!= null)
				_statementsLimit = config.getStatementsLimit().intValue();
		}
	}
	
	/**
	 * An empty batch sends nothing. If one persister throws, the error is reported and the loop
	 * ends, so later persisters miss this batch; the reset below still drops it.
	 */
	public synchronized void flush()
	{
			if(logStatements.size()==0)
				return;
			final Hashtable<Object, Object> context = new Hashtable<Object, Object>();
			// The live list goes out, not the view. The reset swaps in a new list rather than
			// clearing this one, so a persister that keeps the reference still sees the full
			// batch.
			context.put("logStatements",logStatements);
			try 
				{
					for ( ILogAccumulatorListener persister : listeners) {
							persister.flushEventReceived(context);
					}
				} 
			catch (Exception ex) 
				{
					LoggerUtils.handleException(new LoggerException(LoggerExceptionCodes.PERSIST_ERROR, "Error in persisting in accumulator"+ex.getMessage()) );
				}
			resetAccumulatedState();
	}
	
	public synchronized void accumulate(final LogStatement logStatement) throws LoggerException
	{
			logStatements.add(logStatement);
			numberOfStatements++;
			// Size adds String.length(), so a 40-char message adds 40. With a statement limit of
			// 10, the tenth add reaches the limit and flushes all ten statements.
			sizeOfAllStatements += logStatement.getLogStatement().length();
			if (isLimitReached()) {
				flush();
			}
	}
	
	/**
	 * Not synchronized itself; flush calls it while holding the instance lock.
	 */
	public void resetAccumulatedState() 
	{
		logStatements = new ArrayList<LogStatement>();
		immutableLogStatements = Collections.unmodifiableList(logStatements);
		numberOfStatements = 0;
		sizeOfAllStatements = 0;
	}
	
	public boolean isBytesLimitReached() throws LoggerException {
		if (sizeOfAllStatements >= _bytesLimit) {
			return true;
		}
		return false;
	}
	
	public boolean isStatementsCountLimitReached() throws LoggerException {
		
		if (numberOfStatements >= _statementsLimit) {
			return true;
		}
		return false;
	}

	public boolean isLimitReached() throws LoggerException 
	{
		if ((isBytesLimitReached() == true) || (isStatementsCountLimitReached() == true))
			return true;
		return false;
	}

	/* Gets the registered listeners. */ 
	public List<ILogAccumulatorListener> getRegisteredPersisters() 
	{
		return this.listeners; 
	}
	
	@Override
	public void unfilteredStatement( LogStatement logStatement) throws LoggerException {
		// Accumulating first means a statement that hits a limit is flushed with its batch and is
		// then also delivered on its own below.
		accumulate(logStatement);
		try 
		{
			for (ILogAccumulatorListener persister : listeners) 
			{
					persister.recievedStatement(logStatement);
			}
		} 
		catch (Exception ex) 
		{
			// A persister failure is reported as PERSIST_ERROR, and persisters after the failing
			// one do not get the statement.
			LoggerUtils.throwLoggerException(LoggerExceptionCodes.PERSIST_ERROR, "Error in persisting in accumulator"+ex.getMessage());
		}
		
	}
	/**
	 * Statements rejected by the filter are ignored here.
	 */
	@Override
	public void filteredStatement( LogStatement logStatement) throws LoggerException
	{		
	}
	
	/**
	 * Locking on the list makes contains-then-add a single step, so a persister given twice is
	 * subscribed once.
	 */
	public void subscribeListener(ArrayList<ILogAccumulatorListener> logAccumulatorListeners) {
		for (ILogAccumulatorListener persister : logAccumulatorListeners) {
			synchronized (listeners) {
				if (!listeners.contains(persister)) {
					listeners.add(persister);
				}
			}
		}
	}

	public void unsubscribeListener(ArrayList<ILogAccumulatorListener> logAccumulatorListeners) {
		for (ILogAccumulatorListener persister : logAccumulatorListeners) {
			synchronized (listeners) 
			{
				if (listeners.contains(persister))
					listeners.remove(persister);
			}
		}
	}

	public void unsubscribeAll() throws LoggerException {
		listeners.clear();
	}

	public List<LogStatement>  getLogStatements()
	{
		// The view tracks only the list that is current when this is called; after a flush, a view
		// obtained earlier still shows the old batch.
		return immutableLogStatements;
	}
}
