/*
 * Spot-checks the static continuation policy: while a scan is running, a commit is blocked unless
 * the second flag is set, and drain eligibility holds for one flag combination and fails for
 * another.
 */
package com.calverex.sdk.blescan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScanRequestContinuationPolicyTest {

    @Test
    public void runningScanBlocksCommitOnlyWithoutAutoStop() {
        assertTrue(ScanRequestContinuationPolicy.isCommitBlocked(true, false, false, false));
        assertFalse(ScanRequestContinuationPolicy.isCommitBlocked(true, true, false, false));
        assertTrue(ScanRequestContinuationPolicy.isDrainEligible(true, true, false, true, true));
        assertFalse(ScanRequestContinuationPolicy.isDrainEligible(true, true, true, false, false));
    }
}
