/*
 * Receives WeChat payment results, forwards them to the app through an event bus, then closes.
 * onCreate and onNewIntent both hand the intent to the shared API on AppApplication, which calls
 * back onResp; when that API is null, no callback happens and the activity stays open.
 */
package com.hn.shouliao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.ui.device.devicelist.WXPayEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import timber.log.Timber

class WXPayEntryActivity  : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "MicroMsg.SDKSample.WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppApplication.iwxapi?.handleIntent(intent,this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the latest delivery rather than the launch intent.
        setIntent(intent)

        AppApplication.iwxapi?.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (baseResp.errCode) {
                0 -> Timber.d("支付成功$TAG${baseResp.errStr}")
                -1 -> Timber.d("支付失败$TAG${baseResp.errStr}")
                -2 -> Timber.d("支付取消$TAG${baseResp.errStr}")
            }
            // Posted for every pay response, including codes other than 0, -1 and -2, which are
            // not logged.
            LiveEventBus.get<Any>(Constants.SP_WX_PAY_EVENT).post(WXPayEvent(baseResp.errCode, baseResp.errStr))
        }
        // Runs for every response type, so non-payment responses also close the activity.
        finish()
    }
}
