/*
 * A RelativeLayout that tracks the soft-keyboard height of its host activity. It watches global
 * layout changes on the window's decor view. The listener is created in the constructor, added
 * when the view is attached and removed on detach. The context must be an Activity; the cast
 * throws otherwise.
 */
package com.hn.shouliao.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class MyLayout extends RelativeLayout {
    private final Activity activity;
    private int keyboardHeight = 0;
    /**
     * Built once so the same instance can be both added and removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public MyLayout(Context context) {
        super(context);
        activity=(Activity)context;
        listenKeyboardHeight();
    }

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)context;
        listenKeyboardHeight();
    }

    public MyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity=(Activity)context;
        listenKeyboardHeight();
    }

    public MyLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity=(Activity)context;
        listenKeyboardHeight();
    }

    private void listenKeyboardHeight() {
        View decorView = activity.getWindow().getDecorView();
        globalLayoutListener = () -> {
            // 布局改变时调用的方法
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int screenHeight = decorView.getHeight();
            // The decor height minus the bottom of the visible frame, e.g. 2340 − 1500 = 840 while
            // the keyboard covers the lower part.
            keyboardHeight = screenHeight - r.bottom;
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the decor view rather than on this layout, so it sees resizes of the whole
        // window.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener before super detaches keeps the decor's observer from holding this
        // view and its activity.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

}
