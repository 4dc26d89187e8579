// Stand-in for the IM SDK's message (com.hyphenate.chat): type, body, sender, recipient and status callback.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, CUSTOM }

    public enum ChatType { Chat }

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private String from;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    private EMCallBack statusCallback;

    private EMMessage(String msgId, Type type, EMMessageBody body, String from, String to) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
    }

    private static EMMessage send(Type type, EMMessageBody body, String to) {
        return new EMMessage(UUID.randomUUID().toString(), type, body, EMClient.getInstance().getCurrentUser(), to);
    }

    public static EMMessage createTextSendMessage(String content, String to) {
        return send(Type.TXT, new EMTextMessageBody(content), to);
    }

    /** The stand-in stores no copy on a server: the image's address is its file's URI. */
    public static EMMessage createImageSendMessage(String imagePath, String to) {
        return send(Type.IMAGE, new EMImageMessageBody(imagePath, Uri.fromFile(new File(imagePath)).toString()), to);
    }

    /** The recipient's copy: an image still to be downloaded. */
    EMMessage receivedCopy() {
        EMMessageBody b = body instanceof EMImageMessageBody
                ? new EMImageMessageBody("", ((EMImageMessageBody) body).getRemoteUrl()) : body;
        return new EMMessage(msgId, type, b, from, to);
    }

    public Type getType() { return type; }

    public EMMessageBody getBody() { return body; }

    void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    /** Told the outcome of sending this message or downloading its attachment. */
    public void setMessageStatusCallback(EMCallBack callback) { statusCallback = callback; }

    void succeed() {
        EMCallBack cb = statusCallback;
        if (cb != null) cb.onSuccess();
    }

    void fail(int code, String error) {
        EMCallBack cb = statusCallback;
        if (cb != null) cb.onError(code, error);
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + from + "->" + to + " " + body + "}";
    }
}
