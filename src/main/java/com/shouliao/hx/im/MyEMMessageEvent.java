package com.shouliao.hx.im;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Messages received from the IM server, posted on ImConfig.IM_EM_MASSAGE_EVENT.
 */
public class MyEMMessageEvent {

    private final List<EMMessage> messages;

    public MyEMMessageEvent(List<EMMessage> messages) {
        this.messages = messages;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }
}
