/*
 * Requests the same goods list path as GoodListDataApi, with the same page, size, cate_id and
 * discount fields plus recommend; the two classes differ only in that extra field.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.http.Configs;

public final class RecommendGoodsDataApi implements IRequestApi {

    private Integer page;
    private Integer size;
    private Integer cate_id;
    private Integer discount;
    /**
     * This is the only parameter not found in GoodListDataApi, and it stays null unless
     * setRecommend is called.
     */
    private Integer recommend;

    @Override
    public String getApi() {
        return Configs.API_GOODS_LIST;
    }

    public final class Bean {

    }

    public RecommendGoodsDataApi setPage(Integer page) {
        this.page = page;
        return this;
    }

    public RecommendGoodsDataApi setSize(Integer size) {
        this.size = size;
        return this;
    }

    /**
     * setCateId writes the field cate_id, so the method and the field are spelled differently.
     */
    public RecommendGoodsDataApi setCateId(Integer cate_id) {
        this.cate_id = cate_id;
        return this;
    }
    public RecommendGoodsDataApi setDiscount(Integer discount) {
        this.discount = discount;
        return this;
    }
    public RecommendGoodsDataApi setRecommend(Integer recommend) {
        this.recommend = recommend;
        return this;
    }
}
