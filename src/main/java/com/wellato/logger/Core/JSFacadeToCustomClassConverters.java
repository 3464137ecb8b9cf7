/*
 * Turns loosely typed Hashtable configurations into the logger's typed configuration objects.
 * getLoggerConfig fills a LoggerConfig through SetLoggerConfig, while getPersistorConfig reads the
 * type key and hands the table to a file or network builder. Each builder starts from a new config
 * object with its own defaults and overwrites only the fields whose keys are present and convert,
 * so a missing or empty properties table yields a default config of that type.
 */
package com.wellato.logger.Core;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LogUtils.CustomClassTypeConvertor;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.UserHelperClasses.SetLoggerConfig;

import java.util.Hashtable;

public class JSFacadeToCustomClassConverters {

	/**
	 * A null table is not an error: it returns a LoggerConfig with its constructor defaults, and
	 * any other table is copied in by SetLoggerConfig.
	 */
	public static LoggerConfig getLoggerConfig(Hashtable<Object, Object> config) throws Exception {
		LoggerConfig loggerConfig = new LoggerConfig();
		if (config == null) {
			return loggerConfig;
		}
		SetLoggerConfig set = new SetLoggerConfig();
		set.setLoggerConfigFromDictionary(config, loggerConfig);
		return loggerConfig;
	}

	/**
	 * Returns null for a null table; for a type matching neither FILE_LOG_PERSISTOR nor
	 * NETWORK_LOG_PERSISTOR it logs and reports INVALID_PERSISTER_TYPE through
	 * throwLoggerException.
	 */
	public static IPersistor getPersistorConfig(Hashtable<Object, Object> persistorConfig) throws Exception {
		if (persistorConfig == null) {
			return null;
		}
		Object type = persistorConfig.get(LoggerConstants.TYPE_KEY);
		// A missing type is only logged here; the value still goes on to conversion and the switch
		// below.
		if (type == null) {
			LoggerUtils.log("Type does not exist. Invalid persistor config");
		}
		int typeInteger = CustomClassTypeConvertor.getInteger(type);
		switch (typeInteger) {
		case LoggerConstants.FILE_LOG_PERSISTOR:
			return getFilePersistorConfig(persistorConfig);

		case LoggerConstants.NETWORK_LOG_PERSISTOR:
			return getNetworkPersistorConfig(persistorConfig);

		default:
			LoggerUtils.log("Invalid type. Type is not supported. " + type);
			LoggerUtils.throwLoggerException(LoggerExceptionCodes.INVALID_PERSISTER_TYPE, "Persister Type " + type + " Not Supported");
			// Reached only if throwLoggerException returns.
			return null;
		}
	}

	/**
	 * Reads MAX_FILESIZE_KEY and MAX_NUMBER_LOGFILES_KEY from the nested PROPERTIES_KEY table;
	 * each setter runs only when its key is present and getInteger gives a non-null value,
	 * otherwise the FilePersistorConfig default stays.
	 */
	private static IPersistor getFilePersistorConfig(Hashtable<Object, Object> persistorConfig) throws Exception {
		FilePersistorConfig filePersistor = new FilePersistorConfig();
		Integer ActualmaxFileSize;
		Integer ActualmaxNoOfFiles;
		if (persistorConfig != null && persistorConfig.size() > 0) {
			Object configProperties = persistorConfig.get(LoggerConstants.PROPERTIES_KEY);
			if (configProperties != null) {
				// The properties value must itself be a Hashtable; any other type fails this cast
				// with a ClassCastException.
				Hashtable<Object, Object> fileConfig = (Hashtable<Object, Object>) configProperties;
				if (fileConfig.size() > 0) {
					Object maxFileSize = fileConfig.get(LoggerConstants.MAX_FILESIZE_KEY);
					if (maxFileSize != null) {
						ActualmaxFileSize = CustomClassTypeConvertor.getInteger(maxFileSize);
						if (ActualmaxFileSize != null) {
							filePersistor.setMaxFileSize(ActualmaxFileSize);
						}
					}
					Object maxNoOfFiles = fileConfig.get(LoggerConstants.MAX_NUMBER_LOGFILES_KEY);
					if (maxNoOfFiles != null) {
						ActualmaxNoOfFiles = CustomClassTypeConvertor.getInteger(maxNoOfFiles);
						if (ActualmaxNoOfFiles != null) {
							filePersistor.setMaxNumberOfLogFiles(ActualmaxNoOfFiles);
						}
					}
				}
			}
		}
		return filePersistor;
	}

	private static IPersistor getNetworkPersistorConfig(Hashtable<Object, Object> persistorConfig) throws Exception {
		NetworkPersistorConfig networkPersistorConfig = new NetworkPersistorConfig();
		if (persistorConfig != null && persistorConfig.size() > 0) {
			Object configProperties = persistorConfig.get(LoggerConstants.PROPERTIES_KEY);
			if (configProperties != null) {
				Hashtable<Object, Object> networkConfig = (Hashtable<Object, Object>) configProperties;
				if (networkConfig.size() > 0) {
					// The URL is set whenever the properties table is non-empty, even when the key
					// is absent, in which case null is passed to setUrl; a non-String value fails
					// the cast.
					String url = (String) networkConfig.get(LoggerConstants.LOG_INGESTION_SERVICE_URL);
					networkPersistorConfig.setUrl(url);
					Object bufferSize = networkConfig.get(LoggerConstants.MAX_BUFFER_SIZE_KEY);
					if (bufferSize != null) {
						Integer actualBufferSize = CustomClassTypeConvertor.getInteger(bufferSize);
						if (actualBufferSize != null) {
							networkPersistorConfig.setBufferSize(actualBufferSize);
						}
					}
					// SHOULD_MOCK
					Object shouldMock = networkConfig.get("SHOULD_MOCK");
					// SHOULD_MOCK must hold a Boolean, because unlike the numeric keys it is cast
					// directly with no conversion step.
					if (shouldMock != null) {
						Boolean shouldMockBool = (Boolean) shouldMock;
						if (shouldMockBool != null) {
							networkPersistorConfig.setShouldMockNetworkCalls(shouldMockBool);
						}
					}
				}
			}
		}
		return networkPersistorConfig;
	}

}
