package com.hn.shouliao.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hn.shouliao.action.TitleBarAction;

/**
 * Base of the home pages: a fragment with an optional TitleBar (found in its layout, its clicks
 * sent here) and, when isStatusBarEnabled(), an immersive status bar of its own.
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> implements TitleBarAction {

    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /** Whether this page sets the status bar itself (off unless a page turns it on). */
    public boolean isStatusBarEnabled() {
        return false;
    }

    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .autoDarkModeEnable(true, 0.2f);
        }
        return mImmersionBar;
    }

    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null && getView() instanceof ViewGroup) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    /** True for a click that follows the previous one too closely (the activity keeps the time). */
    public boolean isFastClick() {
        A activity = getAttachActivity();
        return activity != null && activity.isFastClick();
    }
}
