package com.hn.shouliao.other;

import android.os.SystemClock;

/**
 * Detects a second press within a short interval (e.g. "press back again to exit").
 */
public final class DoubleClickHelper {

    private static final long[] TIME_ARRAY = new long[2];

    private DoubleClickHelper() {}

    /** True when this call comes within 1.5 s of the previous one. */
    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1500);
    }

    private static synchronized boolean isOnDoubleClick(int time) {
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();
        return TIME_ARRAY[0] != 0 && TIME_ARRAY[0] >= SystemClock.uptimeMillis() - time;
    }
}
