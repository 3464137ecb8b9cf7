package com.wellato.logger.NetworkPersistor;

/**
 * Sends one payload and reports the outcome through the callback.
 */
public interface iNetworkService {
    void send(String payload, NetworkService.CallBack callBack);
}
