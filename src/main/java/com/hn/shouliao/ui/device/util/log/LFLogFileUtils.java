package com.hn.shouliao.ui.device.util.log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and day files of the app log: one file per type and day, named after the day.
 */
public class LFLogFileUtils {

    /**
     * Makes the folder and its parents when missing.
     */
    public static boolean creatFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * The log file of the given day in the folder, created empty when it does not exist yet.
     */
    public static File creatLogFile(String folder, Date date) {
        creatFolder(folder);
        String day = new SimpleDateFormat(LogConstant.FORMAT_DAY, Locale.CHINA).format(date);
        File file = new File(folder, day + LogConstant.LOG_FILE_SUFFIX);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
                // The caller's write then fails and is dropped, like any other log write error.
            }
        }
        return file;
    }
}
