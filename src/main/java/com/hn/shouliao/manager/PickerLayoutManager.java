package com.hn.shouliao.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A wheel-style list: a vertical LinearLayoutManager that snaps the nearest row to the middle;
 * the row in the middle is the picked one. Half-height padding lets the first and last rows reach the
 * middle, and a row scrolled to (the top row after the first layout) is placed there; a later layout that changes
 * the padding keeps the picked row there.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView view;

    private PickerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.view = view;
        view.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View first = getChildAt(0);
        int pad = first == null ? 0 : (getHeight() - first.getHeight()) / 2;
        if (view != null && pad > 0 && view.getPaddingTop() != pad) {
            int picked = view.getPaddingTop() == 0 ? getPosition(first) : getPickedPosition();
            view.setClipToPadding(false);
            view.setPadding(view.getPaddingLeft(), pad, view.getPaddingRight(), pad);
            scrollToPositionWithOffset(picked, 0);
        }
    }

    /** The adapter position of the row in the middle, or 0 before layout. */
    public int getPickedPosition() {
        View center = snapHelper.findSnapView(this);
        return center == null ? 0 : getPosition(center);
    }

    public static final class Builder {
        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(context);
        }
    }
}
