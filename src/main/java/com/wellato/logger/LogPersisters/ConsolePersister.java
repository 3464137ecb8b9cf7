/*
 * Writes log statements to the console through LoggerUtils.log, tagged with each statement's
 * logger name and level. Flush events are ignored here. Instead, recievedStatement wraps each
 * single statement in a one-element batch and enqueues it, so the consumer thread writes
 * statements one at a time. The persistor config lives in one static field shared by all
 * instances.
 */
package com.wellato.logger.LogPersisters;

import com.wellato.logger.LogUtils.LogFormatterUtils;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerException.LogFormatException;
import com.wellato.logger.LoggerException.LogPersistException;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.IPersistor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ConsolePersister extends BaseLogPersister {
    protected static IPersistor properties = null;

    /**
     * The first config becomes the shared instance, and later ones are merged into it through its
     * own updateConfig.
     */
    public static void updateConfig(IPersistor newPersistorConfig) {
        if (properties == null) {
            properties = newPersistorConfig;
        } else {
            properties.updateConfig(newPersistorConfig);
        }
    }

    @Override
    public void formatAndPersist(List<LogStatement> logStatements) throws LoggerException {
        for (LogStatement logStatement : logStatements) {
            try {
                String formattedString = format(logStatement);
                persist(logStatement, formattedString);
            } catch (LogFormatException logFormatException) {
                handleLogFormatException(logFormatException);
            } catch (LogPersistException logPersistException) {
                handleLogPersistException(logPersistException);
            }

        }
    }

    public String format(LogStatement rawStatement) throws LogFormatException {
        try {
            return LogFormatterUtils.formatString(rawStatement, false);
        } catch (LoggerException e) {
            throw new LogFormatException(e, false);
        }
    }

    public void persist(String formattedString) throws LogPersistException {
        LoggerUtils.log(formattedString);
    }

    public void persist(LogStatement logStatement, String formattedString) throws LogPersistException {
    	LoggerUtils.log(logStatement.getLoggerName(), logStatement.getLogLevel(), formattedString);
    }

	@Override
	public void flushEventReceived(Hashtable<Object, Object> context) {
		// Console output is written per statement, so flush events are ignored
	}

    public void recievedStatement(LogStatement statement) throws LoggerException {
    	// Builds the same shape that persistContext expects: a Hashtable whose "logStatements" key
    	// holds the list.
    	Hashtable<Object, Object> context	=	new Hashtable<Object, Object>();
    	
    	List<LogStatement> logStatementList = new ArrayList<LogStatement>();
    	logStatementList.add(statement);
    	
    	context.put("logStatements", logStatementList);
		// Enqueues directly, because flushEventReceived is overridden to do nothing and would drop
		// the batch.
		this.queue.enqueue(context);
    }

}
