// Stand-in for EasyHttp's entry point (com.hjq.http.EasyHttp): GET and POST requests tied to a
// LifecycleOwner, built as EasyHttp.get(owner).api(requestApi).request(listener).
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.HttpRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static HttpRequest get(LifecycleOwner owner) {
        return new HttpRequest(owner, "GET");
    }

    public static HttpRequest post(LifecycleOwner owner) {
        return new HttpRequest(owner, "POST");
    }
}
