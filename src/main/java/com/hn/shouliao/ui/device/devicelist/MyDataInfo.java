/*
 * Flat data record made of identifiers, text and time strings, counters, a price, attachment and
 * label lists, and nutrition strings with an ingredient list, plus list-position and selection
 * values. Most String and Integer getters pass their field through BaseBean's optString or
 * optInteger. A few of them supply their own second argument, and some return the raw field.
 * getAttachments alone creates its list on demand. toString reads the fields directly, so it shows
 * stored values, including nulls, rather than what the getters return.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MyDataInfo extends BaseBean {


    /**
     * Boxed Integer fields start as null; primitive int, double and boolean fields start at zero
     * or false.
     */
    private Integer id;
    private Integer cate_id;
    private String title;
    private String subtitle;
    private String cover;
    private String url;
    private String content;
    private String desc;
    private String create_time;
    private String update_time;
    private Integer sort;
    private Integer views;
    private String start_time;
    private String end_time;

    /**
     * limit_num and real_limit_num are returned raw by their getters, unlike id or sort, so they
     * can be null.
     */
    private Integer limit_num;
    private Integer real_limit_num;
    private String key;
    private double price;
    private List<Attachments> attachments;
    private List<Labels> labels;

    private String pic;

    private String walk;//走路步数
    private String rice;
    private String fat;
    private String protein;
    private String carbohydrate;

    /**
     * Held and returned as stored, so it stays null until set.
     */
    private List<Ingredients> ingredients;//食品组成

    private String calorie;

    /**
     * Selection flag exposed through isSelect and setSelect.
     */
    private boolean isSelect;


    private String flag;
    private String button_name;
    /**
     * position and listSize are primitive ints, yet their getters still pass them through
     * optInteger.
     */
    private int position;//用于标记接品的位置
    private int listSize;
    private String name;

    private String star;

    private String weight;

    public String getPic() {
        return optString(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getWalk() {
        return optString(walk);
    }

    public void setWalk(String walk) {
        this.walk = walk;
    }

    public String getRice() {
        return optString(rice);
    }

    public void setRice(String rice) {
        this.rice = rice;
    }

    public String getFat() {
        return optString(fat);
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getProtein() {
        return optString(protein);
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getCarbohydrate() {
        return optString(carbohydrate);
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public List<Ingredients> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<Ingredients> ingredients) {
        this.ingredients = ingredients;
    }

    public String getCalorie() {
        return optString(calorie);
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getKey() {
        return optString(key);
    }

    public Integer getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(Integer limit_num) {
        this.limit_num = limit_num;
    }

    public Integer getReal_limit_num() {
        return real_limit_num;
    }

    public void setReal_limit_num(Integer real_limit_num) {
        this.real_limit_num = real_limit_num;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Primitive double, so an unset price reads as 0.0 rather than null.
     */
    public double getPrice() {
        return price;
    }

    public String getName() {
        return optString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Passes "5" as a second argument to optString, unlike the one-argument calls elsewhere;
     * toString ignores this and prints the raw star field.
     */
    public String getStar() {
        return optString(star, "5");
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Same pattern, with "3988" as the second argument for weight.
     */
    public String getWeight() {
        return optString(weight, "3988");
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The int is boxed to call optInteger, and the result is unboxed on return.
     */
    public int getListSize() {
        return optInteger(listSize);
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public int getPosition() {
        return optInteger(position);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getButton_name() {
        return optString(button_name);
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the stored value without optString, so an unset flag comes back as null.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Integer getId() {
        return optInteger(id);
    }

    public Integer getCate_id() {
        return optInteger(cate_id);
    }

    public String getTitle() {
        return optString(title);
    }

    public String getSubtitle() {
        return optString(subtitle);
    }

    public String getCover() {
        return optString(cover);
    }

    public String getUrl() {
        return optString(url);
    }

    public String getContent() {
        return optString(content);
    }

    public String getDesc() {
        return optString(desc);
    }

    public String getCreate_time() {
        return optString(create_time);
    }

    public String getUpdate_time() {
        return optString(update_time);
    }

    public Integer getSort() {
        return optInteger(sort);
    }

    /**
     * The only Integer getter here given a second argument, a hex constant passed to optInteger.
     */
    public Integer getViews() {
        return optInteger(views,0x00000a00);
    }

    public String getStart_time() {
        return optString(start_time);
    }

    /**
     * Unlike getStart_time, returns the raw field, so callers may receive null.
     */
    public String getEnd_time() {
        return end_time;
    }

    /**
     * Replaces a null list with a new empty ArrayList and stores it, so later calls and callers'
     * additions share that instance; setAttachments(null) resets this until the next call.
     */
    public List<Attachments> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    /**
     * Returned as stored, with no empty-list replacement, so it can be null.
     */
    public List<Labels> getLabels() {
        return labels;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCate_id(Integer cate_id) {
        this.cate_id = cate_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public void setLabels(List<Labels> labels) {
        this.labels = labels;
    }

    /**
     * Prints most fields but leaves out pic, walk, rice, fat, protein, carbohydrate, ingredients,
     * calorie, limit_num, real_limit_num and name; attachments and labels print through the list's
     * own toString, or as null.
     */
    @Override
    public String toString() {
        return "MyDataInfo{" +
                "id=" + id +
                ", cate_id=" + cate_id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", desc='" + desc + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", sort=" + sort +
                ", views=" + views +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +

                ", key='" + key + '\'' +
                ", price=" + price +

                ", attachments=" + attachments +
                ", labels=" + labels +

                ", flag='" + flag + '\'' +
                ", button_name='" + button_name + '\'' +
                ", position=" + position +
                ", listSize=" + listSize +
                ", star='" + star + '\'' +
                ", weight='" + weight + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
