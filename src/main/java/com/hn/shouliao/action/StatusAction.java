package com.hn.shouliao.action;

import com.hn.shouliao.widget.StatusLayout;

/**
 * A screen with a StatusLayout: loading, content shown, or an error with a retry button.
 */
public interface StatusAction {

    /** The screen's StatusLayout. */
    StatusLayout getStatusLayout();

    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showComplete();
        }
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showError(listener);
        }
    }
}
