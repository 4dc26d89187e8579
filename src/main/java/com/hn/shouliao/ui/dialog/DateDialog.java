/*
 * A date picker whose picked date is just the three wheel values. updateDays recomputes the day
 * wheel's maximum from the current year and month. It runs at start, on every year or month
 * change, and in setDate before the day is placed. Months are 1-12 on the wheel and are shifted to
 * Calendar's 0-based months only inside updateDays. setIgnoreDay only hides the day wheel.
 */
package com.hn.shouliao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.hn.shouliao.R;

import java.util.Calendar;

/**
 * A date picker with year, month and day wheels (the day wheel hidden by setIgnoreDay()). Years run
 * from 100 years ago to this year, and the day wheel follows the length of the picked month.
 * Confirm hands year, month (1-12) and day to the listener.
 */
public final class DateDialog {

    public interface OnListener {
        void onSelected(BaseDialog dialog, int year, int month, int day);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.date_dialog);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            Calendar today = Calendar.getInstance();
            int thisYear = today.get(Calendar.YEAR);
            mYearView.setMinValue(thisYear - 100);
            mYearView.setMaxValue(thisYear);
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            mDayView.setMinValue(1);
            // Only the year wheel is kept from wrapping; month and day keep NumberPicker's
            // default.
            mYearView.setWrapSelectorWheel(false);
            mYearView.setValue(thisYear);
            // Calendar.MONTH counts from 0, so January becomes 1 to match the wheel.
            mMonthView.setValue(today.get(Calendar.MONTH) + 1);
            // Must run before today's day is set, so the day wheel's maximum already allows it,
            // e.g. a 31st needs a maximum of 31.
            updateDays();
            mDayView.setValue(today.get(Calendar.DAY_OF_MONTH));
            // When a shorter month is picked, lowering the maximum pulls the day down, e.g. day 31
            // becomes 30 when the month moves to one with 30 days.
            NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> updateDays();
            mYearView.setOnValueChangedListener(listener);
            mMonthView.setOnValueChangedListener(listener);
            setOnClickListener(R.id.tv_date_confirm, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    // The day wheel's value is passed even when setIgnoreDay hid it.
                    mListener.onSelected(dialog, mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
                }
            });
            setOnClickListener(R.id.tv_date_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            setText(R.id.tv_date_title, title);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            setText(R.id.tv_date_confirm, text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            setText(R.id.tv_date_cancel, text);
            return this;
        }

        /**
         * The date shown first, as "yyyy-MM-dd"; parts outside the wheels' ranges are brought
         * inside them, and a text that is not such a date is ignored.
         */
        public Builder setDate(String date) {
            String[] parts = date == null ? new String[0] : date.trim().split("-");
            if (parts.length != 3) {
                return this;
            }
            try {
                // Year and month are placed before updateDays, so the day range fits the given
                // month when the day is set last.
                mYearView.setValue(Integer.parseInt(parts[0]));
                mMonthView.setValue(Integer.parseInt(parts[1]));
                updateDays();
                mDayView.setValue(Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
                // Not a date: the wheels keep today.
            }
            return this;
        }

        public Builder setIgnoreDay() {
            mDayView.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void updateDays() {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields, so only the year, month and day 1 set next
            // decide the month length.
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            // getActualMaximum gives 28 to 31 and counts leap-year Februaries.
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private DateDialog() {
    }
}
