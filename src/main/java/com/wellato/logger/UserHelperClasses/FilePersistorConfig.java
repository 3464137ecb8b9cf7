package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.LoggerConstants;

import java.util.HashMap;
import java.util.Iterator;

/**
 * File persistor config with type code 1. Its settings live in its own properties map, which
 * hides the interface-wide one, so each config keeps the values set on it.
 */
public class FilePersistorConfig implements IPersistor {
    private final HashMap<String, Object> properties = new HashMap<>();

    @Override
    public int getType() {
        return LoggerConstants.FILE_LOG_PERSISTOR;
    }

    public void setMaxNumberOfLogFiles(int maxNoOfLogFiles) {
        properties.put("maxNumberOfLogFiles", maxNoOfLogFiles);
    }

    /**
     * Returns null if the setter was never called.
     */
    public Integer getMaxNumberOfLogFiles() {
        return (Integer)properties.get("maxNumberOfLogFiles");
    }

    public void setMaxFileSize(int size) {
        properties.put("maxFileSize", size);
    }

    public Integer getMaxFileSize() {
        return (Integer)properties.get("maxFileSize");
    }

    /**
     * Takes the values that the new config sets; the others stay.
     */
    @Override
    public void updateConfig(IPersistor newConfig) {
        HashMap<String, Object> newProperties = ((FilePersistorConfig) newConfig).properties;
        Iterator<String> iterator = newProperties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            properties.put(key, newProperties.get(key));
        }
    }
}
