/*
 * Bundles payment-request fields (app id, merchant id, timestamp, nonce, prepay id, package value,
 * sign type and signature) with an order id and order number. Most getters pass through optString.
 * getNonceStr, getPackage_value and getOrder_id return the raw field. package_value has two
 * accessor pairs, getPackage_value/setPackage_value and getPackageValue/setPackageValue, which
 * both read and write the same field.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class OrderInfo extends BaseBean {

    private String appId;

    /**
     * 时间戳
     */
    private String timeStamp;

    /**
     * Returns the raw field, unlike the optString-based getters further down.
     */
    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /**
     * 随机字符串
     */
    private String nonceStr ;

    /**
     * Shared by both accessor pairs, so setting it through either name changes what both getters
     * see.
     */
    private String package_value ;

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    private String mchid ;

    /**
     * A primitive int, so an order without an id reads as 0 rather than null.
     */
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getAppId() {
        return optString(appId);
    }

    public String getTimeStamp() {
        return optString(timeStamp);
    }



    public String getMchid() {
        return optString(mchid);
    }

    public String getPrepay_id() {
        return optString(prepay_id);
    }

    /**
     * Hands the literal "Sign=WXPay" to optString along with the field. getPackage_value above
     * returns the raw field with no such second argument, so the two getters read the same field
     * by different paths.
     */
    public String getPackageValue() {
        return optString(package_value,"Sign=WXPay");
    }

    public String getSignType() {
        return optString(signType);
    }

    public String getPaySign() {
        return optString( paySign);
    }

    public String getOrder_sn() {
        return optString(order_sn);
    }
    /**
     * 预支付交易会话标识
     */
    private String prepay_id;
    /**
     * 签名算法
     */
    private String signType ;
    /**
     * 支付签名
     */
    private String paySign;
    /**
     * 订单号
     */
    private String order_sn ;
    public OrderInfo() {
    }

    public  void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setMchid(String mchid) {
        this.mchid = mchid;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setPackageValue(String packageValue) {
        this.package_value = packageValue;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

}
