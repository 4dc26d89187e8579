/*
 * Holds a goods name, a cover image string and a price. The two strings go through optString on
 * read, while the price is returned exactly as stored.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class OrderGoodsInfo extends BaseBean {

    private String goods_name ;
    private String goods_cover ;
    /**
     * A primitive long, so it can never be null. An unset price reads as 0, which cannot be told
     * apart from a real zero.
     */
    private long goods_price;

    public String getGoods_name() {
        return optString(goods_name);
    }

    public String getGoods_cover() {
        return optString(goods_cover);
    }

    public long getGoods_price() {
        return  goods_price;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public void setGoods_price(long goods_price) {
        this.goods_price = goods_price;
    }
}
