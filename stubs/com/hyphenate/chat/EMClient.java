// Stand-in for the IM SDK's client (com.hyphenate.chat): the sign-in kept in this process's memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    public static final int ERROR_INVALID_PARAM = 1, ERROR_OTHER_USER_LOGGED_IN = 3, ERROR_NOT_LOGGED_IN = 4,
            ERROR_ATTACHMENT = 5;

    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() { return INSTANCE; }

    public EMChatManager chatManager() { return chatManager; }

    /** The signed-in account, or null. */
    public String getCurrentUser() { return currentUser; }

    /** A token is issued by the app's backend, which this stand-in cannot ask; any non-empty one signs in. */
    public void loginWithToken(String user, String token, EMCallBack callback) {
        if (isEmpty(user) || isEmpty(token)) {
            if (callback != null) callback.onError(ERROR_INVALID_PARAM, "account and token are required");
            return;
        }
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(user)) {
                if (callback != null) callback.onError(ERROR_OTHER_USER_LOGGED_IN, currentUser + " is signed in");
                return;
            }
            currentUser = user;
        }
        // The callback and then the connection listeners run at once on the caller's thread; the
        // SDK signs in asynchronously and calls back on its own thread.
        if (callback != null) callback.onSuccess();
        for (EMConnectionListener l : connectionListeners) l.onConnected();
        chatManager.deliverPending();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) { connectionListeners.remove(listener); }

    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
}
