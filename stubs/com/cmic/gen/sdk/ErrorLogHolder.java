/*
 * Stand-in for the CMCC login SDK's per-request error log: tasks add the errors they meet.
 */
package com.cmic.gen.sdk;

import java.util.ArrayList;
import java.util.List;

public class ErrorLogHolder {
    private final ErrorLog errorLog = new ErrorLog();

    public ErrorLog getErrorLog() {
        return errorLog;
    }

    public static class ErrorLog {
        public final List<Throwable> errors = new ArrayList<>();
    }
}
