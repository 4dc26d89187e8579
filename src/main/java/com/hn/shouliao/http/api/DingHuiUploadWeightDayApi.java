/*
 * Sends a weight to the dinghui weight path as a String, so formatting the number is left to the
 * caller of setWeight.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 订会获取当前订会修改体重的体重
 */
public final class DingHuiUploadWeightDayApi implements IRequestApi {
    @Override
    public String getApi() {
        return Configs.API_DING_HUI_UPLOAD_WEIGHT_DAY;
    }

    private String weight;

    public DingHuiUploadWeightDayApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public final class Bean {

    }
}
