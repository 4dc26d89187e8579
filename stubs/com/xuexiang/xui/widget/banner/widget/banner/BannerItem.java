// Stand-in for XUI's BannerItem: one banner page, an image address and a title.
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {
    public String imgUrl;
    public String title;

    public BannerItem() {
    }

    @Override
    public String toString() {
        return "BannerItem{imgUrl=" + imgUrl + ", title=" + title + "}";
    }
}
