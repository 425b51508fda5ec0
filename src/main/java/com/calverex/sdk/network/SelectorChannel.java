/*
 * Wraps a channel registered with its own Selector so that reads can wait against a deadline. The
 * constructor opens the selector, switches the channel to non-blocking mode and registers it for
 * reads; waitForReady then blocks on that key's selector until something is ready or a deadline in
 * System.currentTimeMillis terms passes, throwing SocketTimeoutException otherwise. close
 * releases both the selector and the channel through the stored key. logPacket and setPacketLogger
 * share one static PacketLogger across all instances, alongside an optional hex dump to standard
 * error.
 */
package com.calverex.sdk.network;

import com.calverex.sdk.mdns.dnsjava.Options;
import com.calverex.sdk.mdns.dnsjava.PacketLogger;
import com.calverex.sdk.mdns.dnsjava.utils.hexdump;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

import unnamed.Tracer;

public class SelectorChannel {

    /**
     * Deadline handed to the constructor and stored unchanged; waitForReady takes its deadline as
     * a parameter instead of reading this field.
     */
    public long endTime;
    /**
     * Key that binds the channel to the selector opened in the constructor; close reaches both
     * through it.
     */
    public SelectionKey selectionKey;
    /**
     * Shared by all instances and static callers; while it is null, logPacket only does the
     * optional standard-error dump.
     */
    public static PacketLogger packetLogger;

    /**
     * The channel passes into this object's care: if opening the selector, switching modes or
     * registering fails, the selector (when already opened) and the channel are both closed and
     * the original error is rethrown.
     */
    public SelectorChannel(SelectableChannel selectableChannel, long endTime) throws IOException {
        this.endTime = endTime;
        Selector selector = null;
        try {
            selector = Selector.open();
            // A channel must be non-blocking before it can be registered with a Selector;
            // registering a blocking channel throws IllegalBlockingModeException.
            selectableChannel.configureBlocking(false);
            this.selectionKey = selectableChannel.register(selector, SelectionKey.OP_READ);
        } catch (Throwable th) {
            if (selector != null) {
                selector.close();
            }
            selectableChannel.close();
            throw th;
        }
    }

    // Waits until the key's channel is ready or the given end time passes.
    public static void waitForReady(SelectionKey selectionKey, long endTime) throws IOException {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        // The time left until the deadline endTime, in milliseconds.
        long timeLeftMs = endTime - System.currentTimeMillis();
        // Three cases: time left above zero waits up to that many milliseconds with select;
        // exactly zero polls once with selectNow, since select(0) would wait with no limit; a
        // deadline already passed does no select and yields 0. Example: endTime = now + 500 gives
        // select(500); endTime = now - 10 gives 0 at once.
        int readyCount = timeLeftMs > 0 ? selectionKey.selector().select(timeLeftMs) : timeLeftMs == 0 ? selectionKey.selector().selectNow() : 0;
        // A count of 0 is reported as a timeout, including when select returns early with nothing
        // ready.
        if (readyCount == 0) {
            throw new SocketTimeoutException();
        }
    }

    /**
     * Each packet can go to two sinks on their own: a hex dump on standard error when the
     * "verbosemsg" option is set, and the static logger when one has been installed.
     */
    public static void logPacket(String prefix, SocketAddress local, SocketAddress remote, byte[] data) {
        if (Options.check("verbosemsg")) {
            System.err.println(hexdump.dump(prefix, data));
        }
        // Read into a local once, so a setPacketLogger(null) from another thread between the check
        // and the call cannot cause a null dereference.
        PacketLogger logger = packetLogger;
        if (logger != null) {
            logger.log(prefix, local, remote, data);
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Releases both resources the constructor acquired, reaching them through selectionKey.
     */
    public void close() throws IOException {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        // Closing the selector cancels its keys, so the key is already invalid when the channel is
        // closed on the next line.
        this.selectionKey.selector().close();
        this.selectionKey.channel().close();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Replaces the logger for every instance and for all later logPacket calls; passing null turns
     * the logger sink off.
     */
    public static void setPacketLogger(PacketLogger packetLogger2) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        packetLogger = packetLogger2;
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }
}
