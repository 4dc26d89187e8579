package com.hn.shouliao.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid that measures all its rows, so a list inside a scrolling page takes its whole
 * height instead of scrolling inside it.
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
