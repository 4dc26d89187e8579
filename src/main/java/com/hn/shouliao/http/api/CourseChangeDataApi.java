/*
 * Asks the course change path for the course next to the one given by id, with action choosing the
 * direction as described on the path constant. Both values stay null until set.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

/**
 * 喜欢不喜欢
 */
public final class CourseChangeDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return Configs.API_COURSE_CHANGE;
    }

    private Integer id;
    private Integer action;

    public CourseChangeDataApi setId(Integer id) {
        this.id = id;
        return this;
    }

    public CourseChangeDataApi setAction(Integer action) {
        this.action = action;
        return this;
    }

    public final class Bean {

    }
}
