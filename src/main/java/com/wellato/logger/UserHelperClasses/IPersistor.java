package com.wellato.logger.UserHelperClasses;

import java.util.HashMap;

public interface IPersistor {
    /**
     * Interface fields are implicitly public static final, so this single map is shared by all
     * instances; FilePersistorConfig hides it with a map of its own.
     */
    HashMap<String, Object> properties = new HashMap<>();
    int getType();
    void updateConfig(IPersistor newConfig);
}
