/*
 * Requests course detail from the course_detail path keyed by a dietitian id.
 * CourseDetailDataByIdApi uses the same path with a course id instead.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 课程详情
 */
public final class CourseDetailDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_COURSE_DETAIL_ID;
    }

    private Integer dietitian;

    public CourseDetailDataApi setDietitian(Integer dietitian) {
        this.dietitian = dietitian;
        return this;
    }

    public final class Bean {

    }
}
