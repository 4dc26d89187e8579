package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

/**
 * The banner of the recipe, dietitian and service pages: each page is the item's image, cropped to fill (corner radius 6dp).
 */
public class RadiusImageBannerMe2 extends BaseBanner<BannerItem, RadiusImageBannerMe2> {

    public RadiusImageBannerMe2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        return RadiusImageBanner.createImagePage(this, getItem(position), 6f);
    }
}
