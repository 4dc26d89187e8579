// Stand-in for EasyHttp's EasyConfig (com.hjq.http): the HTTP client, server address and fixed
// headers every request uses. The JVM/system property "shouliao.host", when set, replaces the
// server address the app gives (it points the app at the local backend stand-in).
package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    /** System property that, when set, overrides the server address passed to setServer. */
    public static final String HOST_PROPERTY = "shouliao.host";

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

    /** The server address: the "shouliao.host" property if set, else the one given to setServer. */
    public String getServer() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.trim().isEmpty()) {
            return host.trim();
        }
        if (mServer == null || mServer.trim().isEmpty()) {
            throw new IllegalStateException("EasyConfig has no server address");
        }
        return mServer.trim();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
