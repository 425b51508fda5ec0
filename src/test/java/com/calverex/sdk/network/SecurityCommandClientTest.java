/*
 * getInstance must return one shared instance. doCommand, when the native reply is missing under
 * Robolectric, must return the text "value == null" rather than throw.
 */
package com.calverex.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityCommandClientTest {

    @Test
    public void aMissingNativeReplyComesBackAsText() {
        assertSame(SecurityCommandClient.getInstance(), SecurityCommandClient.getInstance());
        assertEquals("value == null", SecurityCommandClient.getInstance().doCommand("https://a.example/x"));
    }
}
