package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.LoggerConstants;

/**
 * Network persistor config with type code 4. It keeps its settings in instance fields.
 */
public class NetworkPersistorConfig implements IPersistor {
    private String _url;
    private Integer _bufferSize;
    private boolean _enableMocking;

    @Override
    public int getType() {
        return LoggerConstants.NETWORK_LOG_PERSISTOR;
    }

    /**
     * Takes the URL and buffer size that the new config sets, and its mock flag.
     */
    @Override
    public void updateConfig(IPersistor newConfig) {
        NetworkPersistorConfig config = (NetworkPersistorConfig) newConfig;
        if (config.getUrl() != null) {
            _url = config.getUrl();
        }
        if (config.getBufferSize() != null) {
            _bufferSize = config.getBufferSize();
        }
        _enableMocking = config.getShouldMockNetworkCalls();
    }

    public void setUrl(String url) {
        _url = url;
    }

    public String getUrl() {
        return _url;
    }

    public void setBufferSize(int bufferSize) {
        _bufferSize = bufferSize;
    }

    /**
     * Returns null until setBufferSize is called.
     */
    public Integer getBufferSize() {
        return _bufferSize;
    }

    public void setShouldMockNetworkCalls(boolean shouldMock) { _enableMocking = shouldMock; }

    public boolean getShouldMockNetworkCalls() { return _enableMocking; }
}
