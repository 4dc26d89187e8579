// Stand-in for the TitleBar library (com.hjq.bar): a bar with a back button on the left, a centred
// title and an optional right icon or text (app:rightTitle); taps go to OnTitleBarListener. With no title set, it shows the
// label of the activity it sits in.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dp(48);
        setMinimumHeight(height);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER);
        mLeftView.setPadding(dp(12), 0, dp(12), 0);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(new BackArrow(dp(20)), null, null, null);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = dp(56);
        addView(mTitleView, titleParams);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(dp(12), 0, dp(12), 0);
        mRightView.setVisibility(GONE);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        // Reads only app:rightTitle; the library's TitleBar also takes its title, left text, icons
        // and colours from XML attributes.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("rightTitle".equals(attrs.getAttributeName(i))) { // app:rightTitle: the right button's text
                int res = attrs.getAttributeResourceValue(i, 0);
                mRightView.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
                mRightView.setVisibility(VISIBLE);
            }
        }

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TextUtils.isEmpty(mTitleView.getText()) && getContext() instanceof Activity) {
            mTitleView.setText(((Activity) getContext()).getTitle());
        }
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mRightView.setVisibility(drawable != null ? VISIBLE : GONE);
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTitleBarListener {

        void onLeftClick(View view);

        /** A tap on the title; screens that don't react to it leave this out. */
        default void onTitleClick(View view) {
        }

        void onRightClick(View view);
    }

    /** The back button's "<" chevron. */
    private static final class BackArrow extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;

        BackArrow(int size) {
            mSize = size;
            mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 10f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect b = getBounds();
            mPath.reset();
            mPath.moveTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.2f);
            mPath.lineTo(b.left + b.width() * 0.3f, b.centerY());
            mPath.lineTo(b.left + b.width() * 0.65f, b.top + b.height() * 0.8f);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
