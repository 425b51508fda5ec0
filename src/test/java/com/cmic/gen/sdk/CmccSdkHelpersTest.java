/*
 * Checks two small SDK helpers: the timestamp string must consist of exactly 17 digits, and
 * SsoConfig must return a stored string, or the supplied default for a key never stored.
 */
package com.cmic.gen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmic.gen.sdk.auth.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmccSdkHelpersTest {

    @Test
    public void timestampHas17DigitsAndSsoConfigKeepsValues() {
        // matches tests the whole string, so any separator or extra character fails.
        assertTrue(TimestampUtil.getTimestamp().matches("\\d{17}"));
        // The helper is obtained with the application before SsoConfig is touched.
        AuthHelper.getInstance(RuntimeEnvironment.getApplication());
        SsoConfig.putString2("k", "v");
        assertEquals("v", SsoConfig.getString2("k", null));
        // An unknown key returns the given default "d".
        assertEquals("d", SsoConfig.getString2("other", "d"));
    }
}
