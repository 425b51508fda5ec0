/*
 * Drives ScanHealthController directly with built events and explicit current times. The first
 * test covers enabling with a backlog of events that is replayed into results, recovery timing,
 * and update calls with an older number being refused. The second covers a pending stop request:
 * only a stop event with the requested command id confirms it, and the request lapses after the
 * window passed to the constructor. Each evaluate call takes the current time separately from the
 * event's own time.
 */
package com.calverex.smart.ble.bs.scanhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;

import java.util.List;

import org.junit.Test;

import unnamed.ScanHealthRequest;
import unnamed.ScanHealthResult;

public class ScanHealthControllerTest {
    /**
     * Builds a main-callback-channel event at the given elapsed time, tagged with the command id
     * that stop requests are matched against.
     */
    private static ScanHealthEvent event(ScanEventType type, long at, long commandId) {
        return ScanHealthEvent.builder(type, ScanChannel.CALLBACK_MAIN)
                .eventElapsedMs(at).commandId(commandId).build();
    }

    @Test
    public void enablingReplaysEventsAndOlderUpdatesAreRejected() {
        ScanHealthController controller = new ScanHealthController(1_000);
        // While the controller is disabled, evaluating a failure yields no result.
        assertNull(controller.evaluate(event(ScanEventType.ATTEMPT_FAILED, 10, 0), 10));

        // Three replayed events give two results, because the starting event yields none. The
        // second failure counts 2 in a row, and its duration is 2000 - 1000 = 1000 ms from the
        // first failure.
        ScanHealthController.SyncResult2 on = controller.update(true, 100, List.of(
                event(ScanEventType.ATTEMPT_FAILED, 1000, 0),
                event(ScanEventType.ATTEMPT_STARTING, 1500, 0),
                event(ScanEventType.ATTEMPT_FAILED, 2000, 0)), 2000);
        assertTrue(on.accepted && on.enabled);
        assertEquals(2, on.events.size());
        assertEquals(2, on.events.get(1).consecutiveFailures);
        assertEquals(1000, on.events.get(1).failureDurationMs);

        // Recovery duration runs from the first failure at 1000 to the confirmation at 4000,
        // giving 3000 ms.
        ScanHealthResult recovered = controller.evaluate(event(ScanEventType.ATTEMPT_CONFIRMED, 4000, 0), 4000);
        assertEquals(ScanHealthResult.Kind.RECOVERED, recovered.kind);
        assertEquals(3000, recovered.failureDurationMs);

        // The number 50 is below the 100 of the enabling update, so this disable is refused and
        // the controller stays on. The update with 200 is newer and is accepted.
        assertFalse(controller.update(false, 50, null, 5000).accepted);
        assertTrue(controller.isEnabled());
        assertTrue(controller.update(false, 200, null, 5000).accepted);
        assertNull(controller.evaluate(event(ScanEventType.ATTEMPT_FAILED, 6000, 0), 6000));
    }

    @Test
    public void stopRequestIsConfirmedByItsStopUntilItExpires() {
        ScanHealthController controller = new ScanHealthController(1_000);
        controller.update(true, 1, null, 1_000);
        // The first argument, 7, is the command id that a stop event must carry to confirm this
        // request.
        assertTrue(controller.handleRequest(ScanHealthRequest.stop(7, 0), 0).stopPending);
        // A stop event for command 8 does not match the pending request for 7, so it yields
        // nothing.
        assertNull(controller.evaluate(event(ScanEventType.ATTEMPT_STOPPED, 10, 8), 10));
        assertEquals(ScanHealthResult.Kind.STOP_CONFIRMED,
                controller.evaluate(event(ScanEventType.ATTEMPT_STOPPED, 20, 7), 20).kind);

        // With the 1_000 given to the constructor, this stop requested at 100 has lapsed by the
        // query at 1_100. A matching stop event afterwards is therefore ignored.
        controller.handleRequest(ScanHealthRequest.stop(9, 0), 100);
        assertFalse(controller.handleRequest(ScanHealthRequest.query(), 1_100).stopPending);
        assertNull(controller.evaluate(event(ScanEventType.ATTEMPT_STOPPED, 1_200, 9), 1_200));
    }
}
