/*
 * Tests that ThingNetworkMonitor turns call response times into a network quality and that a DNS
 * failure holds it at OFFLINE until a network-available event. Calls go straight into the
 * monitor's response and failure hooks with back-dated start times. The observer's latest value is
 * read after the main looper has delivered notifications.
 */
package com.calverex.smart.android.network.manager;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.base.event.ThingEventBus;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThingNetworkMonitorTest {

    /**
     * The request is never sent; it only gives the calls and the response a target.
     */
    private static final Request REQUEST = new Request.Builder().url("http://127.0.0.1/api.json").build();
    private static final Response RESPONSE = new Response.Builder().request(REQUEST)
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").build();

    /** Twice a batch, so that the last batch holds only these calls whatever an earlier call left. */
    private static void answerCalls(Call call, long rttMs) {
        for (int i = 0; i < 16; i++) {
            // A start time rttMs before now makes each call measure about rttMs.
            ThingNetworkMonitor.onResponseHeadersEnd(call, System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(rttMs), RESPONSE);
        }
    }

    private static ThingSmartNetworkQuality last(List<ThingSmartNetworkQuality> seen) {
        ShadowLooper.idleMainLooper();
        return seen.get(seen.size() - 1);
    }

    @Test
    public void callTimesSetTheQualityAndDnsFailureHoldsOfflineUntilTheNetworkIsBack() {
        List<ThingSmartNetworkQuality> seen = new ArrayList<>();
        ThingNetworkMonitor.INSTANCE.addObserver((now, before) -> seen.add(now));
        Call call = ThingSmartNetWork.getOkHttpClient().newCall(REQUEST);
        // The Application started the monitor on the SDK's event bus.
        ThingEventBus.getDefault().post(new NetWorkStatusEventModel(false));
        ThingEventBus.getDefault().post(new NetWorkStatusEventModel(true));
        // Going offline and back leaves the quality UNKNOWN until calls are measured.
        assertEquals(ThingSmartNetworkQuality.UNKNOWN, last(seen));

        // 100 ms per call rates EXCELLENT and 1200 ms rates POOR.
        answerCalls(call, 100);
        assertEquals(ThingSmartNetworkQuality.EXCELLENT, last(seen));
        answerCalls(call, 1200);
        assertEquals(ThingSmartNetworkQuality.POOR, last(seen));

        // After this DNS failure even 100 ms calls leave the quality OFFLINE.
        ThingNetworkMonitor.onCallFailed(call, System.nanoTime(), new UnknownHostException("cloud"));
        answerCalls(call, 100);
        assertEquals(ThingSmartNetworkQuality.OFFLINE, last(seen));
        ThingEventBus.getDefault().post(new NetWorkStatusEventModel(true));
        assertEquals(ThingSmartNetworkQuality.UNKNOWN, last(seen));
    }
}
