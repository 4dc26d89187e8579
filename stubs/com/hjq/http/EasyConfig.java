// Stand-in for EasyHttp's EasyConfig (com.hjq.http): the HTTP client, server address and fixed
// headers every request uses.
package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private String mServer;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    /** Starts a configuration over the given client (its interceptors run on every request). */
    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client != null ? client : new OkHttpClient());
    }

    /** The installed configuration; a plain client when the app installed none. */
    public static EasyConfig getInstance() {
        if (sConfig == null) {
            synchronized (EasyConfig.class) {
                if (sConfig == null) {
                    sConfig = new EasyConfig(new OkHttpClient());
                }
            }
        }
        return sConfig;
    }

    public EasyConfig setServer(String server) {
        mServer = server;
        return this;
    }

    public EasyConfig addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    /** Installs this configuration for all later requests. */
    public void into() {
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /** The server address given to setServer. */
    public String getServer() {
        if (mServer == null || mServer.trim().isEmpty()) {
            throw new IllegalStateException("EasyConfig has no server address");
        }
        return mServer.trim();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
