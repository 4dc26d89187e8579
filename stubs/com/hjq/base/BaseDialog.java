// Stand-in for the app template's BaseDialog (com.hjq.base): a plain Android Dialog holding a
// content view, built by BaseDialog.Builder with the chained setters the screens use.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * The Builder collects the content view, theme, window settings and clicks by view id, and
 * create() builds the dialog once, returning the same dialog on later calls. create() throws
 * IllegalStateException when no content view was set. Setters called after creation also change
 * the live dialog, except the theme, which only create() reads. The key listener field is read on
 * each key event. applyWindow gives the window a transparent background, wrap-content size and
 * centre gravity. It sets the animation unless it is -1, and sets or clears the dim. show() does
 * nothing when the context is an Activity that is finishing or destroyed.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    public static class Builder<B> {

        private final Context mContext;
        private View mContentView;
        private BaseDialog mDialog;
        private int mThemeId;
        private int mAnimStyle = -1;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mDimEnabled = true;
        private float mDimAmount = 0.5f;
        private OnKeyListener mOnKeyListener;
        private final SparseArray<OnClickListener<? extends View>> mClickListeners = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder<B> setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public Builder<B> setContentView(View view) {
            mContentView = view;
            if (mDialog != null) {
                mDialog.setContentView(view);
            }
            return this;
        }

        public View getContentView() {
            return mContentView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView != null ? (V) mContentView.findViewById(id) : null;
        }

        /** Window animation style; -1 keeps the theme's own. */
        public Builder<B> setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                applyWindow();
            }
            return this;
        }

        /** Dialog theme; takes effect when the dialog is created. */
        public Builder<B> setThemeStyle(@StyleRes int id) {
            mThemeId = id;
            return this;
        }

        public Builder<B> setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return this;
        }

        public Builder<B> setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return this;
        }

        public Builder<B> setBackgroundDimEnabled(boolean enabled) {
            mDimEnabled = enabled;
            if (mDialog != null) {
                applyWindow();
            }
            return this;
        }

        public Builder<B> setBackgroundDimAmount(float amount) {
            mDimAmount = amount;
            if (mDialog != null) {
                applyWindow();
            }
            return this;
        }

        public Builder<B> setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return this;
        }

        public Builder<B> setOnKeyListener(OnKeyListener listener) {
            mOnKeyListener = listener;
            return this;
        }

        /** The view with this id, when clicked, calls the listener with the dialog. */
        public <V extends View> Builder<B> setOnClickListener(@IdRes int id, OnClickListener<V> listener) {
            mClickListeners.put(id, listener);
            if (mDialog != null) {
                bindClick(id, listener);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        private void bindClick(int id, OnClickListener<? extends View> listener) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(mDialog, v));
            }
        }

        /** Builds the dialog (once) from the content view and settings. */
        public BaseDialog create() {
            if (mDialog != null) {
                return mDialog;
            }
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            mDialog = new BaseDialog(mContext, mThemeId);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            mDialog.setOnKeyListener((dialog, keyCode, event) ->
                    mOnKeyListener != null && mOnKeyListener.onKey(mDialog, event));
            for (int i = 0; i < mClickListeners.size(); i++) {
                bindClick(mClickListeners.keyAt(i), mClickListeners.valueAt(i));
            }
            applyWindow();
            return mDialog;
        }

        private void applyWindow() {
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            if (mAnimStyle != -1) {
                window.setWindowAnimations(mAnimStyle);
            }
            if (mDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(mDimAmount);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        public void show() {
            if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                return;
            }
            create().show();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }
    }
}
