package com.wellato.logger.LogUtils;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.Constants.PersisterType;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;

/**
 * Checks of persister codes, labels and configs.
 */
public final class PersisterUtils {

	private PersisterUtils() {
	}

	/**
	 * A valid code is a non-empty mask of the persister bits, for example 1, 3 or 7.
	 */
	public static boolean isValidActivationDeactivationCode(int persisterCode) {
		int allPersisters = LoggerConstants.FILE_LOG_PERSISTOR | LoggerConstants.CONSOLE_LOG_PERSISTOR
				| LoggerConstants.NETWORK_LOG_PERSISTOR;
		return persisterCode > 0 && (persisterCode & ~allPersisters) == 0;
	}

	/**
	 * Throws for a null config, an unknown type, or a value that is set and out of range. Unset
	 * values are valid: the persister's defaults apply.
	 */
	public static boolean isValidPersisterConfig(IPersistor persisterConfig) throws LoggerException {
		if (persisterConfig == null) {
			throw new LoggerException(LoggerExceptionCodes.INAVLID_PERSISTER_CONFIG, "Persister config cannot be null");
		}
		if (!LoggerConstants.PERSISTERS_AVAILABLE.contains(persisterConfig.getType())) {
			throw new LoggerException(LoggerExceptionCodes.INVALID_PERSISTER_TYPE,
					"Persister Type " + persisterConfig.getType() + " Not Supported");
		}
		if (persisterConfig instanceof FilePersistorConfig) {
			Integer maxFileSize = ((FilePersistorConfig) persisterConfig).getMaxFileSize();
			if (maxFileSize != null && (maxFileSize < LoggerConstants.DEFAULT_MIN_LOGFILE_SIZE_BYTES
					|| maxFileSize > LoggerConstants.DEFAULT_MAX_LOGFILE_SIZE_BYTES)) {
				throw new LoggerException(LoggerExceptionCodes.INVALID_MAX_LOGFILE_SIZE, "Invalid max file size " + maxFileSize);
			}
			Integer maxNumberOfLogFiles = ((FilePersistorConfig) persisterConfig).getMaxNumberOfLogFiles();
			if (maxNumberOfLogFiles != null && maxNumberOfLogFiles < LoggerConstants.DEFAULT_MIN_NUMBER_LOGFILES) {
				throw new LoggerException(LoggerExceptionCodes.INVALID_MAX_LOGFILES,
						"Invalid max number of log files " + maxNumberOfLogFiles);
			}
		}
		if (persisterConfig instanceof NetworkPersistorConfig) {
			Integer bufferSize = ((NetworkPersistorConfig) persisterConfig).getBufferSize();
			if (bufferSize != null && bufferSize < LoggerConstants.MIN_BUFFER_SIZE) {
				throw new LoggerException(LoggerExceptionCodes.INVALID_BUFFER_SIZE, "Invalid buffer size " + bufferSize);
			}
		}
		return true;
	}

	/**
	 * Maps a label such as "FILE" to its PersisterType, or throws 201.
	 */
	public static PersisterType validateAndGet(String persisterLabel) throws LoggerException {
		PersisterType persisterType = PersisterType.getPersisterType(persisterLabel);
		if (persisterType == null) {
			throw new LoggerException(LoggerExceptionCodes.INAVLID_PERSISTER_TYPE_VALUE, "Invalid persister " + persisterLabel);
		}
		return persisterType;
	}
}
