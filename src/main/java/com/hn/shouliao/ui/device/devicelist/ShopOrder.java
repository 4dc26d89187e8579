/*
 * Gathers an order's details: an AddressItem, an order date and id, an OrderInfo payment bundle,
 * the GoodsInfoItem ordered with its quantity, a specification, a remark and an integer status.
 * String getters use optString. The object, status and quantity getters return their fields as
 * stored, so address, orderInfo and goods stay null until set.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class ShopOrder extends BaseBean {


    private AddressItem address;

    public String getOrderDate() {
        return optString(orderDate);
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    private String orderDate ;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    private OrderInfo orderInfo ;

    public AddressItem getAddress() {
        return address;
    }

    public void setAddress(AddressItem address) {
        this.address = address;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    /**
     * Starts at 1 rather than Java's default 0, so a fresh order already reports status 1 before
     * setStats is called.
     */
    private int stats = 1;

    public String getOrderId() {
        return optString(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    //订单id
    private String orderId;

    public GoodsInfoItem getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfoItem goods) {
        this.goods = goods;
    }

    /**
     * A primitive int starting at 0. Nothing here limits it to positive values.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSpecification() {
        return optString(Specification);
    }

    /**
     * The backing field is spelled with a capital S, Specification, which is why the assignment
     * needs no this prefix.
     */
    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getRemark() {
        return optString(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    //商品
    private GoodsInfoItem goods ;
    //商品数量
    private int num ;
    //规格
    private String Specification;
    //备注
    private String remark;
}
