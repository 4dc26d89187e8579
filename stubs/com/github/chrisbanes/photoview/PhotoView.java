// Stand-in for PhotoView: the image view of the full-screen preview; the app only loads an image into it with Glide.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a preview shows the whole picture
        setScaleType(ScaleType.FIT_CENTER);
    }
}
