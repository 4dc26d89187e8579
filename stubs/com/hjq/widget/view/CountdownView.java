// Stand-in for the app template's CountdownView (com.hjq.widget.view): a TextView that, after
// start(), shows the seconds left once a second and stays disabled until the count ends, then
// shows its original text again.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence mRecordText;
    private int mSecondsLeft;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down from 60 seconds. */
    public void start() {
        if (mSecondsLeft > 0) {
            return;
        }
        mRecordText = getText();
        mSecondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        run();
    }

    /** Stops counting and restores the original text. */
    private void stop() {
        removeCallbacks(this);
        mSecondsLeft = 0;
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mSecondsLeft <= 0) {
            stop();
            return;
        }
        setText(mSecondsLeft + " 秒");
        mSecondsLeft--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
