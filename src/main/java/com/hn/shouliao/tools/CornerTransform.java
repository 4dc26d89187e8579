/*
 * Center-crops an image and rounds its corners for Glide. transform() draws the whole picture as a
 * rounded rectangle, then paints square patches back over corners switched off by setNeedCorner.
 * key() joins the radius and the four corner flags, and the disk cache key, equals and hashCode
 * all come from it.
 */
package com.hn.shouliao.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: center-crops to the target size and rounds the chosen corners with the
 * given radius (px); corners not chosen stay square.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.hn.shouliao.tools.CornerTransform";

    private final float radius;
    /**
     * Every corner starts round; setNeedCorner turns single corners square.
     */
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth(), h = source.getHeight();
        // The result comes from Glide's bitmap pool as ARGB_8888 and is marked as having alpha, so
        // the area cut off by the curves stays transparent.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // Square off the corners that should not be round.
        if (!leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Each patch is a radius-by-radius square painted with the same shader, so the source
        // pixels fill the corner back in. For example, radius 20 and w 100 fill (80,0) to
        // (100,20).
        if (!rightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (!leftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        // Detaches the canvas so it no longer holds the bitmap handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    /**
     * For example, radius 12 with every corner round gives ID + "12.0truetruetruetrue".
     */
    private String key() {
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Transforms with equal radius and flags count as the same for caching; any other setting gets
     * its own entries.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
