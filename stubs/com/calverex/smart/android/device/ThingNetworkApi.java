/*
 * Stand-in for the device SDK's LAN frame encryption (protocol 3.3): AES/ECB/PKCS5 under the given
 * key, or under the local key (ThingNetworkInterface.setSecurityContent, its first 16 bytes) when
 * none is given. Data that can't be decrypted gives null.
 */
package com.calverex.smart.android.device;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ThingNetworkApi {
    private ThingNetworkApi() {
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] raw = key != null ? key.getBytes(StandardCharsets.UTF_8) : ThingNetworkInterface.getSecurityContent();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(raw, 16), "AES"));
        return cipher;
    }

    public static byte[] encryptAesData(String data, String key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] parseAesData(byte[] data, String key) {
        try {
            return data == null ? null : cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
