/*
 * Sends log payloads as HTTP POST requests through a single Volley request queue. getInstance
 * creates the queue and the singleton together once an application context is available. send then
 * builds a request from the URL, query params, header params and claims token currently held in
 * NetworkPersistorUtil, and queues it. The result comes back asynchronously through the CallBack:
 * true with no payload on success, and false with the original payload on any error response.
 */
package com.wellato.logger.NetworkPersistor;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.LogUtils.LoggerGlobals;
import com.wellato.logger.LogUtils.LoggerUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class NetworkService implements iNetworkService {

    private static NetworkService instance;
    /**
     * Created only in getInstance, before the instance, so any NetworkService that exists has a
     * queue that send can add to.
     */
    public static RequestQueue requestQueue;

    /**
     * Receives the request outcome; on failure the payload is handed back, so the caller still
     * holds the data that was not delivered.
     */
    public interface CallBack {
        void networkCallback(Boolean status, String payload);
    }

    private NetworkService(){}

    /**
     * Returns null while LoggerGlobals has no application context, and tries again to create the
     * instance on later calls until one is set. Synchronized so that concurrent first calls cannot
     * create two queues.
     */
    public static synchronized NetworkService getInstance() {
        if ((null == instance) && (null != LoggerGlobals.getAppContext())) {
            requestQueue = Volley.newRequestQueue(LoggerGlobals.getAppContext());
            instance = new NetworkService();
        }
        return instance;
    }

    /**
     * The URL held now, with the global query params appended.
     */
    private static String getRequestURL() {
        String url = NetworkPersistorUtil.getURL();
        Map<String, String> queryParams = NetworkPersistorUtil.getGlobalRequestParams(LoggerConstants.QUERY_PARAM_TYPE);
        // A null URL is returned as is, and with no query params the URL is returned unchanged
        // without being parsed.
        if (url == null || queryParams.isEmpty()) {
            return url;
        }
        // Each param is appended with Uri.Builder, which encodes it; for example, a URL with no
        // query plus the param k=v ends up with ?k=v added.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Builds a text/plain POST to the URL and query params held at build time. Changing them later
     * does not affect requests already built.
     */
    private StringRequest prepareRequestObject (final String payload, final CallBack callBack) {
        return new StringRequest(Request.Method.POST, getRequestURL(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoggerUtils.log(LoggerGlobals.getAppID(), LogLevel.INFO, "Network Logger: Request sent Successfully");
                callBack.networkCallback(true, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoggerUtils.log(LoggerGlobals.getAppID(), LogLevel.ERROR, "Network Logger: Response failure : " + error);
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    }
                }
                callBack.networkCallback(false, payload);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the global header params so that the auth header added next never goes
                // into the shared map. If the params already hold that header name, the claims
                // token replaces it.
                Map<String, String> params = new HashMap<String, String>(
                        NetworkPersistorUtil.getGlobalRequestParams(LoggerConstants.HEADER_PARAM_TYPE));
                params.put("X-Kony-Authorization", NetworkPersistorUtil.getClaimsToken());
                return params;
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null payload gives a null body, so the POST carries no content.
                    return payload == null ? null : payload.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            payload, "utf-8");
                    return null;
                }
            }
            @Override
            public String getBodyContentType() {
                return "text/plain";
            }
        };
    }

    @Override
    public void send (final String payload, final CallBack callBack) {
        StringRequest request = prepareRequestObject(payload, callBack);
        requestQueue.add(request);
    }
}
