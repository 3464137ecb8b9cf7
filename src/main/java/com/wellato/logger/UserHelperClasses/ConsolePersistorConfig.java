package com.wellato.logger.UserHelperClasses;

/**
 * Console persistor config with type code 2. It carries no settings of its own.
 */
public class ConsolePersistorConfig implements IPersistor {
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void updateConfig(IPersistor newConfig) {
    }
}
