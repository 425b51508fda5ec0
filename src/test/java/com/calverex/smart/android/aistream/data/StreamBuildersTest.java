/*
 * Tests the stream data builders: an empty session id is rejected, and a built StreamAudio holds
 * the session id and only the optional fields that were set.
 */
package com.calverex.smart.android.aistream.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StreamBuildersTest {

    @Test
    public void buildersCheckSessionAndCopyOnlySetOptionals() {
        assertThrows(IllegalArgumentException.class, () -> new StreamEvent.Builder("", "e1", 1));
        StreamAudio audio = new StreamAudio.Builder("s1", new byte[] {1}, 1, 16000, 1, 16).bitrate(32000).build();
        assertEquals("s1", audio.sessionId);
        assertEquals(Integer.valueOf(32000), audio.bitrate);
        // frameSize was never set, so it stays null.
        assertNull(audio.frameSize);
    }
}
