/*
 * Covers MatterCommonUtil's conversions: lower-case hex to and from bytes, 16-digit zero-padded
 * upper-case hex, version integers as dotted bytes, and integer parsing that trims spaces and
 * returns null for a non-integer.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MatterCommonUtilTest {

    @Test
    public void convertsBytesHexNumbersAndVersions() {
        assertEquals("0aff", MatterCommonUtil.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
        assertArrayEquals(new byte[]{10, -1}, MatterCommonUtil.hexToBytes("0aff"));
        assertEquals("00000000000000FF", MatterCommonUtil.formatHex16(255));
        // 0x010203 splits into the bytes 1, 2 and 3, highest first, which gives "1.2.3".
        assertEquals("1.2.3", MatterCommonUtil.intToVersionString(0x010203));
        assertEquals(Integer.valueOf(42), MatterCommonUtil.toInteger(" 42 "));
        assertNull(MatterCommonUtil.toInteger("4.2"));
    }
}
