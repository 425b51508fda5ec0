/*
 * Drives the shared BluetoothLESearcher against Robolectric's Bluetooth shadows, with its worker
 * handler on the main looper so that idling the main looper runs its work. A health listener
 * records each event type plus any failure reason, and the search response records its callbacks.
 * Four cases follow: adapter off, a recovery attempt that fails at start, a scan the platform
 * fails, and a scan cut off by a Bluetooth-off broadcast. The listener is removed in finally
 * because the dispatcher is shared.
 */
package com.calverex.sdk.blelib.search.le;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.blelib.search.SearchResult;
import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.blelib.search.response.BluetoothSearchResponse;
import com.calverex.sdk.blelib.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLESearcherTest {
    /**
     * The order in which the search response's callbacks fire.
     */
    private final List<String> calls = new ArrayList<>();
    private final BluetoothSearchResponse response = new BluetoothSearchResponse() {
        @Override public void onSearchStarted() { calls.add("started"); }
        @Override public void onDeviceFounded(SearchResult device) { calls.add("found"); }
        @Override public void onSearchStopped() { calls.add("stopped"); }
        @Override public void onSearchCanceled() { calls.add("canceled"); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leScanAttemptsReportTheirOutcomeAsHealthEvents() {
        BluetoothLESearcher searcher = BluetoothLESearcher.getInstance();
        // a Bluetooth broadcast in an earlier test may have given the scanner its own worker thread
        ReflectionHelpers.setField(searcher, "workerHandler", null);
        // With a main-looper handler attached, posted scan work runs whenever idle() is called.
        searcher.attachWorkerHandler(new Handler(Looper.getMainLooper()));
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
        List<String> events = new ArrayList<>();
        // A NONE failure reason is left off, so entries read "TYPE" or "TYPE:REASON".
        ScanHealthDispatcher.Listener listener = e -> events.add(e.getEventType()
                + (e.getFailureReason() == ScanFailureReason.NONE ? "" : ":" + e.getFailureReason()));
        ScanHealthDispatcher.getInstance().registerListener(listener);
        try {
            shadowOf(adapter).setEnabled(false);
            // With the adapter off the search is canceled at once, with no started callback.
            searcher.startLeScanBluetooth(2, response);
            assertEquals(List.of("canceled"), calls);

            shadowOf(adapter).setEnabled(true);
            searcher.onBluetoothStateChanged(true);
            searcher.startScanAttempt(ScanAttemptCommand.builder().commandId(0)
                    .startReason(ScanStartReason.ERROR_RECOVERY).build(), null);
            idle();
            // This direct recovery attempt is expected to emit only a START_EXCEPTION failure.
            assertEquals(List.of("ATTEMPT_FAILED:START_EXCEPTION"), events);

            events.clear();
            calls.clear();
            searcher.startLeScanBluetooth(2, response);
            idle();
            // The scan registered one callback with the shadow scanner. The test takes it to
            // report a failure as the platform would.
            ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner())
                    .getScanCallbacks().iterator().next();
            // Failure code 2 is expected to appear as REGISTRATION_REJECTED, after which the
            // attempt is stopped and the response sees canceled after started.
            callback.onScanFailed(2);
            idle();
            assertEquals(List.of("ATTEMPT_STARTING", "ATTEMPT_START_RETURNED",
                    "ATTEMPT_FAILED:REGISTRATION_REJECTED", "ATTEMPT_STOPPED"), events);
            assertEquals(List.of("started", "canceled"), calls);

            events.clear();
            calls.clear();
            searcher.startLeScanBluetooth(2, response);
            idle();
            // A STATE_OFF broadcast clears the running attempt with reason BLUETOOTH_OFF, and the
            // search again ends with canceled.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            idle();
            assertEquals("ATTEMPT_CLEARED_BY_BLUETOOTH_OFF:BLUETOOTH_OFF", events.get(events.size() - 1));
            assertEquals(List.of("started", "canceled"), calls);
        } finally {
            // Removing the listener keeps it from collecting events from later tests that share
            // the dispatcher.
            ScanHealthDispatcher.getInstance().unregisterListener(listener);
        }
    }
}
