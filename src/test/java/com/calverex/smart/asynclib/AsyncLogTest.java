/*
 * Checks that the shared AsyncLog singleton passes each logged thread name and message to its
 * listener, and that messages logged after the listener is cleared reach no one.
 */
package com.calverex.smart.asynclib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AsyncLogTest {

    @Test
    public void relaysToTheListenerAndDropsWithoutOne() {
        List<String> lines = new ArrayList<>();
        AsyncLog.INSTANCE.setListener((thread, msg) -> lines.add(thread + ":" + msg));
        AsyncLog.INSTANCE.log("t", "m");
        AsyncLog.INSTANCE.setListener(null);
        AsyncLog.INSTANCE.log("t", "lost");
        assertEquals(List.of("t:m"), lines);
    }
}
