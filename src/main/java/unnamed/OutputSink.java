/*
 * Where a message is written: unsigned 32-bit values go out as four big-endian bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class OutputSink {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeUInt32(long value) {
        out.write((int) (value >>> 24) & 0xff);
        out.write((int) (value >>> 16) & 0xff);
        out.write((int) (value >>> 8) & 0xff);
        out.write((int) value & 0xff);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
