package com.wellato.logger.LogPersisters;

import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerException.LoggerException;

import java.util.Hashtable;

/** A persister subscribed to the LogAccumulator. */
public interface ILogAccumulatorListener {

	/**
	 * Called when the accumulator flushes; the context holds the batch under "logStatements".
	 */
	public void flushEventReceived(Hashtable<Object, Object> context);

	/**
	 * Called for every statement as it is accumulated.
	 */
	public void recievedStatement(LogStatement statement) throws LoggerException;
}
