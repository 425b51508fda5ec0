/*
 * Stand-in part of the bundled mDNS library: sends a query to the mDNS group (224.0.0.251:5353)
 * and gathers every record of the answers that arrive within the timeout (one second).
 */
package com.calverex.sdk.mdns;

import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a query with ID 0 to the group, then collects answer and additional records from each
 * packet flagged QR until one second passes; packets that don't decode are skipped, so silence
 * gives an empty list.
 */
public class MulticastDNSQuerier implements Closeable {
    private static final int PORT = 5353;
    private static final long TIMEOUT_MS = 1000;

    private final MulticastSocket socket;

    MulticastDNSQuerier() throws IOException {
        socket = new MulticastSocket();
    }

    /** The answer and additional records of every reply to the question. */
    public List<Record> query(Name name, int type, int dclass) throws IOException {
        Message query = Message.newQuery(Record.newRecord(name, type, dclass));
        query.getHeader().setID(0);
        byte[] wire = query.toWire();
        socket.send(new DatagramPacket(wire, wire.length, InetAddress.getByName("224.0.0.251"), PORT));
        List<Record> records = new ArrayList<>();
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        byte[] buffer = new byte[9000];
        while (true) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return records;
            }
            socket.setSoTimeout((int) left);
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                return records;
            }
            byte[] data = new byte[packet.getLength()];
            System.arraycopy(buffer, 0, data, 0, data.length);
            try {
                Message reply = new Message(data);
                if (reply.getHeader().getFlag(org.xbill.DNS.Flags.QR)) {
                    records.addAll(reply.getSection(Section.ANSWER));
                    records.addAll(reply.getSection(Section.ADDITIONAL));
                }
            } catch (IOException ignored) {
                // not a DNS message
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
