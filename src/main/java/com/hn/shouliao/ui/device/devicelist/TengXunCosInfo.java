/*
 * Holds parameters for a Tencent Cloud object storage request: object key, bucket, region, request
 * id, an expiration string, start and expiry times, and a CosCredentials object. String getters go
 * through optString and the two Long times through optLong. getCredentials returns its field
 * unchanged.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * 腾讯云请求参数
 */
public class TengXunCosInfo extends BaseBean {

    /**
     * 文件路径
     */
    private String key;

    public Long getExpiredTime() {
        return optLong(expiredTime);

    }

    public Long getStartTime() {
        return optLong(startTime);
    }

    public String getKey() {
        return optString(key);
    }

    public String getBucket() {
        return optString(Bucket);
    }

    public String getRegion() {
        return optString(Region);
    }

    public String getRequestId() {
        return optString(requestId);
    }

    public String getExpiration() {
        return optString(expiration);
    }

    public CosCredentials getCredentials() {
        return credentials;
    }

    //桶名字
    private String Bucket ;
    //桶地域
    private String Region;

    private String  requestId;
    //过期时间
    private String expiration;
    //过期时间
    private Long expiredTime;

    /**
     * Stores the value as given. Nothing here checks that expiredTime falls after startTime, or
     * that it matches the expiration string.
     */
    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    //创建时间
    private Long startTime;

    public TengXunCosInfo() {
    }


    /**
     * Null until setCredentials runs. getCredentials returns it directly, so callers must check it
     * before use.
     */
    private CosCredentials credentials ;

    public void setKey(String key) {
        this.key = key;
    }

    public void setBucket(String bucket) {
        this.Bucket = bucket;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setCredentials(CosCredentials credentials) {
        this.credentials = credentials;
    }
}
