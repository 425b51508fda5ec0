/*
 * Checks two guards: reading the core config before it is built throws IllegalArgumentException,
 * and attaching a message channel to a zero native handle throws IllegalStateException.
 */
package gzl.core;

import static org.junit.Assert.assertThrows;

import gzl.core.message.MessageChannel;

import org.junit.Test;

public class GZLCoreTest {

    @Test
    public void configNeedsBuildAndChannelNeedsHandle() {
        assertThrows(IllegalArgumentException.class, () -> GZLCore.Companion.getConfig());
        assertThrows(IllegalStateException.class, () -> MessageChannel.attachNative(0L));
    }
}
