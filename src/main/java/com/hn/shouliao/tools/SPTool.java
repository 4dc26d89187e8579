package com.hn.shouliao.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. init(Context) must run first (AppApplication.onCreate). Setting a
 * boxed null removes the key, so the getter's default applies again; a value stored under another
 * type also reads as the default.
 */
public final class SPTool {

    private static final String NAME = "shouliao";
    private static volatile SPTool sInstance;
    private static Context sContext;

    private final SharedPreferences sp;

    private SPTool(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = null;
    }

    public static SPTool getInstance() {
        if (sInstance == null) {
            synchronized (SPTool.class) {
                if (sInstance == null) {
                    if (sContext == null) throw new IllegalStateException("SPTool.init(Context) was not called");
                    sInstance = new SPTool(sContext);
                }
            }
        }
        return sInstance;
    }

    public boolean get(String key, boolean def) {
        try {
            return sp.getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public String get(String key, String def) {
        try {
            return sp.getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public int get(String key, int def) {
        try {
            return sp.getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public Float get(String key, float def) {
        try {
            return sp.getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void set(String key, Boolean value) {
        if (value == null) remove(key);
        else set(key, value.booleanValue());
    }

    public void set(String key, String value) {
        if (value == null) remove(key);
        else sp.edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, Integer value) {
        if (value == null) remove(key);
        else set(key, value.intValue());
    }

    public void set(String key, Float value) {
        if (value == null) remove(key);
        else sp.edit().putFloat(key, value).apply();
    }

    private void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
