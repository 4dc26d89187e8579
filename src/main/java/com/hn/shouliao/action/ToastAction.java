/*
 * Default methods forward text, a string resource id or any object to ToastUtils.show, so
 * implementers get toasts without writing code.
 */
package com.hn.shouliao.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * Short toasts for screens and fragments.
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
