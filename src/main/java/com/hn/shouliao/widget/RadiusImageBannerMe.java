package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

/**
 * The Me page banner: each page is the item's image, cropped to fill (corner radius 12dp).
 */
public class RadiusImageBannerMe extends BaseBanner<BannerItem, RadiusImageBannerMe> {

    public RadiusImageBannerMe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        return RadiusImageBanner.createImagePage(this, getItem(position), 12f);
    }
}
