/*
 * Sends a password change to API_UPDATE_PW with the old password, the new one and its repeat, each
 * a String set through a chained setter.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class UpdatePassWordDataApi implements IRequestApi {
    private String old_password;
    private String new_password;
    private String rep_password;
    @Override
    public String getApi() {
        return Configs.API_UPDATE_PW;
    }

    public final class Bean {
    }

    /**
     * No setter compares new_password with rep_password or checks a length; each stores its
     * argument as given, null included.
     */
    public UpdatePassWordDataApi setOld_password(String old_password) {
        this.old_password = old_password;
        return this;
    }
    public UpdatePassWordDataApi setNew_password(String new_password) {
        this.new_password = new_password;
        return this;
    }
    public UpdatePassWordDataApi setRep_password(String rep_password) {
        this.rep_password = rep_password;
        return this;
    }
}
