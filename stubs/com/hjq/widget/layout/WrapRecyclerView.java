// Stand-in for the app template's WrapRecyclerView (com.hjq.widget.layout): the app uses it as a
// plain RecyclerView (adapter and layout manager only).
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
