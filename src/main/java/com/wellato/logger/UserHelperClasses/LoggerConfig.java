/*
 * Holds the settings a caller supplies for the logger: app identity, in-memory accumulator limits,
 * log level, time formatting and the persistors to use. Fields are plain setter-backed values
 * where null means not set. The exceptions are the two limits, which start at the defaults from
 * LoggerConstants, and overrideConfig, which starts true.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.Constants.TimeZonePreferences;

import java.util.ArrayList;
import java.util.List;

public class LoggerConfig {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the setters.
     */
    String appID = null;
    String appVersion = null;
    String sessionID = null;
    boolean overrideConfig = true;

    Integer bytesLimit = LoggerConstants.DEFAULT_SIZE_OF_LOGS_IN_MEMORY;
    Integer statementsLimit = LoggerConstants.DEFAULT_COUNT_OF_LOGS_IN_MEMORY;

    LogLevel logLevel = null;

    String timeFormat = null;
    TimeZonePreferences timeZone = null;

    /**
     * Stored as given; nothing in this class checks its value against the persistors that were
     * added.
     */
    Integer activatedPersistorList = null;
    List<IPersistor> persistorList = null;

    public void setAppID(String id) {
        appID = id;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setSessionID(String id) {
        sessionID = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setOverrideConfig(boolean shouldOverride) {
        overrideConfig=shouldOverride;
    }

    public boolean isOverrideConfig() {
        return overrideConfig;
    }

    public void setBytesLimit(Integer limit) {
        bytesLimit = limit;
    }

    public Integer getBytesLimit() {
        return bytesLimit;
    }

    public void setStatementsLimit(Integer limit) {
        statementsLimit = limit;
    }

    public Integer getStatementsLimit() {
        return statementsLimit;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setTimeFormat(String format) {
        timeFormat = format;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeZone(TimeZonePreferences timeZonePreferences) {
        timeZone = timeZonePreferences;
    }

    public TimeZonePreferences getTimeZone() {
        return timeZone;
    }

    /**
     * Returns null until the first addPersistor call, and after that returns the live list itself,
     * not a copy.
     */
    public List<IPersistor> getPersistorList() {
        return persistorList;
    }

    /**
     * Creates the list lazily on first use; persistors are kept in insertion order, and duplicates
     * or null are not rejected.
     */
    public void addPersistor(IPersistor persistor) {
        if (null == persistorList) {
            persistorList = new ArrayList<>();
        }
        persistorList.add(persistor);
    }

    public void setActivatedPersistorList(Integer activatedList) {
        activatedPersistorList  = activatedList;
    }

    public Integer getActivatedPersistorList() {
        return activatedPersistorList;
    }
}
