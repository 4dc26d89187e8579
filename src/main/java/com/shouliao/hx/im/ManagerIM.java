/*
 * Wraps the IM SDK client in one lazily created instance that holds exactly one message listener
 * and one connection listener. The add and remove methods always pass these same objects, which is
 * what lets a remove undo the matching add. Login does no work of its own beyond forwarding to the
 * SDK.
 */
package com.shouliao.hx.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import timber.log.Timber;

/**
 * The app's IM access: login with the server-issued token, the message and connection listeners,
 * and sending text to a user. Received messages are posted as MyEMMessageEvent on
 * ImConfig.IM_EM_MASSAGE_EVENT.
 */
public class ManagerIM {

    /**
     * The field is volatile so the double-checked lock in getInstance shows other threads a fully
     * built instance.
     */
    private static volatile ManagerIM sInstance;

    public static ManagerIM getInstance() {
        if (sInstance == null) {
            synchronized (ManagerIM.class) {
                if (sInstance == null) {
                    sInstance = new ManagerIM();
                }
            }
        }
        return sInstance;
    }

    private final EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The whole received batch becomes one event, so subscribers to the key get the list
            // as the SDK delivered it.
            LiveEventBus.get(ImConfig.IM_EM_MASSAGE_EVENT).post(new MyEMMessageEvent(messages));
        }
    };

    private final EMConnectionListener mConnectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            Timber.d("ManagerIM connected");
        }
    };

    private ManagerIM() {
    }

    /**
     * The account and token are passed on unchanged; the outcome arrives only through callBack.
     */
    public void loginWithToken(String account, String token, EMCallBack callBack) {
        EMClient.getInstance().loginWithToken(account, token, callBack);
    }

    public void addMessageListener() {
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    public void removeMessageListener() {
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    public void addConnectionListener() {
        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    public void removeConnectionListener() {
        EMClient.getInstance().removeConnectionListener(mConnectionListener);
    }

    /**
     * Sends the text to the user; nothing is sent when either is empty.
     */
    public void sendMessage(String content, String toUser) {
        // A null or empty text or recipient returns quietly, so the caller gets no sign that
        // nothing was sent.
        if (content == null || content.isEmpty() || toUser == null || toUser.isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createTextSendMessage(content, toUser);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
