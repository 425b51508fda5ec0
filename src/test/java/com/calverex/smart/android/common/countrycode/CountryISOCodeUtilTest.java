/*
 * Tests that CountryISOCodeUtil skips an empty network country, takes the SIM country in upper
 * case and returns null when no source has a value.
 */
package com.calverex.smart.android.common.countrycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CountryISOCodeUtilTest {
    /**
     * The default locale is saved here and restored after each test, since the test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstNonEmptySourceWins() {
        ShadowTelephonyManager telephony = Shadows.shadowOf((TelephonyManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // Locale.ROOT has an empty country, so the default locale adds nothing.
        Locale.setDefault(Locale.ROOT);
        telephony.setNetworkCountryIso("");
        telephony.setSimCountryIso("us");
        assertEquals("US", CountryISOCodeUtil.INSTANCE.getCountryISOCode());
        telephony.setSimCountryIso("");
        assertNull(CountryISOCodeUtil.INSTANCE.getCountryISOCode());
    }
}
