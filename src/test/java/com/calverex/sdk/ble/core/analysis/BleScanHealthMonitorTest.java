/*
 * Feeds a scan failure, a recovery start and its confirmation through the shared
 * ScanHealthDispatcher. It then checks what BleScanHealthMonitor reports to the log plug-in. The
 * expected reports are an error record naming the registration phase, then a recovery record with
 * the time taken to recover, both under one incident id. The test polls the plug-in's event list
 * because the reports need not be there when the dispatch calls return.
 */
package com.calverex.sdk.ble.core.analysis;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.interior.log.ThingLogPlugin;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BleScanHealthMonitorTest {

    /**
     * Builds an event on the main callback channel with attempt, command and timestamp set. Each
     * caller adds the fields its event type needs.
     */
    private static ScanHealthEvent.Builder event(ScanEventType type, long attempt, long command, long at) {
        return ScanHealthEvent.builder(type, ScanChannel.CALLBACK_MAIN)
                .attemptId(attempt).commandId(command).eventElapsedMs(at);
    }

    @Test
    public void failureThenConfirmedRetryReachesLogPluginAsErrorAndRecovery() throws Exception {
        // the process-wide tracker starts over: earlier tests' scans leave failures and reports
        BleScanHealthMonitor.setEnabled(false, false);
        BleScanHealthMonitor.setEnabled(true, true);
        ScanHealthDispatcher dispatcher = ScanHealthDispatcher.getInstance();
        dispatcher.dispatch(event(ScanEventType.ATTEMPT_FAILED, 1, 1, 1000)
                .lifecycle(ScanLifecycle.STARTING).platformErrorCode(2)
                .failureReason(ScanFailureReason.REGISTRATION_REJECTED).build());
        // The retry is a new attempt, 2, started for error recovery at 2000 ms.
        dispatcher.dispatch(event(ScanEventType.ATTEMPT_STARTING, 2, 2, 2000)
                .startReason(ScanStartReason.ERROR_RECOVERY).attemptStartElapsedMs(2000).build());
        dispatcher.dispatch(event(ScanEventType.ATTEMPT_CONFIRMED, 2, 2, 4000)
                .confidence(ScanConfidence.CONFIRMED).build());
        // Runs any main-looper work queued by the dispatches.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ThingLogPlugin plugin = (ThingLogPlugin) PluginManager.service(IThingLogPlugin.class);
        List<Map<String, Object>> reports = null;
        // Waits up to about five seconds (500 × 10 ms) for both reports to appear.
        for (int i = 0; i < 500; i++) {
            reports = plugin.getEvents();
            if (reports.size() >= 2) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(2, reports.size());
        assertEquals("error", reports.get(0).get("record_kind"));
        // The REGISTRATION_REJECTED failure during STARTING is expected to be reported with
        // failure phase "registration".
        assertEquals("registration", reports.get(0).get("failure_phase"));
        assertEquals("recovery", reports.get(1).get("record_kind"));
        // Recovery runs from the failure at 1000 ms to the confirmation at 4000 ms: 4000 − 1000 =
        // 3000 ms.
        assertEquals(3000L, reports.get(1).get("recovery_duration_ms"));
        // A shared incident id ties the recovery to the failure it ends.
        assertEquals(reports.get(0).get("incident_id"), reports.get(1).get("incident_id"));
    }
}
