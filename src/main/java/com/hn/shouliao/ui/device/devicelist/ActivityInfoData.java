package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

/**
 * Holds the fields of one activity record: identifiers, texts, a cover and a URL, four time
 * strings, and counters. Every getter passes its field through a BaseBean opt helper, optInteger
 * for the Integer fields and optString for the String fields. Every setter stores its argument as
 * given. Because the helpers run on each read and never write back, the stored fields keep exactly
 * what the setters received. No method here checks ranges, parses values or relates fields to one
 * another.
 */
public class ActivityInfoData extends BaseBean {
    /**
     * The numeric fields are boxed Integer, so any field not set stays null rather than 0 until a
     * setter assigns it.
     */
    private Integer id;
    private Integer cate_id;
    private String title;
    private String subtitle;
    private String cover;
    private String url;
    private String content;
    private String desc;
    /**
     * The four time fields are plain strings. No code here parses them or checks their format, so
     * callers must handle whatever text was stored.
     */
    private String create_time;
    private String update_time;
    private String start_time;
    private String end_time;
    private Integer sort;
    private Integer views;
    private String button_name;
    private String star;
    private Integer weight;
    private Integer limit_num;
    private Integer real_limit_num;
    private Integer index;
    private Integer show;
    private Integer join_num;
    private Integer success_num;
    private Integer end;

    /**
     * The explicit no-argument constructor sets nothing. A new instance starts with every field
     * null and is filled only through the setters.
     */
    public ActivityInfoData() {
    }

    /**
     * The getters share one pattern: the raw field is handed to the inherited opt helper, so null
     * handling comes from BaseBean and not from this class.
     */
    public Integer getId() {
        return optInteger(this.id);
    }

    public Integer getCate_id() {
        return optInteger(this.cate_id);
    }

    public String getTitle() {
        return optString(this.title);
    }

    public String getSubtitle() {
        return optString(this.subtitle);
    }

    public String getCover() {
        return optString(this.cover);
    }

    public String getUrl() {
        return optString(this.url);
    }

    public String getContent() {
        return optString(this.content);
    }

    public String getDesc() {
        return optString(this.desc);
    }

    /**
     * Returns the stored text unparsed, so comparing or sorting by time is left to the caller.
     */
    public String getCreate_time() {
        return optString(this.create_time);
    }

    public String getUpdate_time() {
        return optString(this.update_time);
    }

    public String getStart_time() {
        return optString(this.start_time);
    }

    public String getEnd_time() {
        return optString(this.end_time);
    }

    public Integer getSort() {
        return optInteger(this.sort);
    }

    public Integer getViews() {
        return optInteger(this.views);
    }

    public String getButton_name() {
        return optString(this.button_name);
    }

    public String getStar() {
        return optString(this.star);
    }

    public Integer getWeight() {
        return optInteger(this.weight);
    }

    /**
     * limit_num and real_limit_num are separate fields with separate setters. Nothing here keeps
     * them consistent with each other or with join_num and success_num.
     */
    public Integer getLimit_num() {
        return optInteger(this.limit_num);
    }

    public Integer getReal_limit_num() {
        return optInteger(this.real_limit_num);
    }

    public Integer getIndex() {
        return optInteger(this.index);
    }

    public Integer getShow() {
        return optInteger(this.show);
    }

    public Integer getJoin_num() {
        return optInteger(this.join_num);
    }

    public Integer getSuccess_num() {
        return optInteger(this.success_num);
    }

    public Integer getEnd() {
        return optInteger(this.end);
    }

    /**
     * Setters accept null and any value without validation.
     */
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

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setLimit_num(Integer limit_num) {
        this.limit_num = limit_num;
    }

    public void setReal_limit_num(Integer real_limit_num) {
        this.real_limit_num = real_limit_num;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setJoin_num(Integer join_num) {
        this.join_num = join_num;
    }

    public void setSuccess_num(Integer success_num) {
        this.success_num = success_num;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }
}
