/*
 * Stand-in for the hardware SDK's frame builder (obfuscated name kept, as its callers use it): a frame of a kind around JSON text.
 */
package com.calverex.sdk.hardware;

import com.calverex.smart.android.hardware.bean.ThingFrame;

import java.nio.charset.StandardCharsets;

public final class dbqqppp {
    private dbqqppp() {
    }

    public static ThingFrame bdpdqbp(int type, String json) {
        return new ThingFrame(type, json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
    }
}
