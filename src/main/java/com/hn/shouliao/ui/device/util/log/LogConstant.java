package com.hn.shouliao.ui.device.util.log;

/**
 * Formats of the Bluetooth log files: the time stamp in front of each line and the day in each
 * file name.
 */
public class LogConstant {

    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String FORMAT_DAY = "yyyy-MM-dd";

    public static final String LOG_FILE_SUFFIX = ".txt";

    /**
     * Type of the Bluetooth log: the folder under Log/AppLog its files go to.
     */
    public static final String TYPE_BLUETOOTH = "Bluetooth";
}
