// Stand-in for the IM SDK's custom body (com.hyphenate.chat): an event name with string parameters.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private final Map<String, String> params;

    EMCustomMessageBody(String event, Map<String, String> params) {
        this.event = event;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    public Map<String, String> getParams() { return params; }

    @Override
    public String toString() { return "custom:" + event + params; }
}
