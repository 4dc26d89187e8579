package com.hn.shouliao.widget;

/**
 * Holds the listener of a collapsing toolbar's scrim (the collapsed look) being shown or hidden.
 */
public class XCollapsingToolbarLayout {

    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
