package com.wellato.logger.NetworkPersistor;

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

    public static void setURL(String urlRecieved) {
        url = urlRecieved;
    }

    public static void setMaxBufferSize(long size) {
        maxBufferSize = size;
    }

    public static void setClaimsToken(String _cliamsToken) {
        claimsToken = _cliamsToken;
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
}
