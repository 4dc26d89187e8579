/*
 * Carries one goods entry with id, state, name, description, cover, content and two prices. Every
 * getter routes its field through BaseBean's optInteger or optString rather than returning it raw.
 * toString, by contrast, prints the raw fields, so an unset field appears there as the text null.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

public class OrderGoods extends BaseBean {

    private Integer id ;
    /**
     * A bare integer code. No constants here give its values meaning.
     */
    private Integer state ;
    private String name ;
    private String desc ;
    private String cover ;
    private String content ;
    /**
     * Both price fields are Integer and hold whole numbers only. Nothing in this class checks
     * price against origin_price.
     */
    private Integer price ;
    private Integer origin_price ;

    public Integer getId() {
        return optInteger(id);
    }

    public Integer getState() {
        return optInteger(state);
    }

    public String getName() {
        return optString(name);
    }

    public String getDesc() {
        return optString(desc);
    }

    public String getCover() {
        return optString(cover);
    }

    public String getContent() {
        return optString(content);
    }

    public Integer getPrice() {
        return optInteger(price);
    }

    public Integer getOrigin_price() {
        return optInteger(origin_price);
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setOrigin_price(Integer origin_price) {
        this.origin_price = origin_price;
    }

    @Override
    public String toString() {
        return "OrderGoods{" +
                "id=" + id +
                ", state=" + state +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", cover='" + cover + '\'' +
                ", content='" + content + '\'' +
                ", price=" + price +
                ", origin_price=" + origin_price +
                '}';
    }
}
