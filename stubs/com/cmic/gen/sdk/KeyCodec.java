/*
 * Stand-in for the CMCC login SDK's preference-key encoder: keys are stored under their Base64 form.
 */
package com.cmic.gen.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class KeyCodec {
    private KeyCodec() {
    }

    public static String encode(String key) {
        return Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
