// Stand-in for the IM SDK's chat manager (com.hyphenate.chat): sending keeps the recipient's copy in memory; a message
// reaches the recipient's listeners when the recipient is signed in.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** account -> received messages no listener has been given yet */
    private final Map<String, List<EMMessage>> pending = new HashMap<>();

    EMChatManager(EMClient client) { this.client = client; }

    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null) {
            message.fail(EMClient.ERROR_NOT_LOGGED_IN, "not signed in");
            return;
        }
        if (EMClient.isEmpty(message.getTo())) {
            message.fail(EMClient.ERROR_INVALID_PARAM, "no recipient");
            return;
        }
        message.setFrom(me);
        EMMessage copy = message.receivedCopy();
        synchronized (this) {
            pending.computeIfAbsent(message.getTo(), k -> new ArrayList<>()).add(copy);
        }
        message.succeed();
        deliverPending();
    }

    /** Fetches an image message's file from its address into a local file, then tells the status callback. */
    public void downloadAttachment(EMMessage message) {
        if (!(message.getBody() instanceof EMImageMessageBody)) {
            message.fail(EMClient.ERROR_ATTACHMENT, "no attachment to download");
            return;
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        new Thread(() -> {
            try (InputStream in = new URL(body.getRemoteUrl()).openStream()) {
                File file = File.createTempFile("em_", ".img");
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                body.setLocalUri(file.getAbsolutePath());
                message.succeed();
            } catch (Exception e) {
                message.fail(EMClient.ERROR_ATTACHMENT, String.valueOf(e.getMessage()));
            }
        }, "em-download").start();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        deliverPending();
    }

    public void removeMessageListener(EMMessageListener listener) { listeners.remove(listener); }

    /** Hands the signed-in account's waiting messages to the listeners, once there is one. */
    void deliverPending() {
        List<EMMessage> batch;
        synchronized (this) {
            String me = client.getCurrentUser();
            List<EMMessage> waiting = me == null ? null : pending.get(me);
            if (waiting == null || waiting.isEmpty() || listeners.isEmpty()) return;
            batch = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (EMMessageListener l : listeners) l.onMessageReceived(batch);
    }
}
