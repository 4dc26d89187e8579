/*
 * Requests course detail by course id from the course_detail path held in API_COURSE_DETAIL_ID,
 * not the content_detail path under API_COURSE_DETAIL.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 课程详情（按id）
 */
public final class CourseDetailDataByIdApi implements IRequestApi {
    @Override
    public String getApi() {
        return Configs.API_COURSE_DETAIL_ID;
    }

    private Integer id;

    public CourseDetailDataByIdApi setId(Integer id) {
        this.id = id;
        return this;
    }

    public final class Bean {

    }
}
