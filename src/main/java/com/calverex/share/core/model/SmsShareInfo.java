/*
 * Packs a phone number and message text into a ShareData aimed at the SMS platform. Each value
 * goes under one of the two string keys in Key, and whoever reads the data must use those same
 * keys to get them back.
 */
package com.calverex.share.core.model;

import unnamed.ShareData;
import unnamed.SharePlatform;
import unnamed.Tracer;

public class SmsShareInfo {
    public interface Key {
        String MOBILE = "MOBILE";
        String CONTENT = "CONTENT";
    }

    public static ShareData buildSmsShare(String mobile, String content) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        // Neither value is checked here, so whatever the builder does with null or empty strings
        // applies unchanged.
        return new ShareData.Builder(SharePlatform.SMS)
                .putString(Key.MOBILE, mobile)
                .putString(Key.CONTENT, content)
                .build();
    }
}
