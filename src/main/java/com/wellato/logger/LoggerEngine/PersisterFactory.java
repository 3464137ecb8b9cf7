package com.wellato.logger.LoggerEngine;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LogPersisters.ConsolePersister;
import com.wellato.logger.LogPersisters.FileLogPersister;
import com.wellato.logger.LogPersisters.ILogAccumulatorListener;
import com.wellato.logger.LogPersisters.NetworkLogPersistor;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.UserHelperClasses.IPersistor;

import java.util.ArrayList;

/**
 * Factory class holding the shared Persister Objects
 */
public final class PersisterFactory {
	
	// single shared instance of each persister
	static ConsolePersister consolePersister = new ConsolePersister(); 
	/**
	 * These are shared single instances, so repeated activation passes the same objects and the
	 * accumulator's duplicate check can skip them.
	 */
	static NetworkLogPersistor networkLogPersistor = new NetworkLogPersistor(); 
	static FileLogPersister fileLogPersister = new FileLogPersister(); 
	
	private PersisterFactory()
	{
		
	}
	
	/**
	 * Updates The Configuration of Persister Factory 
	 * @param persisterConfig
	 * @throws LoggerException
	 */
	public static void updatePersistorConfig(final IPersistor persisterConfig) throws LoggerException{
		if(persisterConfig==null)
			raiseInvalidPersisterTypeException(-1);
		// Only the exact values 1, 2 and 4 are accepted here. A combined mask such as 3 is
		// rejected, unlike in getPersistorList.
		switch(persisterConfig.getType()){
		case LoggerConstants.FILE_LOG_PERSISTOR: FileLogPersister.updateConfig(persisterConfig, fileLogPersister);break;
		case LoggerConstants.CONSOLE_LOG_PERSISTOR: ConsolePersister.updateConfig(persisterConfig);break;
		case LoggerConstants.NETWORK_LOG_PERSISTOR: NetworkLogPersistor.updateConfig(persisterConfig, networkLogPersistor);break;
		default: raiseInvalidPersisterTypeException(persisterConfig.getType());
		}
	}
	
	/** Bit flags in code: 1 file, 2 console, 4 network. */
	public static ArrayList<ILogAccumulatorListener> getPersistorList(int code)
	{
		ArrayList<ILogAccumulatorListener> persisterList = new ArrayList<ILogAccumulatorListener>(); 
		// Only bits 1, 2 and 4 of code are read. For example, 6 yields console then network, and 7
		// yields all three in the order console, file, network.
		if((code & LoggerConstants.CONSOLE_LOG_PERSISTOR) == LoggerConstants.CONSOLE_LOG_PERSISTOR)
			persisterList.add(consolePersister);
		if((code & LoggerConstants.FILE_LOG_PERSISTOR) == LoggerConstants.FILE_LOG_PERSISTOR)
			persisterList.add(fileLogPersister);
		if ((code & LoggerConstants.NETWORK_LOG_PERSISTOR) == LoggerConstants.NETWORK_LOG_PERSISTOR)
			persisterList.add(networkLogPersistor);
		return persisterList;
	}
	
	private static void raiseInvalidPersisterTypeException(int type) throws LoggerException
	{
		LoggerUtils.throwLoggerException(LoggerExceptionCodes.INVALID_PERSISTER_TYPE, "Persister Type "+ type + " Not Supported");
	}
}
