/*
 * ThingModelBufferWindow.prepare returns a view of size bytes starting at the source's position.
 * The source's own position and limit stay as they were. A size larger than what remains is
 * rejected.
 */
package com.calverex.model.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.nio.ByteBuffer;

/** The window that deliverFile hands to the native side. */
public class ThingModelBufferWindowTest {

    @Test
    public void cutsSizeBytesFromThePositionAndLeavesTheSourceAlone() {
        ByteBuffer source = ByteBuffer.allocate(12);
        for (int i = 0; i < 12; i++) {
            source.put((byte) i);
        }
        source.position(2);
        ByteBuffer window = ThingModelBufferWindow.prepare(source, 4);
        assertEquals(4, window.remaining());
        // From position 2 with size 4 the window covers bytes 2 to 5, so its first byte holds 2.
        assertEquals(2, window.get(0));
        assertEquals(2, source.position());
        assertEquals(12, source.limit());
        // Only 10 bytes remain after position 2, so a size of 11 throws.
        assertThrows(IllegalArgumentException.class, () -> ThingModelBufferWindow.prepare(source, 11));
    }
}
