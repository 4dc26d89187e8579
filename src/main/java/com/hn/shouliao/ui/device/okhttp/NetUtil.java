package com.hn.shouliao.ui.device.okhttp;

import com.hn.shouliao.BuildConfig;
import com.hn.shouliao.tools.SPTool;

/**
 * The server domain the scale is told to report to. It is kept in the preferences, so a domain
 * set on the host screen survives a restart; until one is set, the app's own server is used.
 */
public class NetUtil {

    private static final String SP_SCALE_DOMAIN = "sp_scale_domain";

    public static String getScaleDomain() {
        return SPTool.getInstance().get(SP_SCALE_DOMAIN, BuildConfig.HOST_URL);
    }

    public static void setScaleDomain(String domain) {
        SPTool.getInstance().set(SP_SCALE_DOMAIN, domain);
    }
}
