// Stand-in for EasyHttp's OnHttpListener (com.hjq.http.listener): the four request callbacks,
// all delivered on the main thread. onStart/onEnd are optional for implementers.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    /** Called before the request is sent. Optional: listeners that don't track progress skip it. */
    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    /** Called after onSucceed/onFail. Optional, like onStart. */
    default void onEnd(Call call) {
    }
}
