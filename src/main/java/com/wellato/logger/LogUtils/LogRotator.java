package com.wellato.logger.LogUtils;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the log files of one folder: KonyLogger_1.log, KonyLogger_2.log and so on, the highest
 * number the current one. A file that has reached maxFileSize is closed; the next write starts a
 * new file and deletes the oldest ones past maxFiles.
 */
public final class LogRotator {
	private String dir;
	private int maxFiles;
	private int maxFileSize;
	private File currentFile;
	private FileWriter fileWriter;

	public LogRotator(String dir, int maxFiles, int maxFileSize) throws LoggerException {
		updateLogRotator(dir, maxFiles, maxFileSize);
	}

	/**
	 * Takes the new settings; the next write picks its file under them.
	 */
	public void updateLogRotator(String dir, int maxFiles, int maxFileSize) throws LoggerException {
		if (dir == null) {
			throw new LoggerException(LoggerExceptionCodes.FILE_LOG_PERSISTER_FILE_PATH_EXCEPTION, "Log file folder cannot be null");
		}
		closeFileWriter();
		this.dir = dir;
		this.maxFiles = maxFiles;
		this.maxFileSize = maxFileSize;
	}

	/**
	 * The writer of the current file, appending; it opens the newest file while that is under
	 * maxFileSize, else a new one.
	 */
	public FileWriter getFileWriter() throws LoggerException {
		if (fileWriter == null) {
			List<File> logFiles = getLogFiles();
			File newest = logFiles.isEmpty() ? null : logFiles.get(logFiles.size() - 1);
			if (newest != null && newest.length() < maxFileSize) {
				currentFile = newest;
			} else {
				while (logFiles.size() >= maxFiles) {
					logFiles.remove(0).delete();
				}
				int nextIndex = newest == null ? 1 : getIndex(newest) + 1;
				currentFile = new File(dir, LoggerConstants.DEFAULT_LOG_FILENAME + "_" + nextIndex + LoggerConstants.LOG_FILE_EXTENSION);
			}
			try {
				fileWriter = new FileWriter(currentFile, true);
			} catch (IOException e) {
				throw new LoggerException(LoggerExceptionCodes.FILE_LOG_PERSISTER_IO_EXCEPTION, e.getMessage(), e);
			}
		}
		return fileWriter;
	}

	/**
	 * Closes the current file once it has reached maxFileSize.
	 */
	public void rotateLogFile() throws LoggerException {
		if (currentFile != null && currentFile.length() >= maxFileSize) {
			closeFileWriter();
		}
	}

	private void closeFileWriter() throws LoggerException {
		if (fileWriter != null) {
			try {
				fileWriter.close();
			} catch (IOException e) {
				throw new LoggerException(LoggerExceptionCodes.FILE_LOG_PERSISTER_WRITER_CLOSE_EXCEPTION, e.getMessage(), e);
			} finally {
				fileWriter = null;
			}
		}
	}

	/** The log files of the folder, oldest first. */
	private List<File> getLogFiles() {
		List<File> logFiles = new ArrayList<File>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (getIndex(file) > 0) {
					logFiles.add(file);
				}
			}
		}
		Collections.sort(logFiles, new Comparator<File>() {
			@Override
			public int compare(File first, File second) {
				return Integer.compare(getIndex(first), getIndex(second));
			}
		});
		return logFiles;
	}

	/** The number in the name of a log file; 0 for any other file. */
	private static int getIndex(File file) {
		String prefix = LoggerConstants.DEFAULT_LOG_FILENAME + "_";
		String name = file.getName();
		if (name.startsWith(prefix) && name.endsWith(LoggerConstants.LOG_FILE_EXTENSION)) {
			try {
				return Integer.parseInt(name.substring(prefix.length(), name.length() - LoggerConstants.LOG_FILE_EXTENSION.length()));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}
}
