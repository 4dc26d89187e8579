package com.hn.shouliao.tools;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public final class SizeUtils {

    private SizeUtils() {}

    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
