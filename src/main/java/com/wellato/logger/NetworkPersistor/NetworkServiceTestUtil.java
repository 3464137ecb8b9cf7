package com.wellato.logger.NetworkPersistor;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;

/**
 * The service used while SHOULD_MOCK is set: it sends nothing, logs the payload and reports
 * success.
 */
public class NetworkServiceTestUtil implements iNetworkService {
    private static final NetworkServiceTestUtil instance = new NetworkServiceTestUtil();

    private NetworkServiceTestUtil() {}

    public static NetworkServiceTestUtil getInstance() {
        return instance;
    }

    @Override
    public void send(String payload, NetworkService.CallBack callBack) {
        LoggerUtils.log(LoggerGlobals.getAppID(), LogLevel.INFO, "Network Logger (mocked): " + payload);
        callBack.networkCallback(true, null);
    }
}
