package com.hn.shouliao.ui.jg;

import android.content.Context;

/** Screen measures for the one-tap login page's layout. */
public class ScreenUtils {
    public static int dp2Pix(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
