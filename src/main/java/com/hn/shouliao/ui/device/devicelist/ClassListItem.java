/*
 * Represents one class or category entry, with id, name, parent pid, cover, pic, a description and
 * a count, plus UI-side state: a selection flag, a zoom value, a page number and a list of
 * MyDataInfo loaded for it. Most getters go through optInteger or optString. getCount_num and
 * getMyCookBookList return their fields unwrapped.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.hn.shouliao.app.BaseBean;

import java.util.List;

public class ClassListItem extends BaseBean {

    /**
     * Reads the fields directly instead of using the getters, so unset values print as null. It
     * shows only id, name, pid and cover, and omits the selection, paging and list state.
     */
    @Override
    public String toString() {
        return "ClassListItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pid=" + pid +
                ", cover='" + cover + '\'' +
                '}';
    }

    private String classDesc;
    private Integer id;
    private String name;
    private Integer pid;
    private String cover;
    private boolean isSelect;
    private String pic;
    private Integer count_num;
    private int zoom;
    /**
     * Starts at 1, so paging for this item begins at page 1 unless setPageNum changes it.
     */
    private int pageNum = 1;

    /**
     * Is never created on read. getMyCookBookList returns null until setMyCookBookList stores a
     * list.
     */
    private List<MyDataInfo> myCookBookList;

    public int getPageNum() {
        return optInteger(pageNum);
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getZoom() {
        return optInteger(zoom);
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public List<MyDataInfo> getMyCookBookList() {
        return myCookBookList;
    }

    public void setMyCookBookList(List<MyDataInfo> myCookBookList) {
        this.myCookBookList = myCookBookList;
    }

    /**
     * Unlike the other numeric getters, returns the raw field, so callers can receive null.
     */
    public Integer getCount_num() {
        return count_num;
    }

    public void setCount_num(Integer count_num) {
        this.count_num = count_num;
    }

    public String getPic() {
        return optString(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isSelect() {
        return isSelect;
    }
    /**
     * Reads the same isSelect field as isSelect(), so both accessors always agree.
     */
    public boolean getSelect() { return isSelect; } // Kotlin callers also write `.select`

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getClassDesc() {
        return optString(classDesc);
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public Integer getId() {
        return optInteger(id);
    }

    public String getName() {
        return optString(name);
    }

    public Integer getPid() {
        return optInteger(pid);
    }

    public String getCover() {
        return optString(cover);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
