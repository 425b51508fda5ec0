/*
 * A ByteTransformer that places a freshly made text header, holding the current local time and a
 * random UUID, in front of the bytes it receives. The next transformer is passed to the
 * superclass.
 */
package unnamed;

import com.amap.api.col.s.s;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class TimestampPrefixWriter extends ByteTransformer {
    public TimestampPrefixWriter(ByteTransformer next) {
        super(next);
    }

    // Prepends a "timestamp uuid " header to the data.
    @Override
    protected final byte[] transform(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()));
        stringBuffer.append(" ");
        stringBuffer.append(UUID.randomUUID().toString());
        stringBuffer.append(" ");
        int length = stringBuffer.length();
        // The expected length is 15 for the date pattern, 1 for the space, 36 for the UUID string
        // and 1 for the last space: 15 + 1 + 36 + 1 = 53. Any other length returns an empty array
        // and drops the input.
        if (length != 53) {
            return new byte[0];
        } else {
            byte[] header = s.o(stringBuffer.toString());
            // The result is sized header plus input. The header is copied to offset 0 and the
            // input goes right after it.
            byte[] bArr2 = new byte[(header.length + bArr.length)];
            System.arraycopy(header, 0, bArr2, 0, header.length);
            System.arraycopy(bArr, 0, bArr2, header.length, bArr.length);
            return bArr2;
        }
    }
}
