package com.hn.shouliao.ui.device.util;

import com.hn.shouliao.ui.device.util.log.LogConstant;
import com.hn.shouliao.ui.device.util.log.MyQueueLinkedUtils;

/**
 * Writes the scale SDK's log lines to the Bluetooth log through the log queue, which appends them
 * to the day's file on a background thread.
 */
public class LogUtils {

    public static void writeBluetoothLog(String message) {
        MyQueueLinkedUtils.INSTANCE.offer(new MyQueueLinkedUtils.LogVo(new Object[]{message}, LogConstant.TYPE_BLUETOOTH));
    }

    /**
     * The messages joined by spaces; null entries print as "null".
     */
    public static String getString(Object[] messages) {
        if (messages == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object message : messages) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(message);
        }
        return builder.toString();
    }
}
