// Stand-in for EasyHttp's IRequestApi (com.hjq.http.config): a request object names its path;
// its non-null instance fields are sent as the request's parameters.
package com.hjq.http.config;

public interface IRequestApi {
    /** Path of the endpoint, joined to the configured server address. */
    String getApi();
}
