/*
 * Builds one log record from a key/value map: the text under "message" plus optional session,
 * thread, file, class, method and line fields, stamped with its creation time and level. Device
 * model and Android ID are read once, when the class loads, into static fields shared by every
 * record. The map is validated before anything is copied, so a map without a usable message throws
 * LoggerException and no record is made. Fields are only read after construction, since every
 * setter is private.
 */
package com.wellato.logger.LoggerEngine;

import android.os.Build;
import android.provider.Settings;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;

import java.util.Date;
import java.util.Hashtable;

public final class LogStatement
{
	/** The log statement. */
	private String logStatement;
	
	/** The logger name. */
	private String _loggerName;
	
	/** The date. */
	private Date date;
	
	/** The log level. */
	private LogLevel logLevel;
	
	private String sessionID;
	
	private static String deviceID;
	
	private static String deviceModel;
	
	private String threadID;
	
	private String fileName;
	
	private String className;
	
	private String methodName;
	
	private String lineNo;
	
	static { 
		
		deviceID = new String();
		deviceModel = new String();
		// The model text joins manufacturer, model and OS release with single spaces.
		deviceModel = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
		// The static block runs only once. If the app context is not set when this class first
		// loads, the device ID stays empty for the rest of the process.
		if(LoggerGlobals.getAppContext()== null)
			LoggerUtils.log(LoggerGlobals.getAppID(), LogLevel.ERROR, "Context is not set ");
		else
			deviceID = Settings.Secure.getString(LoggerGlobals.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	
	public LogStatement(final String loggerName, final LogLevel logLevel, final Hashtable<Object, Object> logStatement) throws LoggerException{
		// These empty defaults are what the getters return when the map lacks the matching key, so
		// they never return null for absent fields.
		this.sessionID = new String();
		this.threadID = new String();
		this.fileName = new String();
		this.className = new String();
		this.methodName = new String();
		this.lineNo = new String();
		this._loggerName = loggerName;
		// The timestamp is the moment of construction, not any time carried in the map. Date and
		// level are set before the map is checked, but a thrown exception still aborts
		// construction.
		this.setDate();
		this.setLogLevel(logLevel);
		this.setLogStatement(logStatement);
	}
	
	/**
	 * Gets the date.
	 *
	 * @return the date
	 */
	public Date getDate(){
		return date;
	}
	
	/**
	 * Sets the date.
	 */
	private void setDate(){
		this.date = new Date();
	}
	
	/**
	 * Gets the log level.
	 *
	 * @return the log level
	 */
	public LogLevel getLogLevel(){
		return logLevel;
	}
	
	/**
	 * Sets the log level.
	 *
	 * @param logLevel The new log level
	 */
	private void setLogLevel(final LogLevel logLevel){
		this.logLevel = logLevel;
	}
	
	/**
	 * Gets the log statement.
	 *
	 * @return the log statement
	 */
	public String getLogStatement(){
		return logStatement;
	}
	
	/**
	 * Sets the log statement.
	 *
	 * @param logStatement The new log statement
	 * @throws LoggerException If the log statement is null, empty or has no message.
	 */
	private void setLogStatement(Hashtable<Object, Object> logStatement) throws LoggerException {
		if(isLogStatementInvalid(logStatement) == true){
			throw new LoggerException(LoggerExceptionCodes.LOG_STATEMENT_NOT_INITIALIZED, "logStatement cannot be null or empty.");
		}
		// Values become text through toString, so a non-string message such as the Integer 42 is
		// stored as "42".
		this.logStatement = logStatement.get("message").toString();
		// Each optional key is copied only if present. Keys not named here are ignored.
		this.checkAndSetSessionID(logStatement);
		this.checkAndSetThreadID(logStatement);
		this.checkAndSetFileName(logStatement);
		this.checkAndSetClassName(logStatement);
		this.checkAndSetMethodName(logStatement);
		this.checkAndSetLineNo(logStatement);
	}

	private void checkAndSetSessionID(
			Hashtable<Object, Object> logStatement) {
		if(logStatement.containsKey("sessionID"))
			this.sessionID = logStatement.get("sessionID").toString();
	}
	
	private void checkAndSetThreadID(
			Hashtable<Object, Object> logStatement) {
		if(logStatement.containsKey("threadInfo"))
			this.threadID = logStatement.get("threadInfo").toString();
	}
	
	private void checkAndSetFileName(
			Hashtable<Object, Object> logStatement) {
		if(logStatement.containsKey("fileName"))
			this.fileName = logStatement.get("fileName").toString();
	}
	
	private void checkAndSetClassName(
			Hashtable<Object, Object> logStatement) {
		if(logStatement.containsKey("className"))
			this.className = logStatement.get("className").toString();
	}
	
	private void checkAndSetMethodName(
			Hashtable<Object, Object> logStatement) {
		if(logStatement.containsKey("methodName"))
			this.methodName = logStatement.get("methodName").toString();
	}
	
	private void checkAndSetLineNo(
			Hashtable<Object, Object> logStatement) {
		if(logStatement.containsKey("lineNo"))
			this.lineNo = logStatement.get("lineNo").toString();
	}
	
	
	/**
	 * Example: an empty map or {sessionID=1} is invalid; {message=hi} is valid.
	 */
	private boolean isLogStatementInvalid(Hashtable<Object, Object> logStatement) {
		boolean isInvalid = false;
		if(logStatement == null || logStatement.isEmpty() == true){
			return true;
		}
		
		if(logStatement.containsKey("message") == true){
			if(logStatement.get("message")==null)
				isInvalid = true;
		}else
		{
			isInvalid = true;
		}
		
		return isInvalid;
		
	}
	
	/**
	 * Gets the logger name.
	 *
	 * @return the logger name
	 */
	public String getLoggerName() {
		return _loggerName;
	}
	
	
	public String getSessionID()
	{
		return this.sessionID;
	}
	
	/**
	 * The same value for every record, taken from the static block.
	 */
	public String getDeviceID()
	{
		return deviceID;
	}
	
	public String getDeviceModel()
	{
		return deviceModel;
	}
	
	public String getThreadID()
	{
		return this.threadID;
	}
	
	public String getFileName()
	{
		return this.fileName;
	}
	
	public String getClassName()
	{
		return this.className;
	}
	
	public String getMethodName()
	{
		return this.methodName;
	}
	
	public String getLineNo()
	{
		return this.lineNo;
	}
}
