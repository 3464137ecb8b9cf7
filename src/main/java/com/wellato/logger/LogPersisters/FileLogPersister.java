/*
 * Appends formatted statements as lines to files managed by a LogRotator in a "KonyLogger" folder
 * under the app's external files directory, found through the context held in LoggerGlobals. The
 * maximum file count and size come from the shared static FilePersistorConfig, with 10 and
 * DEFAULT_MAX_LOGFILE_SIZE_BYTES as defaults. One static lock guards rotator creation, rotator
 * updates and each write-then-rotate step, so a config change cannot alter the rotator in the
 * middle of a write. Statements arrive in batches through flush events; recievedStatement does
 * nothing.
 */
package com.wellato.logger.LogPersisters;

import android.content.Context;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LogUtils.LogFormatterUtils;
import com.wellato.logger.LogUtils.LogRotator;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerException.LogFormatException;
import com.wellato.logger.LoggerException.LogPersistException;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileLogPersister extends BaseLogPersister {
	protected static IPersistor properties = null;

	private LogRotator logRotator;

	public FileLogPersister() {
		// If creation fails, the error is only logged and logRotator stays null.
		createLogRotator();
	}

	/**
	 * Static, so all instances share one lock around the rotator work.
	 */
	private static Object logRotatorLock = new Object();

	public void updateConfig() {
		synchronized (logRotatorLock) {
			try {
				// A null rotator here means earlier creation failed, so creation is tried again
				// with the current settings.
				if (logRotator == null) {
					createLogRotator();
				}else {
					logRotator.updateLogRotator(getLogsDumpLocation(), getMaxNumberOfLogFiles(), getMaxFileSize());
				}
			} catch (LoggerException ex) {
				LoggerUtils.handleException(ex);
			} catch (Exception ex) {
				LoggerUtils.log("Error in updating file config "+ex.getMessage());
			}
		}
	}

	private void createLogRotator() {
		try {
			logRotator = new LogRotator(getLogsDumpLocation(), getMaxNumberOfLogFiles(), getMaxFileSize());
		} catch (LoggerException ex) {
			LoggerUtils.handleException(ex);
		} catch (Exception ex) {
			LoggerUtils.log("Error in creating file persistor "+ex.getMessage());
		}
	}

    public static void updateConfig(IPersistor newPersistorConfig, FileLogPersister fileLogPersister) {
        if (properties == null) {
            properties = newPersistorConfig;
        } else {
            properties.updateConfig(newPersistorConfig);
        }
        // The static config is updated even without an instance, and instances built later read it
        // in their constructor.
        if(fileLogPersister != null){
        	fileLogPersister.updateConfig();
        }
    }

    @Override
    public String format(LogStatement rawStatement) throws LogFormatException {
        try {
            return LogFormatterUtils.formatString(rawStatement, false);
        } catch (LoggerException e) {
            throw new LogFormatException(e, false);
        }
    }

    @Override
    public void persist(String formattedString) throws LogPersistException {
		try {
			synchronized (logRotatorLock) {
				// If logRotator is null, the NullPointerException is caught below and printed, and
				// the statement is dropped without a LogPersistException.
				FileWriter writer = logRotator.getFileWriter();
				writeToFile(writer, formattedString);
				// The rotation check runs after every single statement, not once per batch.
				logRotator.rotateLogFile();
			}
		} catch (LoggerException e) {
			throw new LogPersistException(e, false);
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }

	public void writeToFile(FileWriter writer, String formattedString) throws LoggerException {
		try {
			writer.write(formattedString + "\n");
			// Flushing each line puts it in the file before rotateLogFile inspects it.
			writer.flush();
		} catch (IOException e) {
			throw new LoggerException(LoggerExceptionCodes.FILE_LOG_PERSISTER_IO_EXCEPTION, e.getMessage(), e.getCause());
		}
	}

	public void recievedStatement(LogStatement statement) {
		// synchronous not reqd for file;
	}

	public String getLogsDumpLocation() {
		return getDefaultAndroidPath("KonyLogger");
	}

	public int getMaxNumberOfLogFiles() {
		// A config that is not a FilePersistorConfig throws ClassCastException; in the constructor
		// path, createLogRotator's generic catch logs it.
		FilePersistorConfig filePersistorProperties = (FilePersistorConfig) properties;
		if ((filePersistorProperties != null) && (filePersistorProperties.getMaxNumberOfLogFiles() != null)) {
			return filePersistorProperties.getMaxNumberOfLogFiles();
		}
		return 10;
	}

	public int getMaxFileSize() {
		FilePersistorConfig filePersistorProperties = (FilePersistorConfig) properties;
		if ((filePersistorProperties != null) && (filePersistorProperties.getMaxFileSize() != null)) {
			return filePersistorProperties.getMaxFileSize();
		}
		return LoggerConstants.DEFAULT_MAX_LOGFILE_SIZE_BYTES;
	}

	private static String getDefaultAndroidPath(String folderName) {
		Context context = null;
		String dirPath = null;
		try {
			context = LoggerGlobals.getAppContext();
			// The throw is caught straight away and only logged, so execution goes on with a null
			// context.
			if (context == null) {
				throw new LoggerException(LoggerExceptionCodes.APPCONTEXT_CANNOT_BE_NULL, "Application Context cannot be null for File Persistor to work");
			}
		} catch (LoggerException e) {
			LoggerUtils.log("Error in initializing file persister: " + e.getMessage());
		}

		try {
			// With a null context, or when getExternalFilesDir returns null, this throws
			// NullPointerException, which is caught below, and null is returned.
			String parentDir = context.getExternalFilesDir(null).getAbsolutePath();
			dirPath = parentDir + "/" + folderName + "/";
			File f = new File(dirPath);
			if (!f.exists()) {
				// A failed mkdirs is only logged, and the path is still returned.
				boolean created = f.mkdirs();
				if (created) {
					LoggerUtils.log(dirPath + " created");
				} else {
					try {
						throw new LoggerException(LoggerExceptionCodes.FILE_LOG_PERSISTER_FOLDERS_NOT_CREATED, "Directories required for File Persister are not created");
					} catch (LoggerException e) {
						LoggerUtils.log("Error in folders creation: " + e.getMessage());
					}
				}
			} else {
				LoggerUtils.log(dirPath + " already exists");
			}
		} catch (NullPointerException e) {
			LoggerUtils.log("Error in creating file persister :" + e.getMessage());
		}
		// May be null on the failure paths above, and the LogRotator receives that value.
		return dirPath;
	}


}
