/*
 * Receives the AI stream's log lines: a level (2 info, 3 warn, 4 error, 5 fatal), a tag and a
 * message, either of which may be null.
 */
package com.calverex.smart.android.aistream;

public interface LogPrinter {
    void print(int level, String tag, String message);
}
