package com.wellato.logger.LoggerEngine;

import com.wellato.logger.LoggerException.LoggerException;

/** The Interface ILogFilterListener.*/
public interface ILogFilterListener
{
	
	/**
	 * This method is called by LogFilter. The method is called when logStatement does have not filtered out by log-level filters and can be further passed to LogAccumulator.
	 *
	 * @param logStatement LogStatement object representing the reported log statement.
	 */
	public void unfilteredStatement(final LogStatement logStatement) throws LoggerException;
	
	/**
	 * This method is called by LogFilter. The method is called when logStatement does have filtered out by log-level filters and can be further discarded from LogAccumulator.
	 *
	 * @param logStatement LogStatement object represents the reported log statement.
	 */
	public void filteredStatement(final LogStatement logStatement) throws LoggerException;
	
}
