/*
 * Runs a consumer loop over its own PersisterQueue: flushEventReceived enqueues a context
 * Hashtable, and run dequeues it and hands its "logStatements" list to formatAndPersist, which
 * calls the subclass hooks format and persist for each statement. A failed statement is reported
 * and skipped, unless the exception's shouldExit is set; then it is rethrown, which ends the
 * batch, and run reports it and moves on to the next batch.
 */
package com.wellato.logger.LogPersisters;

import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerException.LogFormatException;
import com.wellato.logger.LoggerException.LogPersistException;
import com.wellato.logger.LoggerException.LoggerException;

import java.util.Hashtable;
import java.util.List;

/**
 * Each instance is run by its own consumer thread, which LoggerEngine starts and registers, so
 * that its shutdown can stop it.
 */
public abstract class BaseLogPersister implements ILogAccumulatorListener,Runnable {
	protected PersisterQueue	queue		=	null;
	
	public BaseLogPersister(){
		queue	=	new PersisterQueue();
	}
	
	/**
	 * synchronized serialises producers that enqueue onto the shared queue.
	 */
	public synchronized void flushEventReceived(Hashtable<Object, Object> context) {
		queue.enqueue(context);
	}

	@Override
	public void run() {
		Hashtable<Object, Object> dequeuedContext	=	null;
		// Thread.interrupted clears the flag; the loop ends on an interrupt seen here or on
		// InterruptedException from dequeue.
		while (!Thread.interrupted())
		{
			try{
				dequeuedContext	=	queue.dequeue();
				persistContext(dequeuedContext);
			}
			catch(LoggerException e){
				LoggerUtils.handleException(e);
			}
			catch (InterruptedException e){
				LoggerUtils.log("Persister Queue Dequeue Interrupted");
				break;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void persistContext(Hashtable<Object, Object> context) throws LoggerException {
		// A context without the key yields null, and the loop in formatAndPersist then throws
		// NullPointerException, which run does not catch.
		List<LogStatement>  logStatements	= (List<LogStatement>) context.get("logStatements");
		formatAndPersist(logStatements);
	}

	public void formatAndPersist(List<LogStatement> logStatements) throws LoggerException {
		for (LogStatement rawStatement : logStatements) {
			try {
				String formattedString = format(rawStatement);
				persist(formattedString);
			}
			catch(LogFormatException logFormatException ) {
				handleLogFormatException(logFormatException);
			}
			catch(LogPersistException logPersistException ){
				handleLogPersistException(logPersistException);
			}

		}
	}
	
	public abstract String format(LogStatement rawStatement) throws LogFormatException;
	public abstract void persist(String formattedString) throws LogPersistException;
	
	protected void handleLogFormatException(LogFormatException logFormatException) throws LoggerException {
		if(logFormatException.shouldExit()){	
			throw logFormatException;
		}
		else {
			LoggerUtils.handleException(logFormatException);
		}
	}
	
	protected void handleLogPersistException(LogPersistException logPersistException) throws LoggerException {
		if(logPersistException.shouldExit()){	
			throw logPersistException;
		}
		else {
			LoggerUtils.handleException(logPersistException);
		}
	}
}
