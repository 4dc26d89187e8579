package com.hn.shouliao.other;

import com.hn.shouliao.BuildConfig;

/**
 * Build settings read from BuildConfig.
 */
public final class AppConfig {

    private AppConfig() {}

    /** Build type (the channel build's name, e.g. "huawei"). */
    public static String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }
}
