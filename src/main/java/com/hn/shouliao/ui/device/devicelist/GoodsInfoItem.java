/*
 * Models one goods item: id, name, desc, cover, a primitive int price, content, state, an origin
 * price, timestamps, inventory, a sold count and a list of Attachments. Most getters go through
 * optInteger or optString from BaseBean. getCover rewrites the stored cover before returning it,
 * and getAttachments creates its list on demand. The constructors range from a no-argument one to
 * a full thirteen-field one.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoItem extends BaseBean {

    /**
     * Replaces a null field with a new ArrayList and keeps it, so callers can add attachments
     * through the returned list. A list that is non-null but empty is returned unchanged.
     */
    public List<Attachments> getAttachments() {
        if (attachments == null){
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    private Integer inventory; //库存
    private Integer sell_num; //已出售的数量
    /**
     * id, name and desc are public, so code can read or write them directly and skip the
     * optInteger and optString handling in their getters.
     */
    public Integer id;
    public String name;
    public String desc;

    /**
     * Passes 10 as the second argument to optInteger, unlike the single-argument calls used for
     * the other counters.
     */
    public Integer getInventory() {
        return optInteger(inventory,10);
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }

    /**
     * Passes 1314 as the second argument to optInteger. The field itself is only set through
     * setSell_num or the constructors that take it.
     */
    public Integer getSell_num() {
        return  optInteger(sell_num,1314);
    }

    public void setSell_num(Integer sell_num) {
        this.sell_num = sell_num;
    }

    private String cover;
    private int price;
    private String content;
    private String state;
    private Integer origin_price;
    private String create_time;
    private String update_time;
    private List<Attachments> attachments;

    public Integer getId() {
        return  optInteger(id);
    }

    public String getName() {
        return  optString(name);
    }

    public String getDesc() {
        return  optString(desc);
    }

    /**
     * The test looks for "https:" or "http:" anywhere in the string, not only at the start. The
     * prefixed value is stored back into cover. For example, "img/a.png" becomes Constants.SP_CDN
     * + "img/a.png" on the first read, and a value set later through setCover is treated the same
     * way on its next read.
     */
    public String getCover() {
        // relative paths are prefixed with the CDN address
        if (cover != null && !cover.contains("https:") && !cover.contains("http:")){
            cover = Constants.SP_CDN + cover;
        }
        return  optString(cover);
    }

    /**
     * price is a primitive int, so it is boxed into optInteger and the result is unboxed back to
     * int.
     */
    public int getPrice() {
        return  optInteger(price);
    }

    public String getContent() {
        return  optString(content);
    }

    public String getState() {
        return  optString(state);
    }

    public Integer getOrigin_price() {
        return  optInteger(origin_price);
    }

    public String getCreate_time() {
        return  optString(create_time);
    }

    public String getUpdate_time() {
        return  optString(update_time);
    }

    public void setId(Integer id) {
        this.id = id;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOrigin_price(Integer origin_price) {
        this.origin_price = origin_price;
    }


    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public GoodsInfoItem() {
    }

    /**
     * Leaves id, sell_num, inventory, attachments and the other unlisted fields unset, so those
     * getters start from null fields.
     */
    public GoodsInfoItem( String name, String desc, String cover, int price) {
        this.name = name;
        this.desc = desc;
        this.cover = cover;
        this.price = price;
    }

    /**
     * Adds sell_num to the short form. inventory and attachments remain unset.
     */
    public GoodsInfoItem( String name, String desc, String cover, int price,Integer sell_num) {
        this.name = name;
        this.desc = desc;
        this.cover = cover;
        this.price = price;
        this.sell_num = sell_num;
    }

    /**
     * Assigns every field. A null attachments argument is still replaced lazily by getAttachments.
     */
    public GoodsInfoItem(Integer id, String name, String desc, String cover, int price, String content, String state, Integer origin_price, String create_time, String update_time,Integer sell_num,Integer inventory,List<Attachments> attachments) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.cover = cover;
        this.price = price;
        this.content = content;
        this.state = state;
        this.origin_price = origin_price;
        this.create_time = create_time;
        this.update_time = update_time;
        this.sell_num = sell_num;
        this.inventory = inventory;
        this.attachments = attachments;
    }
}
