package com.hn.shouliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hn.shouliao.R;

/**
 * A frame around the page content that can lay a status panel over it: loading, or an error with
 * a retry on tap. showComplete takes the panel away and leaves the content.
 */
public class StatusLayout extends FrameLayout {

    private View mStatusView;
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;
    private OnRetryListener mListener;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        show();
        mProgressView.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        mHintView.setText(R.string.status_layout_loading);
        mListener = null;
    }

    public void showComplete() {
        if (mStatusView != null) {
            mStatusView.setVisibility(GONE);
        }
    }

    /**
     * Shows the error panel; a tap on it calls the listener, which usually loads the page again.
     */
    public void showError(OnRetryListener listener) {
        show();
        mProgressView.setVisibility(GONE);
        mIconView.setVisibility(VISIBLE);
        mHintView.setText(R.string.status_layout_error);
        mListener = listener;
    }

    private void show() {
        if (mStatusView == null) {
            mStatusView = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            mProgressView = mStatusView.findViewById(R.id.pb_status_progress);
            mIconView = mStatusView.findViewById(R.id.iv_status_icon);
            mHintView = mStatusView.findViewById(R.id.tv_status_text);
            mStatusView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRetry(this);
                }
            });
            addView(mStatusView);
        }
        mStatusView.setVisibility(VISIBLE);
        mStatusView.bringToFront();
    }

    /**
     * Called when the user taps the error panel.
     */
    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }
}
