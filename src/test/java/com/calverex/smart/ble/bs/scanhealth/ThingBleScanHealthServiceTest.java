/*
 * Runs the registered scan-health service against the shared ScanHealthDispatcher under
 * Robolectric. Each event is dispatched and then the main looper is idled, so whatever the service
 * posts there reaches the recording listener before the next assertion. One session reports a
 * failure and then a recovery, and is stopped. A second session is started with a 5 s limit and
 * ends in a single timeout report.
 */
package com.calverex.smart.ble.bs.scanhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.smart.bluet.api.scanhealth.ThingBleScanHealthListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.ScanHealthResult;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ThingBleScanHealthServiceTest {
    /**
     * Holds each report as kind:consecutiveFailures:failureDurationMs, or as the word timeout.
     */
    private final List<String> seen = new ArrayList<>();
    private final ThingBleScanHealthListener listener = new ThingBleScanHealthListener() {
        @Override
        public void onScanHealthResult(ScanHealthResult r) {
            seen.add(r.kind + ":" + r.consecutiveFailures + ":" + r.failureDurationMs);
        }

        @Override
        public void onScanHealthTimeout() {
            seen.add("timeout");
        }
    };

    /**
     * Sends one main-channel event through the dispatcher singleton and drains the main looper.
     */
    private static void dispatch(ScanEventType type, long at) {
        ScanHealthDispatcher.getInstance().dispatch(
                ScanHealthEvent.builder(type, ScanChannel.CALLBACK_MAIN).eventElapsedMs(at).build());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionReportsScanFailureAndRecoveryUntilStoppedOrTimedOut() {
        ThingBleScanHealthService service = (ThingBleScanHealthService)
                ServiceLocator.getService(ThingBleScanHealthService.class.getName());
        // whatever earlier tests left in the dispatcher's cache ends with Bluetooth off
        dispatch(ScanEventType.BLUETOOTH_OFF, 500);
        service.start(listener, 60_000);
        // The looper is drained and the list cleared after start, so anything reported at startup
        // is excluded from the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        seen.clear();

        dispatch(ScanEventType.ATTEMPT_FAILED, 1000);
        dispatch(ScanEventType.ATTEMPT_CONFIRMED, 4000);
        // Recovery reports 3000 ms, which is the confirmation at 4000 minus the failure at 1000.
        assertEquals(List.of("FAILING:1:0", "RECOVERED:1:3000"), seen);

        service.stop();
        // After stop, a new failure adds nothing to the two reports already seen.
        dispatch(ScanEventType.ATTEMPT_FAILED, 5000);
        assertEquals(2, seen.size());
        assertFalse(service.isRunning());

        service.start(listener, 5_000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        seen.clear();
        assertTrue(service.isRunning());
        // Six seconds of looper time passes the 5_000 given to start. The only report is then the
        // timeout, the failure dispatched afterwards is not reported, and the service is no longer
        // running.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        dispatch(ScanEventType.ATTEMPT_FAILED, 7000);
        assertEquals(List.of("timeout"), seen);
        assertFalse(service.isRunning());
    }
}
