package com.hn.shouliao.tools;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a Throwable into text for the logs.
 */
public final class ExceptionTool {

    private ExceptionTool() {}

    /** The full stack trace, or "null" for a null Throwable. */
    public static String getExceptionDetail(Throwable e) {
        if (e == null) return "null";
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
