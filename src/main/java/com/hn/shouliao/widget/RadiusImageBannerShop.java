package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

/**
 * The shop banner: each page is the item's image, cropped to fill, with square corners.
 */
public class RadiusImageBannerShop extends BaseBanner<BannerItem, RadiusImageBannerShop> {

    public RadiusImageBannerShop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        return RadiusImageBanner.createImagePage(this, getItem(position), 0f);
    }
}
