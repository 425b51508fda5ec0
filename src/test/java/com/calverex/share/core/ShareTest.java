/*
 * Checks two share paths under Robolectric. An SMS share must start an ACTION_SENDTO intent with
 * data smsto plus the number and the text as sms_body. A QQ share on a device without QQ must
 * answer its callback with code 10000.
 */
package com.calverex.share.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverex.share.api.ShareCallback;
import com.calverex.share.core.model.SmsShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareData;
import unnamed.SharePlatform;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void smsOpensTheMessagingAppAndQqWithoutTheAppFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmsShare.INSTANCE.share(activity, SmsShareInfo.buildSmsShare("138", "hi"), null);
        // getNextStartedActivity removes and returns the oldest recorded intent, so this is the
        // SMS share's intent.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:138", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));

        List<String> results = new ArrayList<>();
        // init runs before share. The Robolectric package manager has no QQ app, so share reports
        // through onError.
        TencentShare.INSTANCE.init(activity, "qq-app");
        TencentShare.INSTANCE.share(activity, new ShareData.Builder(SharePlatform.QQ).putString("TITLE", "t").build(),
                new ShareCallback() {
                    public void onSuccess() { results.add("ok"); }
                    public void onError(int code, String msg) { results.add(code + " " + msg); }
                    public void onCancel() { results.add("cancel"); }
                });
        // Every callback appends to the list, so an extra onSuccess or onCancel, or a second
        // error, would fail this equality.
        assertEquals(List.of("10000 QQ is not installed"), results);
    }
}
