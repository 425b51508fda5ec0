/*
 * Identifiers of this install and device. The two random ids are made once per install and kept
 * in the app's preferences; the device id is Android's id for the app on this device.
 */
package com.calverex.smart.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

import unnamed.ServiceLocator;

public final class PhoneUtil {
    private static final String PREFS = "phone_util";

    private PhoneUtil() {
    }

    public static String getRandomId1() {
        return randomId("random_id_1");
    }

    public static String getRandomId2() {
        return randomId("random_id_2");
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : randomId("device_id");
    }

    private static synchronized String randomId(String key) {
        SharedPreferences prefs = ServiceLocator.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
