/*
 * Pins down three scan reliability rules by building each rule object directly and checking its
 * answers: how a platform failure code is classified by lifecycle stage and elapsed time, how the
 * operation ledger publishes rate-window events as starts pile up inside a 30 second window, and
 * when a scan command counts as validly owned.
 */
package com.calverex.sdk.blelib.search.reliability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules that a scan attempt is judged by: failure classes, the start-rate ledger, ownership. */
public class ScanAttemptRulesTest {

    @Test
    public void registrationFailureIsClassifiedByStageAndElapsedTime() {
        ScanFailureClassifier classifier = new ScanFailureClassifier();

        // Code 2 in the STARTING stage after only 100 ms counts as a fast, registration-stage
        // rejection that suggests retrying later.
        ScanFailureClassifier.Classification fast = classifier.classify(2, ScanLifecycle.STARTING, 100L);
        assertEquals(ScanTimingBucket.FAST_REJECT_LIKE, fast.getTimingBucket());
        assertEquals(ScanFailureReason.REGISTRATION_REJECTED, fast.getFailureReason());
        assertEquals(ScanSuggestedAction.RETRY_LATER, fast.getSuggestedAction());

        // The same stage and code after 2000 ms become a registration timeout, which points at
        // permissions or settings rather than a retry.
        ScanFailureClassifier.Classification slow = classifier.classify(2, ScanLifecycle.STARTING, 2000L);
        assertEquals(ScanFailureReason.REGISTRATION_TIMEOUT, slow.getFailureReason());
        assertEquals(ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS, slow.getSuggestedAction());

        // Once the scan is confirmed active, code 2 is a runtime scan manager error, even with the
        // short 100 ms elapsed.
        ScanFailureClassifier.Classification runtime = classifier.classify(2, ScanLifecycle.ACTIVE_CONFIRMED, 100L);
        assertFalse(runtime.isRegistrationPhase());
        assertEquals(ScanFailureReason.RUNTIME_SCAN_MANAGER_ERROR, runtime.getFailureReason());
    }

    @Test
    public void fifthStartInWindowIsRiskSixthExceedsSeventhIsQuiet() {
        List<ScanHealthEvent> published = new ArrayList<>();
        // The ledger uses a 30 000 ms window, and each event it publishes lands in the list.
        ScanOperationLedger ledger = new ScanOperationLedger(30_000L, 5, 1, 2, "app", true, published::add);
        // Seven starts 1000 ms apart, at 1000 to 7000 ms, all fall inside one window, so only two
        // events are expected: a risk event and then an exceeded event.
        for (int i = 1; i <= 7; i++) {
            ledger.recordStart(ScanChannel.CALLBACK_MAIN, i, 1000L * i, null);
        }
        assertEquals(2, published.size());
        assertEquals(ScanEventType.RATE_WINDOW_RISK, published.get(0).getEventType());
        assertEquals(ScanEventType.RATE_WINDOW_EXCEEDED, published.get(1).getEventType());
        // At 7000 ms all seven starts are counted; at 40 000 ms even the latest start, made at
        // 7000 ms, is more than 30 000 ms old, so the count drops to zero.
        assertEquals(7, ledger.snapshot(7000L).getRawCallbackStartCount30s());
        assertEquals(0, ledger.snapshot(40_000L).getRawCallbackStartCount30s());
    }

    @Test
    public void onlyLegacyStartsMayCarryCommandIdZero() {
        // Command id zero is valid only for a LEGACY start, and withCommandId(3) gives a NO_RESULT
        // command a nonzero id that makes it valid.
        assertTrue(ScanAttemptCommand.builder().commandId(0L).startReason(ScanStartReason.LEGACY).build()
                .hasValidOwnership());
        assertFalse(ScanAttemptCommand.builder().commandId(0L).startReason(ScanStartReason.NO_RESULT).build()
                .hasValidOwnership());
        assertTrue(ScanAttemptCommand.builder().commandId(0L).startReason(ScanStartReason.NO_RESULT).build()
                .withCommandId(3L).hasValidOwnership());
    }
}
