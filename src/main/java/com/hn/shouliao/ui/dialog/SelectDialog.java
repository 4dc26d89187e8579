/*
 * A pick list built as one TextView row per item inside a LinearLayout. The picked positions live
 * in a sorted set. Each row toggles or replaces its own position on tap, and refresh() recolors
 * every row from that set. setList resets both the rows and the picks, so setSingleSelect and
 * setSelect must come after it to take effect.
 */
package com.hn.shouliao.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.base.BaseDialog;
import com.hn.shouliao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * A list to pick from: several items, or one with setSingleSelect(). Confirm hands the picked
 * items (position → item) to the listener and is refused while nothing is picked.
 */
public final class SelectDialog {

    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Picked rows use the first color and other rows the second; refresh() switches between
         * them.
         */
        private static final int COLOR_SELECTED = Color.parseColor("#0CC4C4");
        private static final int COLOR_NORMAL = Color.parseColor("#333333");

        private final LinearLayout mListView;
        private final List<String> mData = new ArrayList<>();
        /**
         * Kept sorted, so setSingleSelect can drop the highest positions with pollLast.
         */
        private final TreeSet<Integer> mSelected = new TreeSet<>();
        private boolean mSingleSelect;
        /**
         * Untyped. confirm() always passes a HashMap<Integer, String>, whatever type the listener
         * was declared with.
         */
        @SuppressWarnings("rawtypes")
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.select_dialog);
            mListView = findViewById(R.id.ll_select_list);
            setOnClickListener(R.id.tv_select_confirm, (dialog, view) -> confirm(dialog));
            setOnClickListener(R.id.tv_select_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            setText(R.id.tv_select_title, title);
            return this;
        }

        /**
         * Clears earlier picks and rebuilds every row, so any setSelect made before this is lost.
         */
        public Builder setList(String... data) {
            mData.clear();
            mData.addAll(Arrays.asList(data));
            mSelected.clear();
            mListView.removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                mListView.addView(createRow(i));
            }
            return this;
        }

        public Builder setSingleSelect() {
            mSingleSelect = true;
            // Keeps only the lowest position, e.g. picks {1, 3, 4} become {1}.
            while (mSelected.size() > 1) {
                mSelected.pollLast();
            }
            refresh();
            return this;
        }

        /**
         * Marks the items at these positions as picked; positions outside the list are skipped.
         */
        public Builder setSelect(int... positions) {
            for (int position : positions) {
                // Checked against the current list; before setList it is empty, so every position
                // is skipped.
                if (position < 0 || position >= mData.size()) {
                    continue;
                }
                if (mSingleSelect) {
                    // In single mode each valid position replaces the previous one, so the last
                    // valid position wins.
                    mSelected.clear();
                }
                mSelected.add(position);
            }
            refresh();
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private TextView createRow(int position) {
            TextView row = new TextView(getContext());
            row.setText(mData.get(position));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getContext().getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (mSingleSelect) {
                    mSelected.clear();
                    mSelected.add(position);
                } else if (!mSelected.remove(position)) {
                    mSelected.add(position);
                }
                refresh();
            });
            return row;
        }

        private void refresh() {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                TextView row = (TextView) mListView.getChildAt(i);
                // The child index equals the item position, because setList adds rows in list
                // order.
                boolean selected = mSelected.contains(i);
                row.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
                row.setSelected(selected);
            }
        }

        @SuppressWarnings("unchecked")
        private void confirm(BaseDialog dialog) {
            if (mSelected.isEmpty()) {
                // Nothing picked: the dialog stays open and the listener is not called.
                Toast.makeText(getContext(), R.string.select_dialog_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<Integer, String> data = new HashMap<>();
            // Positions are read in ascending order, but the HashMap passes no order on to the
            // listener.
            for (int position : mSelected) {
                data.put(position, mData.get(position));
            }
            dialog.dismiss();
            if (mListener != null) {
                mListener.onSelected(dialog, data);
            }
        }
    }

    private SelectDialog() {
    }
}
