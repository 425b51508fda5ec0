/*
 * Limits how many starts may happen within a sliding window of windowMs, using elapsed-time stamps
 * that the caller supplies. Each recorded start is a stamp in a deque with the oldest at the head.
 * Every query first prunes expired stamps from the head and then compares the remaining count with
 * maxStarts. inspect only reports, while tryAcquire reports and may record the current time, and
 * both return an immutable Decision snapshot. Public methods synchronize on the gate, so the deque
 * is only touched under that lock. The clock is never read here, so callers must pass
 * non-decreasing times.
 */
package com.calverex.sdk.blescan.reliability;

import java.util.ArrayDeque;
import java.util.Deque;

import unnamed.Tracer;

public final class CallbackStartGate {

    /**
     * Immutable result of one inspect or tryAcquire call. It holds the window state as it stood at
     * that call and is not updated afterwards.
     */
    public static final class Decision {
        private final boolean allowed;
        private final boolean wouldLimit;
        /**
         * Equals the queried time when the window is not full. When it is full, it is the oldest
         * stamp plus windowMs, which is the moment that stamp expires and a slot opens.
         */
        private final long nextAllowedElapsedMs;
        /**
         * Number of unexpired stamps after the call, counting a stamp that tryAcquire has just
         * recorded.
         */
        private final int startsInWindow;

        public Decision(boolean allowed,
                        boolean wouldLimit,
                        long nextAllowedElapsedMs,
                        int startsInWindow) {
            this.allowed = allowed;
            this.wouldLimit = wouldLimit;
            this.nextAllowedElapsedMs = nextAllowedElapsedMs;
            this.startsInWindow = startsInWindow;
        }

        /**
         * From inspect this is always the negation of wouldLimit. From tryAcquire it is false only
         * when the window was full and dryRun was true.
         */
        public boolean isAllowed() {
            boolean value = allowed;
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            return value;
        }

        /**
         * True when the window already held maxStarts stamps before this call, whether or not a
         * stamp was then recorded.
         */
        public boolean wouldLimit() {
            return wouldLimit;
        }

        /**
         * Lets a caller that was limited wait until this time; retrying any earlier finds the same
         * head stamp still in the window.
         */
        public long getNextAllowedElapsedMs() {
            long value = nextAllowedElapsedMs;
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            return value;
        }

        /**
         * Can exceed maxStarts, because tryAcquire with dryRun false records a stamp even when the
         * window is full.
         */
        public int getStartsInWindow() {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            int value = startsInWindow;
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            return value;
        }
    }

    /**
     * At least 1, as the constructor enforces. So whenever the count reaches this limit the deque
     * is non-empty, and peekFirst yields a stamp rather than null.
     */
    private final int maxStarts;
    /**
     * Width of the window in the caller's elapsed-time units, always positive.
     */
    private final long windowMs;
    /**
     * Start stamps in insertion order, oldest first. It grows only through tryAcquire and shrinks
     * only through prune and clear.
     */
    private final Deque<Long> starts = new ArrayDeque<Long>();

    /**
     * Rejects zero or negative limits with IllegalArgumentException. A zero maxStarts would make
     * every call limited with an empty deque, and a zero window would expire every stamp at once.
     */
    public CallbackStartGate(int maxStarts, long windowMs) {
        if (maxStarts <= 0) {
            throw new IllegalArgumentException("maxStarts must be > 0");
        }
        if (windowMs <= 0L) {
            throw new IllegalArgumentException("windowMs must be > 0");
        }
        this.maxStarts = maxStarts;
        this.windowMs = windowMs;
    }

    /**
     * Not synchronized itself; every shown caller holds the gate's lock. It removes only from the
     * head and stops at the first unexpired stamp, so it depends on stamps having been added in
     * non-decreasing order.
     */
    private void prune(long nowElapsedMs) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // For example, with windowMs=1000 and now=1100, windowStart is 100.
        long windowStart = nowElapsedMs - windowMs;
        // The boundary is inclusive: a stamp exactly windowMs old counts as expired. With stamps
        // [100, 400, 900] and now=1100, the 100 is removed and two remain, while at now=1050 all
        // three stay.
        while (!starts.isEmpty() && starts.peekFirst() <= windowStart) {
            starts.removeFirst();
        }
    }

    /**
     * Forgets all recorded starts, so the next query sees an empty window regardless of the time
     * passed.
     */
    public synchronized void clear() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        starts.clear();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Reports the current state without recording anything, though it does prune expired stamps as
     * a side effect.
     */
    public synchronized Decision inspect(long nowElapsedMs) {
        prune(nowElapsedMs);
        // With maxStarts=3 and stamps [100, 400, 900] at now=1050, the size is 3, so the window
        // counts as limited.
        boolean limited = starts.size() >= maxStarts;
        // In that example the result is 100+1000=1100, the time the oldest stamp expires. The
        // unboxing of peekFirst is only reached when the deque holds at least maxStarts stamps, so
        // it is never null.
        long nextAllowedElapsedMs = limited
                ? starts.peekFirst() + windowMs
                : nowElapsedMs;
        return new Decision(!limited, limited, nextAllowedElapsedMs, starts.size());
    }

    /**
     * Prunes before counting, so the result reflects only stamps still inside the window at
     * nowElapsedMs, and the pruning persists for later calls.
     */
    public synchronized int size(long nowElapsedMs) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        prune(nowElapsedMs);
        return starts.size();
    }

    /**
     * With dryRun false, a start is always recorded and allowed, and wouldLimit tells the caller
     * it went over the limit. With dryRun true, the start is recorded and allowed only if the
     * window has room; otherwise nothing is recorded and allowed is false.
     */
    public synchronized Decision tryAcquire(long nowElapsedMs, boolean dryRun) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        // Pruning must come first, or stamps that have already expired would still count against
        // the limit.
        prune(nowElapsedMs);
        boolean limited = starts.size() >= maxStarts;
        // This is computed before any new stamp is added, so it refers to the oldest pre-existing
        // stamp rather than the one about to be recorded.
        long nextAllowedElapsedMs = limited
                ? starts.peekFirst() + windowMs
                : nowElapsedMs;
        // The current time is skipped only for a dry run against a full window. In every other
        // case the stamp is appended, which keeps the deque ordered as long as times do not go
        // backwards.
        if (!(limited && dryRun)) {
            starts.addLast(nowElapsedMs);
        }
        // The result is false only in the limited dry-run case, the same case in which no stamp
        // was added above.
        boolean allowed = !limited || !dryRun;
        // The count is read after the possible append. For example, 2 stamps plus a recorded start
        // reports 3.
        Decision decision = new Decision(allowed, limited, nextAllowedElapsedMs, starts.size());
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        return decision;
    }
}
