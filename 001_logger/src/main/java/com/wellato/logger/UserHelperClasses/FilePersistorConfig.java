package com.wellato.logger.UserHelperClasses;

import java.util.Iterator;

/**
 * File persistor config with type code 1. Its settings live in the interface-wide properties map.
 */
public class FilePersistorConfig implements IPersistor {

    @Override
    public int getType() {
        return 1;
    }

    public void setMaxNumberOfLogFiles(int maxNoOfLogFiles) {
        // This map is shared by every IPersistor implementation, so the keys must not collide with
        // other persistors.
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

    @Override
    public void updateConfig(IPersistor newConfig) {
        Iterator<String> iterator = properties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            properties.put(key, properties.get(key));
        }
    }
}
