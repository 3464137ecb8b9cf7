package com.wellato.logger.UserHelperClasses;

import java.util.HashMap;

public interface IPersistor {
    /**
     * Interface fields are implicitly public static final, so this single map is shared by all
     * persistor configs and all instances.
     */
    HashMap<String, Object> properties = new HashMap<>();
    int getType();
    void updateConfig(IPersistor newConfig);
}
