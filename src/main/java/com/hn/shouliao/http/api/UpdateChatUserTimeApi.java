/*
 * Posts a customer id and a type code to API_UPDATE_CHAT_USER_TIME and maps the reply into Bean,
 * which holds an Integer manau, an OrderGoods goods object and a type string.
 */
package com.hn.shouliao.http.api;

import com.hjq.http.config.IRequestApi;
import com.hn.shouliao.app.BaseBean;
import com.hn.shouliao.http.Configs;
import com.hn.shouliao.ui.device.devicelist.OrderGoods;

public final class UpdateChatUserTimeApi implements IRequestApi {


   private Integer custom_uid;//客户id
   private Integer type;// 1:剩余次数 2剩余产品

    public UpdateChatUserTimeApi setCustom_uid(Integer custom_uid) {
        this.custom_uid = custom_uid;
        return this;
    }

    public UpdateChatUserTimeApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return Configs.API_UPDATE_CHAT_USER_TIME;
    }

    public final static class Bean extends BaseBean {

        private Integer manau;

        private OrderGoods goods;

        /**
         * This response field is a String, although the request's type field is an Integer.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Prints manau and goods but leaves out type.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "manau=" + manau +
                    ", goods=" + goods +
                    '}';
        }

        /**
         * Only manau goes through optInteger; getGoods and getType return their fields raw, so
         * either can be null when it was never set.
         */
        public Integer getManau() {
            return optInteger(manau);
        }

        public void setManau(Integer manau) {
            this.manau = manau;
        }

        public OrderGoods getGoods() {
            return goods;
        }

        public void setGoods(OrderGoods goods) {
            this.goods = goods;
        }
    }
}
