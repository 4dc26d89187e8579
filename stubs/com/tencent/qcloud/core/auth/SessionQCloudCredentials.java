// Stand-in for Tencent Cloud's SessionQCloudCredentials: temporary upload credentials (id, key, token) and the
// seconds they are valid from and until.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    /** Complete and not expired at the given time (seconds). */
    public boolean isValid(long nowSeconds) {
        return secretId != null && !secretId.isEmpty() && secretKey != null && !secretKey.isEmpty()
                && token != null && !token.isEmpty() && nowSeconds <= expiredTime && startTime <= expiredTime;
    }
}
