/*
 * Copies settings from a nested Hashtable configuration into a LoggerConfig.
 * setLoggerConfigFromDictionary walks four known section names and hands each non-empty section to
 * a helper that reads only the keys listed for it. It then reads the top-level
 * activatedPersistorList and overrideConfig entries. Missing, null or empty values are skipped, so
 * the LoggerConfig keeps whatever it held before, and unknown keys are ignored.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.TimeZonePreferences;
import com.wellato.logger.LogUtils.CustomClassTypeConvertor;
import com.wellato.logger.LogUtils.LogLevelUtils;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerException.LoggerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SetLoggerConfig {

    /**
     * The key lists decide both which keys are read and the order in which they are applied; a key
     * that is absent from a list is never looked at, even if it is present in the input.
     */
    List<String> loggerConfigKeyList = new ArrayList<>(Arrays.asList(
            "appInfo",
            "accumulatorConfig",
            "logFilterConfig",
            "formatterConfig"));

    List<String> appInfoList = new ArrayList<>(Arrays.asList(
            "appID",
            "appVersion",
            "sessionID"));

    List<String> accumulatorConfigList = new ArrayList<>(Arrays.asList(
            "bytesLimit",
            "statementsLimit"));

    List<String> formatterConfigList = new ArrayList<>(Arrays.asList(
            "timeFormat",
            "timeZone"));

    List<String> logFilterConfigList = new ArrayList<>(Arrays.asList(
            "logLevel"));


    /**
     * Sets only what the input provides, so calling it twice layers the second config over the
     * first.
     */
    public void setLoggerConfigFromDictionary(Hashtable<Object, Object> config, LoggerConfig loggerConfig) {

        for (String key : loggerConfigKeyList ) {
            // Each section value must be a Hashtable; any other type throws ClassCastException
            // here.
            Hashtable<Object, Object> keyConfig = (Hashtable<Object, Object>) config.get(key);
            if(keyConfig==null || keyConfig.size()==0) {
                continue;
            }
            switch(key) {
                case "appInfo":
                    setAppInfo(keyConfig, loggerConfig);
                    break;
                case "accumulatorConfig":
                    setAccumulatorConfig(keyConfig, loggerConfig);
                    break;
                case "logFilterConfig":
                    setLogFilterConfig(keyConfig, loggerConfig);
                    break;
                case "formatterConfig":
                    setFormatterConfig(keyConfig, loggerConfig);
                    break;
            }
        }

        if (config.containsKey("activatedPersistorList")) {
            // The value must be an Integer; any other type throws ClassCastException.
            loggerConfig.setActivatedPersistorList((Integer)config.get("activatedPersistorList"));
        }

        if(config.containsKey("overrideConfig")) {
            Object shouldOverride = config.get("overrideConfig");
            // A value that is not a boolean by CustomClassTypeConvertor's rules is ignored, which
            // leaves the default true or an earlier setting in place.
            if(CustomClassTypeConvertor.isBool(shouldOverride)) {
                loggerConfig.setOverrideConfig(CustomClassTypeConvertor.getBool(shouldOverride));
            }
        }
    }

    /**
     * An invalid level makes validateAndGet throw LoggerException, which is passed to
     * LoggerUtils.handleException; the previous log level then stays in place.
     */
    private void setLogFilterConfig(Hashtable<Object, Object> config, LoggerConfig loggerConfig) {
        for(String key:logFilterConfigList) {
            Object value = config.get(key);
            if (value == null) {
                continue;
            }
            switch(key) {
                case "logLevel":
                    Integer logLevelValue = CustomClassTypeConvertor.getInteger(value);
                    try {
                        loggerConfig.setLogLevel(LogLevelUtils.validateAndGet(logLevelValue));
                        // Logs the raw input value, not the converted level.
                        LoggerUtils.log("LogLevel set  to " + value);
                    } catch (LoggerException e) {
                        LoggerUtils.handleException(e);
                    }
                    break;
            }
        }
    }

    private void setAppInfo(Hashtable<Object, Object> config, LoggerConfig loggerConfig) {
        for(String key:appInfoList) {
            // Values must be Strings, otherwise this cast throws ClassCastException; empty strings
            // are treated as absent.
            String value = (String)config.get(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            switch(key) {
                case "appID":
                    loggerConfig.setAppID(value);
                    break;
                case "appVersion":
                    loggerConfig.setAppVersion(value);
                    break;
                case "sessionID":
                    loggerConfig.setSessionID(value);
                    break;
            }
        }
    }

    private void setAccumulatorConfig(Hashtable<Object, Object> config, LoggerConfig loggerConfig) {
        for(String key:accumulatorConfigList) {
            Object value = config.get(key);
            if (value == null) {
                continue;
            }
            // Values that CustomClassTypeConvertor cannot turn into an Integer come back as null
            // and are skipped; no range check is made here.
            Integer valueLimit = CustomClassTypeConvertor.getInteger(value);
            if(valueLimit == null) {
                continue;
            }
            switch(key) {
                case "bytesLimit":
                    loggerConfig.setBytesLimit(valueLimit);
                    break;
                case "statementsLimit":
                    loggerConfig.setStatementsLimit(valueLimit);
                    break;
            }
        }
    }

    private void setFormatterConfig(Hashtable<Object, Object> config, LoggerConfig loggerConfig) {
        for(String key:formatterConfigList) {
            String value = (String)config.get(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            switch(key) {
                case "timeFormat":
                    loggerConfig.setTimeFormat(value);
                    break;
                case "timeZone":
                    // An unrecognised zone string is skipped, so any earlier time zone stays.
                    TimeZonePreferences timeZone = getTimeZoneFromString(value);
                    if (timeZone != null) {
                        loggerConfig.setTimeZone(timeZone);
                    }
                    break;
            }
        }
    }

    /**
     * Matches by case-sensitive substring in the order UTC, LocalTime, CustomTime, and the first
     * match wins. For example, "LocalTime UTC" gives UTC, while "utc" matches nothing and gives
     * null.
     */
    private static TimeZonePreferences getTimeZoneFromString(String timeZoneStr) {
        TimeZonePreferences timeZone;
        if(timeZoneStr.contains("UTC")) {
            timeZone = TimeZonePreferences.UTC;
        } else if(timeZoneStr.contains("LocalTime")) {
            timeZone = TimeZonePreferences.LocalTime;
        } else if(timeZoneStr.contains("CustomTime")) {
            timeZone = TimeZonePreferences.CustomTimeZone;
        } else {
            timeZone = null;
        }
        return timeZone;
    }
}
