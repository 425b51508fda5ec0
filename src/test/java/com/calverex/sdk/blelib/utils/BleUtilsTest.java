/*
 * Checks two small helpers: a null list counts as empty while a one-element list does not, and
 * format joins mixed arguments with commas and no spaces.
 */
package com.calverex.sdk.blelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class BleUtilsTest {

    @Test
    public void listCheckAndCommaJoin() {
        assertTrue(ListUtils.isEmpty(null));
        assertFalse(ListUtils.isEmpty(Collections.singletonList(1)));
        assertEquals("a,1,2", WtUtil.format("a", 1, 2));
    }
}
