/*
 * Pairs a tab number with a fromCode. It does not extend BaseBean, and the one-argument
 * constructor leaves fromCode at Java's default of 0.
 */
package com.hn.shouliao.ui.device.devicelist;

public class TabEvent {
    /**
     * Package-private, so classes in this package can change tab directly without calling setTab.
     */
    int tab;

    int fromCode;

    public  void setTab(int tab) {
        this.tab = tab;
    }

    public int getFromCode() {
        return fromCode;
    }

    public void setFromCode(int fromCode) {
        this.fromCode = fromCode;
    }

    public TabEvent(int tab) {
        this.tab = tab;
    }

    public TabEvent(int tab, int fromCode) {
        this.tab = tab;
        this.fromCode = fromCode;
    }

    public int getTab() {
        return tab;
    }
}
