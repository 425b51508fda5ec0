/*
 * Checks how RTCPushMessageReceiver routes call pushes. The call JSON is URL-encoded into a
 * thingSmart deep link, and the link is encoded again as the push content. A screen_ipc push
 * starts an intent that carries the screen camera route URL and the parsed call in its params
 * bundle. A passive_call push with the flag set opens ScreenCameraActivity directly. An unknown
 * business type is rejected.
 */
package com.calverex.smart.camera.panelimpl.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.pushcenter.bean.PushCenterBean;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RTCPushMessageReceiverTest {

    /**
     * Builds a push for session s1 of the given business type, with the flag passed through as the
     * second PushCenterBean argument.
     */
    private static PushCenterBean push(String bizType, boolean fromMqtt) throws Exception {
        String json = "{\"sessionId\":\"s1\",\"event\":\"call\",\"extra\":{\"bizType\":\"" + bizType + "\"}}";
        String link = "thingSmart://call?param=" + URLEncoder.encode(json, "UTF-8");
        return new PushCenterBean(URLEncoder.encode(link, "UTF-8"), fromMqtt);
    }

    @Test
    public void screenCameraPushOpensTheCallByHomeOrCallModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RTCPushMessageReceiver receiver = RTCPushMessageReceiver.getInstance();

        assertTrue(receiver.parser(push("screen_ipc", false), null));
        Intent home = shadowOf(app).getNextStartedActivity();
        // The screen_ipc call is handed off as a route URL plus a params bundle rather than as a
        // direct activity start.
        assertEquals("thingSmart://screen_camera_rtc", home.getStringExtra("url"));
        // The call rebuilt from the push keeps its session id and business type.
        ThingCall call = home.getBundleExtra("params").getParcelable("thing_call");
        assertEquals("s1", call.getSessionId());
        assertEquals("screen_ipc", call.getBizType());

        assertTrue(receiver.parser(push("passive_call", true), null));
        Intent callIn = shadowOf(app).getNextStartedActivity();
        // passive_call opens ScreenCameraActivity by class, with the call as a parcelable extra.
        assertEquals(ScreenCameraActivity.class.getName(), callIn.getComponent().getClassName());
        ThingCall incoming = callIn.getParcelableExtra("thing_call");
        assertEquals("passive_call", incoming.getBizType());

        // An unknown business type returns false, so the push is left unhandled.
        assertFalse(receiver.parser(push("x", false), null));
    }
}
