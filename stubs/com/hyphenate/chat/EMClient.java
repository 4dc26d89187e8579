// Stand-in for the IM SDK's client (com.hyphenate.chat): accounts and sign-in kept in this process's memory; the first
// sign-in of an account sets its password.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    public static final int ERROR_INVALID_PARAM = 1, ERROR_WRONG_PASSWORD = 2, ERROR_OTHER_USER_LOGGED_IN = 3,
            ERROR_NOT_LOGGED_IN = 4, ERROR_ATTACHMENT = 5, ERROR_LOGGED_OUT = 6;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() { return INSTANCE; }

    public EMChatManager chatManager() { return chatManager; }

    /** The signed-in account, or null. */
    public String getCurrentUser() { return currentUser; }

    public boolean isLoggedIn() { return currentUser != null; }

    public void login(String user, String password, EMCallBack callback) {
        String error = null;
        int code = 0;
        synchronized (this) {
            if (isEmpty(user) || isEmpty(password)) {
                code = ERROR_INVALID_PARAM;
                error = "account and password are required";
            } else if (currentUser != null && !currentUser.equals(user)) {
                code = ERROR_OTHER_USER_LOGGED_IN;
                error = currentUser + " is signed in";
            } else if (passwords.containsKey(user) && !passwords.get(user).equals(password)) {
                code = ERROR_WRONG_PASSWORD;
                error = "wrong password";
            } else {
                passwords.put(user, password);
                currentUser = user;
            }
        }
        if (error != null) {
            if (callback != null) callback.onError(code, error);
            return;
        }
        if (callback != null) callback.onSuccess();
        for (EMConnectionListener l : connectionListeners) l.onConnected();
        chatManager.deliverPending();
    }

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
        if (callback != null) callback.onSuccess();
        for (EMConnectionListener l : connectionListeners) l.onConnected();
        chatManager.deliverPending();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        boolean was = currentUser != null;
        currentUser = null;
        if (callback != null) callback.onSuccess();
        if (was) for (EMConnectionListener l : connectionListeners) l.onDisconnected(ERROR_LOGGED_OUT);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) { connectionListeners.remove(listener); }

    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
}
