package com.hn.shouliao.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.hjq.bar.TitleBar;

/**
 * A screen with a TitleBar: finds it in the layout, sets its title and right icon, and receives
 * its clicks (nothing happens unless the screen overrides them).
 */
public interface TitleBarAction extends TitleBar.OnTitleBarListener {

    @Override
    default void onLeftClick(View view) {
    }

    @Override
    default void onTitleClick(View view) {
    }

    @Override
    default void onRightClick(View view) {
    }

    /** The screen's TitleBar, or null when its layout has none. */
    TitleBar getTitleBar();

    default void setTitle(@StringRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(titleBar.getContext().getString(id));
        }
    }

    default void setTitle(CharSequence title) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    default void setRightIcon(Drawable drawable) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    /** The first TitleBar found in group, searching depth-first, or null. */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
