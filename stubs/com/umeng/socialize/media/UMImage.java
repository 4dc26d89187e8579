// Stand-in for Umeng share's UMImage: an image to share (a bitmap or a drawable resource) with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {
    private final Context context;
    private final Bitmap bitmap;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.bitmap = null;
        this.resId = resId;
    }

    public UMImage getThumb() { return thumb; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }

    /** The image itself; a resource is decoded when asked for. */
    public Bitmap asBitmap() {
        return bitmap != null ? bitmap : resId != 0 ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
    }
}
