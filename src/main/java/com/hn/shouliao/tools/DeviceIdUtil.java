package com.hn.shouliao.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id for this device: ANDROID_ID, or a random id kept in the app's preferences when the
 * system gives none.
 */
public final class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY = "uuid";

    private DeviceIdUtil() {}

    public static String getDeviceId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (ValueUtils.isStrNotEmpty(id)) return id;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
