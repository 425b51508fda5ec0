/*
 * The sources of the device's country ISO code that CountryISOCodeUtil tries in turn.
 */
package com.calverex.smart.android.common.countrycode;

public interface ICountryISOCodeProvider {
    /** The country of the mobile network the device is on. */
    String getMainCountryISOCode();

    /** The country of the SIM card. */
    String getCountryISOCodeBySim();

    /** The country the device's user settings are registered for. */
    String getRegCountryISOCode();
}
