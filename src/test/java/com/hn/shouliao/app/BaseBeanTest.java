package com.hn.shouliao.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The opt defaults every response bean reads its fields through. */
public class BaseBeanTest {
    private final BaseBean bean = new BaseBean();

    @Test
    public void missingValuesGetTheirDefaults() {
        assertEquals(0, bean.optInteger(null));
        assertEquals(7, bean.optInteger(7));
        assertEquals("", bean.optString(null));
        assertEquals("-", bean.optString(" null ", "-"));
        assertEquals("abc", bean.optString("abc", "-"));
        assertEquals(0L, bean.optLong(null));
        assertFalse(bean.optBoolean(null));
        assertTrue(bean.optBoolean(null, true));
        assertTrue(BaseBean.isListEmpty(null));
        assertFalse(BaseBean.isListEmpty(java.util.List.of(1)));
    }
}
