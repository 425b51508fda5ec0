/*
 * Resolves a country ISO code for the device by asking one shared provider for several sources in
 * a fixed priority and returning the first non-empty answer. The public entry point
 * getCountryISOCode tries the provider's main code first. If that is null or empty, it hands over
 * to a private fallback that tries the SIM-based code and then the registration code, and returns
 * null when none yields text. Every step is logged under one tag, and the whole chain runs under
 * the singleton's lock, so calls through this entry point never overlap.
 */
package com.calverex.smart.android.common.countrycode;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import unnamed.Tracer;

/**
 * A single-constant enum makes INSTANCE the only object of this type, created when the class
 * initializes, so every caller shares one provider and one lock.
 */
public enum  CountryISOCodeUtil {
    INSTANCE;

    /**
     * Shared by every log line below, so one filter on this tag shows which source each lookup
     * reached.
     */
    private static final String TAG = "WifiCountryCode";

    /**
     * Built once together with INSTANCE and kept for the life of the process; all three lookup
     * sources are reached only through this one object.
     */
    private final ICountryISOCodeProvider countryISOCodeProvider = new CountryISOCodeProvider();

    static {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
    }

    /**
     * Second stage of the chain, reached only from getCountryISOCode after the main code came back
     * null or empty. It asks for the SIM code first and the registration code second, returning
     * the first value that TextUtils.isEmpty rejects as neither null nor "". For example, SIM
     * gives "" and registration gives "DE": the result is "DE". If SIM gives "US", the
     * registration source is never queried.
     */
    private String getWifiCountryISOFinal() {
        L.i(TAG, "[CountryISOCode]try get country iso code by sim");
        String wifiCountryCode = countryISOCodeProvider.getCountryISOCodeBySim();
        if (!TextUtils.isEmpty(wifiCountryCode)) {
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            return wifiCountryCode;
        }

        L.i(TAG, "[CountryISOCode]try get register country iso code");
        // The same local is reused, so the SIM value is dropped here. Only the registration answer
        // decides this step.
        wifiCountryCode = countryISOCodeProvider.getRegCountryISOCode();
        if (!TextUtils.isEmpty(wifiCountryCode)) {
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            return wifiCountryCode;
        }

        // Reached only when both fallback sources gave null or an empty string.
        L.i(TAG, "[CountryISOCode]get country code error");
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        // Callers get null, not an empty string, when no source produced a code, and must check
        // for it before use.
        return null;
    }

    /**
     * Synchronized on INSTANCE, so concurrent callers wait for one another and query the provider
     * one chain at a time. The sources are tried in this order: main, then SIM, then registration.
     * Given main "", SIM null and registration "FR", the call logs three attempts and returns
     * "FR".
     */
    public synchronized String getCountryISOCode() {
        L.i(TAG, "[CountryISOCode]try get main country iso code");
        String wifiCountryCode = countryISOCodeProvider.getMainCountryISOCode();
        // An empty string counts as missing, just like null, so a blank main code still falls
        // through to the other sources.
        if (!TextUtils.isEmpty(wifiCountryCode)) {
            return wifiCountryCode;
        }

        // The fallback that follows consults the SIM-based source and then the registration-based
        // source, whatever this log text names.
        L.i(TAG, "[CountryISOCode]try get country iso code by cache location");
        return getWifiCountryISOFinal();
    }
}
