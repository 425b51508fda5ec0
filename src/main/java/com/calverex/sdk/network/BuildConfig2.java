/*
 * Holds fixed build constants: a release build with debugging turned off.
 */
package com.calverex.sdk.network;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.calverex.smart.bouncycastle";
    public static final String BUILD_TYPE = "release";
}
