/*
 * Uploads device details to API_UPLOAD_DEV_INFO: the device type, the brand, the oaid and a device
 * uid, all Strings filled by setters that return this.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class UploadDevInfoDataApi implements IRequestApi {


    /**
     * Each field stays null until its setter runs, so a request built with only setDev_type leaves
     * the other three null.
     */
    private String dev_type;
    private String dev_brand;
    private String oaid;
    private String dev_uid;

    @Override
    public String getApi() {
        return Configs.API_UPLOAD_DEV_INFO;
    }

    public final class Bean {

    }

    public UploadDevInfoDataApi setDev_type(String dev_type) {
        this.dev_type = dev_type;
        return this;
    }

    public UploadDevInfoDataApi setDev_brand(String dev_brand) {
        this.dev_brand = dev_brand;
        return this;
    }

    public UploadDevInfoDataApi setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public UploadDevInfoDataApi setDev_uid(String dev_uid) {
        this.dev_uid = dev_uid;
        return this;
    }
}
