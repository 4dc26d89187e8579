/*
 * Extends XUI's BannerItem only to offer a constructor that fills the inherited imgUrl and title
 * fields.
 */
package com.hn.shouliao.ui.device.devicelist;

import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;

public class MyBannerItem extends BannerItem {

    public MyBannerItem(){
        super();
    }

    public MyBannerItem(String imgUrl, String title) {
        super.imgUrl = imgUrl;
        super.title = title;
    }

}
