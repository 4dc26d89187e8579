package com.shouliao.hx.im;

import com.hyphenate.EMCallBack;

/**
 * An IM callback where only success and error need handling; progress is ignored.
 */
public abstract class MyEMCallBack implements EMCallBack {

    @Override
    public void onProgress(int progress, String status) {
    }
}
