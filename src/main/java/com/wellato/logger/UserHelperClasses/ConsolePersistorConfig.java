/*
 * Console persistor config: it reports the console type code and has no settings, so updateConfig
 * does nothing.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.LoggerConstants;

public class ConsolePersistorConfig implements IPersistor {
    @Override
    public int getType() {
        return LoggerConstants.CONSOLE_LOG_PERSISTOR;
    }

    @Override
    public void updateConfig(IPersistor newConfig) {
    }
}
