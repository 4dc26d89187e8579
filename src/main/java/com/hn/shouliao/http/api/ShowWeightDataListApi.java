/*
 * Builds a paged query against API_SHOW_WEIGHT_DATA, bounded by the start_time and end_time
 * strings; all four parameters are set through chained setters and stay null when skipped.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;

/**
 * 获取称重图标列表
 */
public final class ShowWeightDataListApi implements IRequestApi {

    private String start_time;
    @Override
    public String getApi() {
        return Configs.API_SHOW_WEIGHT_DATA;
    }

    public ShowWeightDataListApi() {

    }

    /**
     * Declared after the constructor, but still an ordinary instance field like start_time; where
     * a field sits in the source has no effect on the object.
     */
    private String end_time;
    private Integer page;
    private Integer size;

    public ShowWeightDataListApi setPage(Integer page) {
        this.page = page;
        return this;
    }
    public ShowWeightDataListApi setSize(Integer size) {
        this.size = size;
        return this;
    }

 /**
  * The time string is stored as given; no format is parsed or checked here.
  */
 public ShowWeightDataListApi setStart_time(String start_time) {
        this.start_time = start_time;
        return this;
    }

  public ShowWeightDataListApi setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }


    public final static class Bean extends BaseBean {


    }
}
