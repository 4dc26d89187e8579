/*
 * Null-tolerant accessors for response beans: each opt method returns the boxed value or a
 * fallback, so subclass getters never hand null to callers, and the is-empty checks gather the
 * shared null tests in one place.
 */
package com.hn.shouliao.app;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class BaseBean implements Serializable {

    public int optInteger(Integer var, int defaultVal) {
        return var != null ? var : defaultVal;
    }

    public int optInteger(Integer var) {
        return optInteger(var, 0);
    }

    public String optString(String var) {
        return optString(var, "");
    }

    /**
     * A string counts as missing when it is null or trims to the literal "null". "" and "  " are
     * returned unchanged, while " null " yields the fallback.
     */
    public String optString(String var, String defaultVal) {
        return isStrEmpty(var) ? defaultVal : var;
    }

    /**
     * Unlike the other numeric helpers, a missing double falls back to NaN rather than zero, so
     * callers must test the result with Double.isNaN.
     */
    public double optDouble(Double var) {
        return optDouble(var, Double.NaN);
    }

    public double optDouble(Double var, double defaultVal) {
        return var != null ? var : defaultVal;
    }

    public long optLong(Long var) {
        return optLong(var, 0);
    }

    public long optLong(Long var, long defaultVal) {
        return var != null ? var : defaultVal;
    }

    public boolean optBoolean(Boolean var) {
        return optBoolean(var, false);
    }

    public boolean optBoolean(Boolean var, boolean defaultVal) {
        return var != null ? var : defaultVal;
    }

    public static boolean isListEmpty(List<?> obj) {
        return obj == null || obj.size() == 0;
    }

    public boolean isStrEmpty(String str) {
        return str == null || Objects.equals("null", str.trim());
    }

    public boolean isJSONArrayEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public boolean isNull(Object obj) {
        return obj == null;
    }
}
