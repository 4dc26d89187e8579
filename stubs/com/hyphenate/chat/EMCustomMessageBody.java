// Stand-in for the IM SDK's custom body (com.hyphenate.chat): an event name with string parameters. The stand-in sends
// no custom messages; the app only reads a received one.
package com.hyphenate.chat;

import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private String event;
    private Map<String, String> params;

    public Map<String, String> getParams() { return params; }

    @Override
    public String toString() { return "custom:" + event + params; }
}
