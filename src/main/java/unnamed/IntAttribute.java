/*
 * Holds a 32-bit integer attribute that is read from and written to the wire as four big-endian
 * bytes.
 */
package unnamed;

import java.io.IOException;

public class IntAttribute extends TlvFragment {
    private static final long serialVersionUID = -2172609200849142323L;
    private int value;

    IntAttribute() {}

    private static final int bytesToInt(byte[] bytes) {
        // This is big-endian. For example, bytes 00 00 01 02 give 258, and the array needs at
        // least four bytes.
        return (bytes[3] & 0xff) | (((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)) | ((bytes[2] & 0xff) << 8);
    }

    private static final byte[] intToBytes(int number) {
        return new byte[]{(byte) ((number >>> 24) & 255), (byte) ((number >>> 16) & 255), (byte) ((number >>> 8) & 255), (byte) (number & 255)};
    }

    @Override
    TlvFragment createInstance() {
        return new IntAttribute();
    }

    @Override
    void readBody(WireInput wireInput) throws IOException {
        this.value = bytesToInt(wireInput.readBytes(4));
    }

    @Override
    String getText() {
        return ByteStrings.toText(intToBytes(this.value));
    }

    @Override
    void writeBody(OutputSink outputSink, WriteContext writeContext, boolean canonical) {
        // Masking writes the value as unsigned, so -1 goes out as 4294967295.
        outputSink.writeUInt32(this.value & 0xffffffffL);
    }
}
