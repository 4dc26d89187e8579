/*
 * Inflates a fixed layout into a vertical LinearLayout and hands out its two text views, so
 * callers set the title and description text on the returned views themselves.
 */
package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.shouliao.R;

/**
 * An information card with a title line and a description line below it.
 */
public class LayoutInfoView extends LinearLayout {

    private final TextView mTitleFor1;
    private final TextView mDescFor1;

    public LayoutInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's views under this one; the lookups
        // below must follow it, since findViewById only searches views already attached.
        LayoutInflater.from(context).inflate(R.layout.widget_layout_info_view, this, true);
        mTitleFor1 = findViewById(R.id.tv_info_title_1);
        mDescFor1 = findViewById(R.id.tv_info_desc_1);
    }

    public TextView getTitleFor1() {
        return mTitleFor1;
    }

    public TextView getDescFor1() {
        return mDescFor1;
    }
}
