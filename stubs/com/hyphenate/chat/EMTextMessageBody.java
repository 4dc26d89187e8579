// Stand-in for the IM SDK's text body (com.hyphenate.chat). Its string form is the JSON member "txt":"...", which the
// app wraps in braces and parses.
package com.hyphenate.chat;

import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) { this.message = message == null ? "" : message; }

    @Override
    public String toString() { return "\"txt\":" + JSONObject.quote(message); }
}
