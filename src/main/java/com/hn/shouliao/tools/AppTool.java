package com.hn.shouliao.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hn.shouliao.BuildConfig;

/**
 * App and device facts, and the clipboard.
 */
public final class AppTool {

    private AppTool() {}

    /** The installed version name, or BuildConfig's when the package manager does not know it. */
    public static String getAppVersionName(Context context) {
        if (context != null) {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (ValueUtils.isStrNotEmpty(name)) return name;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return BuildConfig.VERSION_NAME;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** Puts text on the clipboard. */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
