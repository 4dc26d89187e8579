package com.hn.shouliao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hn.shouliao";
    public static final String BUILD_TYPE = "huawei";
    public static final String VERSION_NAME = "1.1.5";
    public static final int VERSION_CODE = 115;
    public static final String CODE_KEY = "YOUR_CODE_KEY";
    /**
     * host_url
     */
    public static final String HOST_URL = "http://api.example/";

    /**
     * log
     */
    public static final boolean LOG_ENABLE = false;
    /**
     * log
     */
    public static final boolean LOG_DEBUG = false;
    /**
     * CHANNEL
     */
    public static final String CHANNEL = "huawei";
    /**
     * BuglyId
     */
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    /**
     * 首页弹窗
     */
    public static final String INDEX_POP = "huawei_index_pop";
}
