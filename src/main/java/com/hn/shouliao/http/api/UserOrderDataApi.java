/*
 * Fetches the user's order list from API_USER_ORDER_LIST; the class has no fields, so the request
 * carries only the path.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class UserOrderDataApi implements IRequestApi {


    @Override
    public String getApi() {
        return Configs.API_USER_ORDER_LIST;
    }

    public final class Bean {
    }
}
