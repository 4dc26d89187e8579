/*
 * Sends a status change for one order to API_UPDATE_ORDER_STATUS, carrying order_id, the new
 * status and uid.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class UpdateOrderDataApi implements IRequestApi {

    /**
     * All three are primitive int, so a field whose setter is skipped holds 0, not null.
     */
    private int order_id;
    private int status;
    private int uid;

    @Override
    public String getApi() {
        return Configs.API_UPDATE_ORDER_STATUS;
    }

    public final class Bean {
    }

    public UpdateOrderDataApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public UpdateOrderDataApi setUid(int uid) {
        this.uid = uid;
        return this;
    }
    /**
     * Stores whatever status code is passed; no range is enforced here.
     */
    public UpdateOrderDataApi setStatus(int status) {
        this.status = status;
        return this;
    }
}
