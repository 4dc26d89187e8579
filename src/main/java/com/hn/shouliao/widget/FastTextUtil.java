package com.hn.shouliao.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds one styled text from pieces, each styled after a FastTextView:
 * getBuilder().append(text, show, style)….build().
 */
public class FastTextUtil {

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final SpannableStringBuilder mText = new SpannableStringBuilder();

        /**
         * Adds the text in the given style; nothing is added when show is false or the text is
         * empty.
         */
        public Builder append(String text, boolean show, FastTextView style) {
            if (!show || text == null || text.isEmpty()) {
                return this;
            }
            int start = mText.length();
            mText.append(text);
            int end = mText.length();
            if (style != null) {
                mText.setSpan(new AbsoluteSizeSpan(Math.round(style.getSizeSp()), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mText.setSpan(new ForegroundColorSpan(style.getStyleTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mText.setSpan(new BackgroundColorSpan(style.getStyleBgColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mText.setSpan(new StyleSpan(style.getTypefaceStyle()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        public CharSequence build() {
            return mText;
        }
    }
}
