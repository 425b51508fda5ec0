/*
 * Reads the bytes of a message from a stream, a given number at a time.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WireInput {
    private final DataInputStream in;

    public WireInput(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /** The next count bytes; EOFException when the stream ends first. */
    public byte[] readBytes(int count) throws IOException {
        byte[] bytes = new byte[count];
        in.readFully(bytes);
        return bytes;
    }
}
