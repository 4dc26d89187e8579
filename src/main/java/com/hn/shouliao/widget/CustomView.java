/*
 * Renders this view into one fixed-size ARGB bitmap that is allocated at construction. getBitmap
 * clears that same bitmap, redraws into it, and returns it, so every caller gets the shared
 * instance and the next call overwrites its pixels.
 */
package com.hn.shouliao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CustomView extends View {

    private Bitmap bitmap;

    public CustomView(Context context) {
        super(context);
        init();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化操作
        setDrawingCacheEnabled(true);
        // The bitmap size is fixed and does not follow the view's measured size; content outside
        // 1080×4800 is clipped.
        int desiredWidth = 1080; // 自定义宽度
        int desiredHeight = 4800; // 自定义高度
        bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This first draw runs before any layout, so the view may have no size yet.
        this.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public Bitmap getBitmap() {
        // Clearing first keeps earlier pixels from showing through transparent parts of the new
        // draw.
        bitmap.eraseColor(Color.TRANSPARENT);
        draw(new Canvas(bitmap));
        return bitmap;
    }

}
