/*
 * Binds a UDP channel to a free loopback port, so nothing sends to it, and wraps it with a
 * deadline 100 ms ahead. waitForReady on the wrapper's selection key must throw
 * SocketTimeoutException at that deadline. Closing the wrapper must then close the underlying
 * channel as well.
 */
package com.calverex.sdk.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.DatagramChannel;

public class SelectorChannelTest {

    @Test
    public void anIdleChannelTimesOutAtTheDeadlineAndCloseReleasesIt() throws Exception {
        DatagramChannel channel = DatagramChannel.open();
        // Port 0 lets the operating system choose any free port.
        channel.bind(new InetSocketAddress("127.0.0.1", 0));
        long end = System.currentTimeMillis() + 100;
        SelectorChannel wrapper = new SelectorChannel(channel, end);
        assertThrows(SocketTimeoutException.class, () -> SelectorChannel.waitForReady(wrapper.selectionKey, end));
        wrapper.close();
        assertFalse(channel.isOpen());
    }
}
