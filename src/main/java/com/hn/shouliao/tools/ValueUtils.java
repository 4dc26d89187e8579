package com.hn.shouliao.tools;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks used across the app. A string counts as empty when it is null, blank
 * or the text "null" (as BaseBean reads it).
 */
public final class ValueUtils {

    private ValueUtils() {}

    public static boolean isStrEmpty(CharSequence str) {
        if (str == null) return true;
        String s = str.toString().trim();
        return s.isEmpty() || "null".equals(s);
    }

    public static boolean isStrNotEmpty(CharSequence str) {
        return !isStrEmpty(str);
    }

    /** Null, an empty string, collection, map or array. */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return isStrEmpty((CharSequence) obj);
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return !isListEmpty(list);
    }
}
