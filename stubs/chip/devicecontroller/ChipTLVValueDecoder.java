/*
 * Stand-in for the Matter controller SDK's attribute decoder: reads one Matter TLV element (the
 * data format of attribute reports) into Java values. Integers are typed by their encoded width:
 * signed of 1, 2 or 4 bytes and unsigned of 1 or 2 bytes give Integer, wider ones Long. Booleans,
 * floats, doubles, UTF-8 strings, byte strings and null map to their Java kinds; arrays and lists
 * give a List, structures a Map from context tag to value. The path is not needed to decode.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChipTLVValueDecoder {
    private static final int END_OF_CONTAINER = 0x18;
    private static final Object END = new Object();
    /** Bytes of the tag for each tag control value (anonymous, context, common, implicit, full). */
    private static final int[] TAG_SIZES = {0, 1, 2, 4, 2, 4, 6, 8};

    private ChipTLVValueDecoder() {
    }

    public static Object decodeAttributeValue(ChipAttributePath path, byte[] tlv) {
        if (tlv == null || tlv.length == 0) {
            return null;
        }
        return read(ByteBuffer.wrap(tlv).order(ByteOrder.LITTLE_ENDIAN), new long[1]);
    }

    /** Reads one element; its context tag (or -1) goes into tag[0]. */
    private static Object read(ByteBuffer in, long[] tag) {
        int control = in.get() & 0xFF;
        int type = control & 0x1F;
        int tagControl = control >>> 5;
        if (tagControl == 1) {
            tag[0] = in.get() & 0xFF;
        } else {
            tag[0] = -1;
            in.position(in.position() + TAG_SIZES[tagControl]);
        }
        switch (type) {
            case 0x00: return (int) in.get();
            case 0x01: return (int) in.getShort();
            case 0x02: return in.getInt();
            case 0x03: return in.getLong();
            case 0x04: return in.get() & 0xFF;
            case 0x05: return in.getShort() & 0xFFFF;
            case 0x06: return in.getInt() & 0xFFFFFFFFL;
            case 0x07: return in.getLong();
            case 0x08: return Boolean.FALSE;
            case 0x09: return Boolean.TRUE;
            case 0x0A: return in.getFloat();
            case 0x0B: return in.getDouble();
            case 0x14: return null;
            case 0x15: {
                Map<Long, Object> struct = new LinkedHashMap<>();
                long[] memberTag = new long[1];
                for (Object member = read(in, memberTag); member != END; member = read(in, memberTag)) {
                    struct.put(memberTag[0], member);
                }
                return struct;
            }
            case 0x16:
            case 0x17: {
                List<Object> items = new ArrayList<>();
                for (Object item = read(in, new long[1]); item != END; item = read(in, new long[1])) {
                    items.add(item);
                }
                return items;
            }
            case END_OF_CONTAINER: return END;
            default:
                if (type >= 0x0C && type <= 0x13) {
                    int lengthSize = 1 << ((type - 0x0C) & 3);
                    long length = lengthSize == 1 ? in.get() & 0xFF : lengthSize == 2 ? in.getShort() & 0xFFFF
                            : lengthSize == 4 ? in.getInt() & 0xFFFFFFFFL : in.getLong();
                    byte[] bytes = new byte[(int) length];
                    in.get(bytes);
                    return type < 0x10 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
                }
                throw new IllegalArgumentException("Unknown TLV element type " + type);
        }
    }
}
