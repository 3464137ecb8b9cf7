package com.wellato.logger.NetworkPersistor;

import com.wellato.logger.Constants.LoggerConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
  Static holder for the network persistor settings (URL, buffer size, claims token)
*/
public final class NetworkPersistorUtil {
    private NetworkPersistorUtil(){}

    /**
     * Null until setURL is called. NetworkService reads it each time a request is built.
     */
    private static String url;
    /**
     * Default of 110 when setMaxBufferSize is never called. No range check is applied to values
     * set.
     */
    private static long maxBufferSize = 110;
    /**
     * Null until set. It is sent as a request header value.
     */
    private static String claimsToken;
    /**
     * Global request params by type: the HEADER_PARAM_TYPE ones are sent as headers, the
     * QUERY_PARAM_TYPE ones as query parameters of the URL.
     */
    private static final Map<String, Map<String, String>> globalRequestParams = new HashMap<String, Map<String, String>>();
    static {
        globalRequestParams.put(LoggerConstants.HEADER_PARAM_TYPE, new ConcurrentHashMap<String, String>());
        globalRequestParams.put(LoggerConstants.QUERY_PARAM_TYPE, new ConcurrentHashMap<String, String>());
    }

    public static void setURL(String urlReceived) {
        url = urlReceived;
    }

    public static void setMaxBufferSize(long size) {
        maxBufferSize = size;
    }

    public static void setClaimsToken(String claimsTokenReceived) {
        claimsToken = claimsTokenReceived;
    }

    public static String getURL() {
        return url;
    }

    public static long getMaxBufferSize() {
        return maxBufferSize;
    }

    public static String getClaimsToken() {
        return claimsToken;
    }

    /**
     * The live params of one type; an unknown type throws IllegalArgumentException.
     */
    public static Map<String, String> getGlobalRequestParams(String type) {
        Map<String, String> params = globalRequestParams.get(type);
        if (params == null) {
            throw new IllegalArgumentException("Unknown request param type " + type);
        }
        return params;
    }

    public static void resetGlobalRequestParams() {
        for (Map<String, String> params : globalRequestParams.values()) {
            params.clear();
        }
    }
}
