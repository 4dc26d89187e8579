package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

/**
 * The home page banner: each page is the item's image, cropped to fill and with 8dp corners.
 */
public class RadiusImageBanner extends BaseBanner<BannerItem, RadiusImageBanner> {

    public RadiusImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        return createImagePage(this, getItem(position), 8f);
    }

    /**
     * A page showing the item's image, cropped to fill, with the given corner radius (0 for
     * square corners). Shared by the app's banners.
     */
    static View createImagePage(BaseBanner<?, ?> banner, BannerItem item, float radiusDp) {
        Context context = banner.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(item != null ? item.title : null);
        int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
        if (item != null) {
            if (radius > 0) {
                Glide.with(context).load(item.imgUrl).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
            } else {
                Glide.with(context).load(item.imgUrl).centerCrop().into(imageView);
            }
        }
        return imageView;
    }
}
