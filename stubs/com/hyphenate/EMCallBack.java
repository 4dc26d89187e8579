// Stand-in for the IM SDK's operation callback (com.hyphenate): result of a login, send or download.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
