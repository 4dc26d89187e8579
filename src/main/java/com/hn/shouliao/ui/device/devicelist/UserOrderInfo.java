/*
 * Holds one order with its payment parameters, goods and address. The scalar getters pass fields
 * through BaseBean's opt helpers, getGoods creates and keeps an empty OrderGoodsInfo when none is
 * stored, and getAddress returns the stored OrderAddress unchanged.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * One order of the user. status: 1 awaiting payment, 2 paid, 3 refund asked, 4 refunded,
 * -1 cancelled. amount is the unit price in cents and num the quantity. The WeChat payment
 * parameters (appid … paySign) let an unpaid order be paid again. Travels in Intents.
 */
public class UserOrderInfo extends BaseBean {

    private Integer id;
    /**
     * getStatus returns Integer, while getId and getNum return int, although all three go through
     * optInteger.
     */
    private Integer status;
    private String order_sn;
    private Integer num;
    /**
     * Stored as a Long and read by optLong. A unit price of 19.90 is stored as 1990, so three
     * units come to 5970 cents.
     */
    private Long amount;
    private String create_time;
    /**
     * Every field from appid through paySign, timeStamp included, is a string read through
     * optString.
     */
    private String appid;
    private String timeStamp;
    private String nonceStr;
    private String mchid;
    private String prepay_id;
    /**
     * The getter and setter keep the snake_case name package_value.
     */
    private String package_value;
    private String paySign;
    /**
     * Null until set, and getGoods below replaces the null on its first read.
     */
    private OrderGoodsInfo goods;
    private OrderAddress address;

    public int getId() {
        return optInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return optInteger(status);
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOrder_sn() {
        return optString(order_sn);
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getNum() {
        return optInteger(num);
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    /**
     * Returns a primitive long through optLong.
     */
    public long getAmount() {
        return optLong(amount);
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return optString(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAppid() {
        return optString(appid);
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTimeStamp() {
        return optString(timeStamp);
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getNonceStr() {
        return optString(nonceStr);
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getMchid() {
        return optString(mchid);
    }

    public void setMchid(String mchid) {
        this.mchid = mchid;
    }

    public String getPrepay_id() {
        return optString(prepay_id);
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPackage_value() {
        return optString(package_value);
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getPaySign() {
        return optString(paySign);
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    /**
     * Never null: an order without goods reads an empty OrderGoodsInfo.
     */
    public OrderGoodsInfo getGoods() {
        // The new object is stored, so changes made to the returned goods stay on this order.
        if (goods == null) {
            goods = new OrderGoodsInfo();
        }
        return goods;
    }

    /**
     * Setting null makes the next getGoods build a fresh empty object.
     */
    public void setGoods(OrderGoodsInfo goods) {
        this.goods = goods;
    }

    /**
     * Returned as stored, so an order without an address reads null.
     */
    public OrderAddress getAddress() {
        return address;
    }

    /**
     * This may store null, which getAddress then returns.
     */
    public void setAddress(OrderAddress address) {
        this.address = address;
    }
}
