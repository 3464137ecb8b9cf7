package com.wellato.logger.UserHelperClasses;

import java.util.Iterator;

/**
 * Network persistor config with type code 4. Unlike the file config, it keeps its settings in
 * instance fields rather than the shared properties map.
 */
public class NetworkPersistorConfig implements IPersistor {
    private String _url;
    private Integer _bufferSize;
    private boolean _enableMocking;

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void updateConfig(IPersistor newConfig) {
        Iterator<String> iterator = properties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            properties.put(key, properties.get(key));
        }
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
