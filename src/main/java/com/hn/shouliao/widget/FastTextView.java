package com.hn.shouliao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text style given as a view: text size in sp, text and background colours ("#RRGGBB") and a
 * Typeface style. FastTextUtil styles each piece of text after it.
 */
public class FastTextView extends AppCompatTextView {

    private final float mSizeSp;
    private final int mTextColor;
    private final int mBgColor;
    private final int mTypefaceStyle;

    public FastTextView(Context context, float sizeSp, String textColor, String bgColor, int typefaceStyle) {
        super(context);
        mSizeSp = sizeSp;
        mTextColor = Color.parseColor(textColor);
        mBgColor = Color.parseColor(bgColor);
        mTypefaceStyle = typefaceStyle;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        setTextColor(mTextColor);
        setBackgroundColor(mBgColor);
        setTypeface(getTypeface(), typefaceStyle);
    }

    public float getSizeSp() {
        return mSizeSp;
    }

    public int getStyleTextColor() {
        return mTextColor;
    }

    public int getStyleBgColor() {
        return mBgColor;
    }

    public int getTypefaceStyle() {
        return mTypefaceStyle;
    }
}
