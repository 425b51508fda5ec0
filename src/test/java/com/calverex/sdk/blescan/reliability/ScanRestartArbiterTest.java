/*
 * Drives the process-wide scan restart arbiter end to end under Robolectric, with the LE
 * searcher's work posted to the main looper so that virtual time controls every step. A listener
 * collects the start reason of each owned ATTEMPT_STARTING event and marks confirmation attempts.
 * The test walks the circuit through an initial start, a fast registration failure that makes it
 * SUSPECT and leads to one confirmation attempt, a second failure that opens it, and a cooldown
 * that ends in a half-open probe. It then shuts down, and the completion callback runs on a later
 * looper turn, once no physical scan is running.
 */
package com.calverex.sdk.blescan.reliability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.blelib.search.le.BluetoothLESearcher;
import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.utils.BluetoothUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanRestartArbiterTest {

    /**
     * Advances the main looper's virtual clock and runs every task that falls due within the given
     * time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Fails the scanner's one live attempt with the given platform code. */
    private static void failLiveAttempt(int code) {
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
        // Takes the first callback registered with the shadow scanner.
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        callback.onScanFailed(code);
        // Runs the work that the failure posted to the main looper.
        idleFor(0);
    }

    @Test
    public void fastRegistrationRejectIsConfirmedOnceThenProbedAndShutdownStopsFirst() {
        // a Bluetooth broadcast in an earlier test may have given the scanner its own worker thread
        ReflectionHelpers.setField(BluetoothLESearcher.getInstance(), "workerHandler", null);
        // Pins the searcher's work to the main looper so that idleFor can drive it.
        BluetoothLESearcher.getInstance().attachWorkerHandler(new Handler(Looper.getMainLooper()));
        // Enables the adapter and broadcasts STATE_ON so the arbiter sees Bluetooth as on.
        shadowOf(BluetoothUtils.getBluetoothAdapter()).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idleFor(0); // the process's one arbiter may still hold an earlier test's Bluetooth off
        List<String> starts = new ArrayList<>();
        ScanHealthDispatcher.Listener listener = e -> {
            // A command id above zero keeps only commands the arbiter owns and skips id-zero
            // starts, which only legacy starts may have.
            if (e.getEventType() == ScanEventType.ATTEMPT_STARTING && e.getCommandId() > 0) {
                starts.add(e.getStartReason() + (e.isConfirmationAttempt() ? "+confirm" : ""));
            }
        };
        ScanHealthDispatcher.getInstance().registerListener(listener);
        ScanRestartArbiter arbiter = BluetoothLESearcherDriver.arbiter();
        try {
            arbiter.requestScan(2);
            // 1500 ms of virtual time lets the initial start happen.
            idleFor(1_500);
            assertEquals(List.of("INITIAL"), starts);

            // Code 2 on an attempt that has only just started is a fast registration rejection,
            // which moves the circuit to SUSPECT.
            failLiveAttempt(2);
            assertEquals(ScanCircuitState.SUSPECT, arbiter.getCircuitState());
            // The single confirmation attempt starts within the next 2000 ms.
            idleFor(2_000);
            assertEquals(List.of("INITIAL", "ERROR_CONFIRMATION+confirm"), starts);

            // A second failure confirms the fault and opens the circuit.
            failLiveAttempt(2);
            assertEquals(ScanCircuitState.OPEN, arbiter.getCircuitState());
            // No start happens during the first 20 000 ms of the open state.
            idleFor(20_000);
            assertEquals(2, starts.size());
            // By 32 000 ms after opening, the cooldown has passed and a HALF_OPEN_COOLDOWN probe
            // has started.
            idleFor(12_000);
            assertEquals(List.of("INITIAL", "ERROR_CONFIRMATION+confirm", "HALF_OPEN_COOLDOWN"), starts);
            assertEquals(ScanCircuitState.HALF_OPEN, arbiter.getCircuitState());

            boolean[] done = new boolean[1];
            // The callback records whether scanning had stopped at the moment it ran.
            arbiter.shutdown(() -> done[0] = !arbiter.isPhysicallyScanning());
            // Shutdown finishes asynchronously, so nothing has run before the looper turns.
            assertFalse(done[0]);
            idleFor(0);
            assertTrue(done[0]);
            // Shutting down starts no new attempt.
            assertEquals(3, starts.size());
        } finally {
            // The dispatcher is a singleton, so the listener is removed even when an assertion
            // fails.
            ScanHealthDispatcher.getInstance().unregisterListener(listener);
        }
    }
}
