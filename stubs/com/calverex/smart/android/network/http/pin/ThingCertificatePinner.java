/*
 * Stand-in for the network SDK's certificate pinning: the maker's certificate pins can't be had
 * here, so it pins nothing (null: the client keeps the platform's trust checks).
 */
package com.calverex.smart.android.network.http.pin;

import okhttp3.CertificatePinner;

public class ThingCertificatePinner {
    public CertificatePinner createPinner() {
        return null;
    }
}
