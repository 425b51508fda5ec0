/*
 * Stand-in for the security SDK's arming modes, each with the value the SDK reports for it.
 */
package com.calverex.sdk.security.enums;

public enum ModeType {
    UNDEFINE(-1),
    MODE_DISARMED(0),
    MODE_STAY(1),
    MODE_AWAY(2),
    MODE_24HOUR(3);

    public final int value;

    ModeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
