// Stand-in for the scale SDK's log sink (com.dornenex.ppbase.util): the app subclasses it to keep the SDK's log lines.
package com.dornenex.ppbase.util;

public abstract class OnLogCallBack {
    public abstract void logd(String tag, String message);

    public abstract void logi(String tag, String message);

    public abstract void logv(String tag, String message);

    public abstract void logw(String tag, String message);

    public abstract void loge(String tag, String message);
}
