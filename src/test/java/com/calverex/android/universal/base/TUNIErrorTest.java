/*
 * Checks two fixed error codes, then checks that setExtra returns the same enum constant, whose
 * description then reads back the extra. setExtra therefore changes the shared INTERNAL_ERROR
 * constant itself.
 */
package com.calverex.android.universal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TUNIErrorTest {

    @Test
    public void codesFollowMessagesAndExtraIsKept() {
        assertEquals(10003, TUNIError.PARAM_FORMAT_ERROR.getErrorCode());
        assertEquals(10005, TUNIError.API_NO_PERMISSION.getErrorCode());
        assertSame(TUNIError.INTERNAL_ERROR, TUNIError.INTERNAL_ERROR.setExtra("x"));
        assertEquals("x", TUNIError.INTERNAL_ERROR.getDesc());
    }
}
