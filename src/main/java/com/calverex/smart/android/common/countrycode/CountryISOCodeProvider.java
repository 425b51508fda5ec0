/*
 * Reads the country ISO codes from the telephony service (network and SIM) and from the device's
 * locale, upper-cased; "" where a source has none.
 */
package com.calverex.smart.android.common.countrycode;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.util.Locale;

/**
 * Looks up the telephony service again on every call and never returns null: any missing source
 * gives "".
 */
public class CountryISOCodeProvider implements ICountryISOCodeProvider {

    private TelephonyManager telephony() {
        Context context = ThingSmartSdk.getApplication();
        // Null when the SDK has no application context; the callers turn that into "".
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String upper(String code) {
        // Locale.ROOT keeps the upper-casing independent of the device language, so "in" always
        // becomes "IN" even under a Turkish locale, whose own rules would give a dotted capital I.
        return code == null ? "" : code.toUpperCase(Locale.ROOT);
    }

    @Override
    public String getMainCountryISOCode() {
        TelephonyManager telephony = telephony();
        // The network country can be empty, for example with no mobile network, and "" then passes
        // through unchanged.
        return telephony == null ? "" : upper(telephony.getNetworkCountryIso());
    }

    @Override
    public String getCountryISOCodeBySim() {
        TelephonyManager telephony = telephony();
        return telephony == null ? "" : upper(telephony.getSimCountryIso());
    }

    @Override
    public String getRegCountryISOCode() {
        // Reads the default locale, not telephony. A locale with a language but no country, such
        // as "en", gives "".
        return upper(Locale.getDefault().getCountry());
    }
}
