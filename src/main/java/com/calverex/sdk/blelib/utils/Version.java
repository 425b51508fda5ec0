/*
 * Both checks return true unconditionally, so branches guarded by them always run.
 */
package com.calverex.sdk.blelib.utils;

public class Version {
    public static boolean isHighLollipop() {
        return true;
    }

    public static boolean isMarshmallow() {
        return true;
    }
}
