/*
 * Builds a WeChat pay request from an order's fields and sends it through the shared app-wide API
 * object, on a newly started background thread.
 */
package com.hn.shouliao.pay

import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.ui.device.devicelist.OrderInfo
import com.tencent.mm.opensdk.modelpay.PayReq

object WxPay {
    fun toWXPay(orderInfo: OrderInfo) {

        Thread {
            val payReq = PayReq()
            payReq.appId = orderInfo.appId
            payReq.partnerId = orderInfo.mchid
            payReq.prepayId = orderInfo.prepay_id
            payReq.timeStamp = orderInfo.timeStamp
            payReq.packageValue = orderInfo.packageValue
            payReq.nonceStr = orderInfo.nonceStr
            payReq.sign = orderInfo.paySign
            // The `!!` throws if the shared API object is null, and that exception happens on the
            // worker thread.
            AppApplication.iwxapi!!.sendReq(payReq)
        }.start()

    }
}
