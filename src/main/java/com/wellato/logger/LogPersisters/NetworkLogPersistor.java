/*
 * Sends each batch as one payload to a network service: formatAndPersist joins the formatted
 * statements with newlines and calls networkService.send with this object as the callback. A
 * payload reported as failed goes to Archiver and sets a flag, and the next successful callback
 * drains Archiver by resending each archived payload. The static config sets the URL and buffer
 * size in NetworkPersistorUtil and picks the real or test service; until that happens,
 * networkService is null and each send throws LogPersistException.
 */
package com.wellato.logger.LogPersisters;

import com.wellato.logger.LogUtils.LogFormatterUtils;
import com.wellato.logger.LogUtils.LoggerUtils;
import com.wellato.logger.LoggerEngine.LogStatement;
import com.wellato.logger.LoggerException.LogFormatException;
import com.wellato.logger.LoggerException.LogPersistException;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.LoggerException.LoggerExceptionCodes;
import com.wellato.logger.NetworkPersistor.Archiver;
import com.wellato.logger.NetworkPersistor.NetworkPersistorUtil;
import com.wellato.logger.NetworkPersistor.NetworkService;
import com.wellato.logger.NetworkPersistor.NetworkServiceTestUtil;
import com.wellato.logger.NetworkPersistor.iNetworkService;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;

import java.util.List;

public class NetworkLogPersistor extends BaseLogPersister implements NetworkService.CallBack {
    protected static IPersistor properties = null;
    /**
     * Set when a failed payload is archived and cleared after a successful callback drains the
     * archive.
     */
    private boolean failedLogsAvailable = false;
   	private iNetworkService networkService;

    public static void updateConfig(IPersistor newPersistorConfig, NetworkLogPersistor networkLogPersistor) {
        if (properties == null) {
            properties = newPersistorConfig;
        } else {
            properties.updateConfig(newPersistorConfig);
        }
        if(networkLogPersistor != null) {
        	networkLogPersistor.updateConfig();
        }
    }

    private void updateConfig() {
    	NetworkPersistorConfig networkPersistorConfig = (NetworkPersistorConfig) properties;
    	if(networkPersistorConfig != null){
			// A null or empty URL leaves the URL in NetworkPersistorUtil unchanged.
			if (networkPersistorConfig.getUrl() != null && !networkPersistorConfig.getUrl().isEmpty()) {
				NetworkPersistorUtil.setURL(networkPersistorConfig.getUrl());
			}
			if (networkPersistorConfig.getBufferSize() != null) {
				NetworkPersistorUtil.setMaxBufferSize(networkPersistorConfig.getBufferSize());
			}
			setNetworkServiceInstance(networkPersistorConfig.getShouldMockNetworkCalls());
    	}
	}

	private void setNetworkServiceInstance(boolean shouldMockNetworkCalls) {
		if (shouldMockNetworkCalls) {
			networkService = NetworkServiceTestUtil.getInstance();
		}
		else {
			networkService = NetworkService.getInstance();
		}
	}

	@Override
    public String format(LogStatement rawStatement) throws LogFormatException {
        try {
            return LogFormatterUtils.formatString(rawStatement, true);
        } catch (LoggerException e) {
            throw new LogFormatException(e, false);
        }
    }

    @Override
    public void persist(String formattedString) throws LogPersistException {
        sendChunk(formattedString);
    }

    /**
     * Overrides the base loop, so a LogFormatException is not passed through
     * handleLogFormatException: it ends the whole batch, and run reports it. For example,
     * statements formatted as "a", "b" and "c" become "a\nb\nc\n".
     */
    public void formatAndPersist(List<LogStatement> logStatements) throws LoggerException {
        String payload = "";
        for (LogStatement statement : logStatements) {
            String formattedString = format(statement);
            payload = payload.concat(formattedString + "\n");
        }

        // An empty batch sends nothing.
        if(!payload.isEmpty()) {
            persist(payload);
        }
    }

    private void sendChunk(String payload) throws LogPersistException {
    	if(networkService == null) {
    		throw new LogPersistException(LoggerExceptionCodes.INAVLID_PERSISTER_CONFIG, "Config is mandatory for network layer", null, false);
    	}

		networkService.send(payload, this);
    }

	@Override
	public void recievedStatement(LogStatement statement) {
		// Synchronous not needed
	}

    private void enqueueFailedLogsAndSetFlag(String payload) {
        Archiver.getInstance().enqueue(payload);
        failedLogsAvailable = true;
    }

    private void populateFailedLogsIntoQueue() {
        try {
            // Loops until dequeue returns null; if sendChunk throws, the drain stops and the
            // remaining payloads stay archived.
            while(true) {
                String payload = Archiver.getInstance().dequeue();

                if(payload == null) {
                    break;
                }
                else {
                    sendChunk(payload);
                }
            }
        }
        catch (LogPersistException ex) {
            LoggerUtils.handleException(ex);
        }
    }

    @Override
    public void networkCallback(Boolean success, String payload) {
        if(success) {
            // The flag is cleared once the drain returns, even if the drain stopped early.
            if(failedLogsAvailable) {
                populateFailedLogsIntoQueue();
                failedLogsAvailable = false;
            }
        }
        else {
            // The failed payload is archived as it was for a later resend.
            enqueueFailedLogsAndSetFlag(payload);
        }
    }
}
