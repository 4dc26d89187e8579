// Stand-in for the IM SDK's incoming message listener (com.hyphenate).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /** Messages sent to the signed-in account. */
    void onMessageReceived(List<EMMessage> messages);
}
