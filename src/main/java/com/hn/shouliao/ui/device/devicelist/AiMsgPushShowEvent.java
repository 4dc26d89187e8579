package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;
import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Carries a subtitle, content and key through LiveEventBus, since it implements LiveEvent. The one
 * constructor sets all three fields. The getters pass each through optString, and the setters can
 * replace them later.
 */
public class AiMsgPushShowEvent extends BaseBean implements LiveEvent {

    private String subtitle;
    private String content;
    private String key;


    public String getSubtitle() {
        return  optString(this.subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return  optString(this.content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKey() {
        return  optString(this.key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * This is the only constructor, so every instance is built with all three values supplied at
     * once.
     */
    public AiMsgPushShowEvent(String subtitle, String content, String key) {
        this.subtitle = subtitle;
        this.content = content;
        this.key = key;
    }
}
