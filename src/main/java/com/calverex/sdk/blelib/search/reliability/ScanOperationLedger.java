/*
 * Keeps an in-memory ledger of BLE scan starts and stops per channel, counts them over a rolling
 * window, and turns a rising start count into risk events. Every recording method first prunes
 * expired entries, then builds a Snapshot from three collections: rawStarts (every start),
 * completedStarts (starts that were later stopped) and ongoing (started but not yet stopped or
 * rejected). The instance monitor guards those collections and the published alert level. Risk
 * events are created under that lock, queued, and published after it is released by one draining
 * thread at a time, so a publisher can call back into the ledger without blocking other recorders.
 */
package com.calverex.sdk.blelib.search.reliability;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 进程内 BLE 扫描启动/停止记录，按滚动窗口统计次数，并在超过阈值时发布风险事件。
 */
public final class ScanOperationLedger {

    /**
     * Length of the rolling window in milliseconds. Snapshot counts named ...30s cover whatever
     * windowMs the ledger was built with, which is this value for the default constructor.
     */
    public static final long DEFAULT_WINDOW_MS = 30_000L;

    /**
     * A start is tagged as within the background transition when the app state is known and its
     * background transition age is in [0, 10000) ms.
     */
    public static final long BACKGROUND_TRANSITION_WINDOW_MS = 10_000L;

    /**
     * Raw start count at which the first risk event is raised; any count above it raises the
     * second, higher level.
     */
    public static final int AOSP_RISK_THRESHOLD = 5;

    /**
     * 发布风险事件；抛出的 RuntimeException 会被忽略。
     */
    public interface RiskEventPublisher {
        /**
         * Runs outside the ledger lock, so an implementation may record scans on this ledger
         * again; the drain loop swallows only RuntimeException.
         */
        void publish(@NonNull ScanHealthEvent event);
    }

    /**
     * Source of nextOperationId; it starts at 0, so the first id handed out is 1.
     */
    private final AtomicLong generatedOperationId = new AtomicLong();
    private final long windowMs;
    private final int riskThreshold;
    private final int uid;
    private final int pid;
    private final String processName;
    private final boolean publishRiskEvents;
    private final RiskEventPublisher riskEventPublisher;
    /**
     * Every start in the window, appended in call order. Pruning only trims the head, so it relies
     * on the elapsed times passed to recordStart never going backwards.
     */
    private final Deque<Operation> rawStarts = new ArrayDeque<>();
    /**
     * Stopped operations, appended in stop order, which need not match start order, so pruning
     * scans the whole deque instead of only the head.
     */
    private final Deque<Operation> completedStarts = new ArrayDeque<>();
    /**
     * Operations that were started but not stopped or rejected. They are not windowed and count
     * toward the ongoing totals until removed, however old they are.
     */
    private final Map<OperationKey, Operation> ongoing = new HashMap<>();
    /**
     * Events created under the lock and waiting for the current drainer to publish them.
     */
    private final Deque<ScanHealthEvent> pendingRiskEvents = new ArrayDeque<>();
    /**
     * 已发布的最高告警级别；原始窗口计数降到阈值以下时归零。
     */
    private int publishedRawAlertLevel;
    /**
     * True while one thread is inside drainRiskEvents. It is set and cleared only under the
     * monitor, so any other thread only enqueues.
     */
    private boolean drainingRiskEvents;

    /**
     * Production wiring: real uid, pid and process name, publishing enabled, and events forwarded
     * to the ScanHealthDispatcher singleton.
     */
    public ScanOperationLedger() {
        this(DEFAULT_WINDOW_MS,
                AOSP_RISK_THRESHOLD,
                android.os.Process.myUid(),
                android.os.Process.myPid(),
                resolveProcessName(),
                true,
                new RiskEventPublisher() {
                    @Override
                    public void publish(@NonNull ScanHealthEvent event) {
                        ScanHealthDispatcher.getInstance().dispatch(event);
                    }
                });
    }

    /**
     * processName 固定为 "UNKNOWN"。
     */
    public ScanOperationLedger(long windowMs,
                               int riskThreshold,
                               int uid,
                               int pid,
                               boolean publishRiskEvents) {
        this(windowMs, riskThreshold, uid, pid, "UNKNOWN", publishRiskEvents);
    }

    /**
     * Same as the full constructor, with events forwarded to the ScanHealthDispatcher singleton.
     */
    public ScanOperationLedger(long windowMs,
                               int riskThreshold,
                               int uid,
                               int pid,
                               @Nullable String processName,
                               boolean publishRiskEvents) {
        this(windowMs,
                riskThreshold,
                uid,
                pid,
                processName,
                publishRiskEvents,
                new RiskEventPublisher() {
                    @Override
                    public void publish(@NonNull ScanHealthEvent event) {
                        ScanHealthDispatcher.getInstance().dispatch(event);
                    }
                });
    }

    public ScanOperationLedger(long windowMs,
                               int riskThreshold,
                               int uid,
                               int pid,
                               @Nullable String processName,
                               boolean publishRiskEvents,
                               @NonNull RiskEventPublisher riskEventPublisher) {
        // A zero or negative window or threshold is rejected before any field is assigned; every
        // other constructor ends up here.
        if (windowMs <= 0L || riskThreshold <= 0) {
            throw new IllegalArgumentException("invalid scan operation ledger");
        }
        if (riskEventPublisher == null) {
            throw new IllegalArgumentException("riskEventPublisher == null");
        }
        this.windowMs = windowMs;
        this.riskThreshold = riskThreshold;
        this.uid = uid;
        this.pid = pid;
        // A null or empty name is stored as "UNKNOWN", so snapshots and events never carry a null
        // name.
        this.processName = processName == null || processName.length() == 0 ? "UNKNOWN" : processName;
        this.publishRiskEvents = publishRiskEvents;
        this.riskEventPublisher = riskEventPublisher;
    }

    /**
     * The holder class is initialized on the first call, so the shared ledger and its process-name
     * lookup are created lazily and only once.
     */
    public static ScanOperationLedger getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Thread-safe, and unique within this ledger only. OperationKey pairs the id with a channel,
     * so the same number on two channels names two different operations.
     */
    public long nextOperationId() {
        return generatedOperationId.incrementAndGet();
    }

    /**
     * Reads the app state at the same elapsedRealtime that stamps the start, so the background
     * transition age lines up with the start time.
     */
    public Snapshot recordStart(@NonNull ScanChannel channel, long operationId) {
        long elapsedMs = SystemClock.elapsedRealtime();
        ScanAppStateTracker.Snapshot app
                = ScanAppStateTracker.getInstance().snapshot(elapsedMs);
        return recordStart(channel, operationId, elapsedMs,
                new AppObservation(app.isKnown(),
                        app.isForeground(),
                        app.getBackgroundTransitionAgeMs()));
    }

    /**
     * For a start that was recorded and then rejected: it stops counting as ongoing but stays in
     * the raw window.
     */
    public Snapshot recordStartRejected(@NonNull ScanChannel channel, long operationId) {
        return recordStartRejected(channel, operationId, SystemClock.elapsedRealtime());
    }

    public Snapshot recordStop(@NonNull ScanChannel channel, long operationId) {
        return recordStop(channel, operationId, SystemClock.elapsedRealtime());
    }

    /**
     * 返回当前滚动窗口的聚合快照。
     */
    public Snapshot snapshot() {
        // Only prunes and counts; unlike the recording methods it never resets the published alert
        // level.
        return snapshot(SystemClock.elapsedRealtime());
    }

    /**
     * 移除被拒绝的进行中操作，并返回当前窗口快照。
     */
    public synchronized Snapshot recordStartRejected(@NonNull ScanChannel channel,
                                                     long operationId,
                                                     long elapsedMs) {
        requireChannel(channel);
        // An unknown key is ignored. The start stays in rawStarts, so a rejected attempt still
        // counts toward the raw rate.
        ongoing.remove(new OperationKey(channel, operationId));
        prune(elapsedMs);
        Snapshot snapshot = snapshotLocked(elapsedMs);
        // Removing an ongoing entry leaves the raw count unchanged, but pruning may have lowered
        // it, so the alert level can drop back to 0 here.
        resetAlertLevelsIfNeeded(snapshot);
        return snapshot;
    }

    public synchronized Snapshot recordStop(@NonNull ScanChannel channel,
                                            long operationId,
                                            long elapsedMs) {
        requireChannel(channel);
        // Only a tracked start moves to completedStarts. A stop for an unknown or already stopped
        // key changes nothing but still prunes.
        Operation operation = ongoing.remove(new OperationKey(channel, operationId));
        if (operation != null) {
            // Stored on the operation, but the window keeps the entry by its start time: a scan
            // started 29 s ago and stopped now is counted until 30 s after its start.
            operation.stopElapsedMs = elapsedMs;
            completedStarts.addLast(operation);
        }
        prune(elapsedMs);
        Snapshot snapshot = snapshotLocked(elapsedMs);
        resetAlertLevelsIfNeeded(snapshot);
        return snapshot;
    }

    /**
     * Callers must pass times from the same clock as the recording methods, because pruning
     * compares the times directly.
     */
    public synchronized Snapshot snapshot(long elapsedMs) {
        prune(elapsedMs);
        return snapshotLocked(elapsedMs);
    }

    /**
     * Full start path. A null observation is treated as an unknown state, so the start is never
     * tagged as within a background transition.
     */
    public Snapshot recordStart(@NonNull ScanChannel channel,
                                long operationId,
                                long elapsedMs,
                                @Nullable AppObservation appObservation) {
        if (channel == null) {
            throw new IllegalArgumentException("channel == null");
        }
        boolean shouldDrainRiskEvents = false;
        Snapshot snapshot;
        synchronized (this) {
            prune(elapsedMs);
            // The reset is decided on the count before this start is added, so if the window has
            // dropped below the threshold, the next crossing raises a fresh event.
            Snapshot before = snapshotLocked(elapsedMs);
            resetAlertLevelsIfNeeded(before);
            AppObservation app = appObservation == null
                    ? AppObservation.unknown()
                    : appObservation;
            // Whether the start falls within the background transition is decided once here; later
            // snapshots count the stored flag and do not evaluate it again.
            Operation operation = new Operation(channel, operationId, elapsedMs,
                    app.known,
                    app.foreground,
                    app.backgroundTransitionAgeMs,
                    app.isWithinBackgroundTransition(BACKGROUND_TRANSITION_WINDOW_MS));
            rawStarts.addLast(operation);
            // Repeating a channel and id replaces the earlier ongoing entry, while rawStarts keeps
            // both starts.
            ongoing.put(new OperationKey(channel, operationId), operation);
            snapshot = snapshotLocked(elapsedMs);
            // Uses the snapshot that includes this start. Example with threshold 5 and published
            // level 0: the fifth start in the window gives level 1 and a RATE_WINDOW_RISK event,
            // the sixth gives level 2 and RATE_WINDOW_EXCEEDED, and the seventh gives nothing
            // because 2 is not above the published level.
            ScanHealthEvent riskEvent = createRiskEventIfNeeded(channel, operationId,
                    elapsedMs, app, snapshot);
            if (riskEvent != null) {
                pendingRiskEvents.addLast(riskEvent);
            }
            // Only the thread that sets the flag drains. If another thread is already draining,
            // the event just queued is picked up by that thread's loop.
            shouldDrainRiskEvents = !pendingRiskEvents.isEmpty() && !drainingRiskEvents;
            if (shouldDrainRiskEvents) {
                drainingRiskEvents = true;
            }
        }
        if (shouldDrainRiskEvents) {
            // 同一时间只有一个线程排空队列；发布在锁外进行。
            drainRiskEvents();
        }
        return snapshot;
    }

    /**
     * Takes one event per lock acquisition and publishes it unlocked. The empty check and the
     * clearing of drainingRiskEvents happen in the same locked block, so an event queued by
     * another thread is either polled here or makes that thread start draining itself.
     */
    private void drainRiskEvents() {
        while (true) {
            ScanHealthEvent event;
            synchronized (this) {
                event = pendingRiskEvents.pollFirst();
                if (event == null) {
                    drainingRiskEvents = false;
                    return;
                }
            }
            try {
                riskEventPublisher.publish(event);
            } catch (RuntimeException ignored) {
                // 发布异常不影响后续事件。
            }
        }
    }

    /**
     * Drops entries whose start is at or before now minus windowMs. With a 30000 ms window, a
     * start at 1000 is still counted at 30999 and is gone at 31000.
     */
    private void prune(long nowMs) {
        long cutoff = nowMs - windowMs;
        while (!rawStarts.isEmpty() && rawStarts.peekFirst().startElapsedMs <= cutoff) {
            rawStarts.removeFirst();
        }
        Iterator<Operation> completed = completedStarts.iterator();
        while (completed.hasNext()) {
            if (completed.next().startElapsedMs <= cutoff) {
                completed.remove();
            }
        }
    }

    /**
     * Must run under the monitor. Any channel other than CALLBACK_MAIN goes into the Pi totals,
     * and the background-transition counts come from rawStarts only.
     */
    private Snapshot snapshotLocked(long nowMs) {
        int rawCallback = 0;
        int rawPi = 0;
        int completedCallback = 0;
        int completedPi = 0;
        int ongoingCallback = 0;
        int ongoingPi = 0;
        int rawBackgroundCallback = 0;
        int rawBackgroundPi = 0;
        for (Operation operation : rawStarts) {
            if (operation.channel == ScanChannel.CALLBACK_MAIN) {
                rawCallback++;
                if (operation.withinBackgroundTransition) {
                    rawBackgroundCallback++;
                }
            } else {
                rawPi++;
                if (operation.withinBackgroundTransition) {
                    rawBackgroundPi++;
                }
            }
        }
        for (Operation operation : completedStarts) {
            if (operation.channel == ScanChannel.CALLBACK_MAIN) {
                completedCallback++;
            } else {
                completedPi++;
            }
        }
        // The ongoing totals cover every unfinished operation, not only those started within the
        // window.
        for (Operation operation : ongoing.values()) {
            if (operation.channel == ScanChannel.CALLBACK_MAIN) {
                ongoingCallback++;
            } else {
                ongoingPi++;
            }
        }
        return new Snapshot(nowMs, uid, pid, processName,
                rawCallback, rawPi,
                completedCallback, completedPi,
                ongoingCallback, ongoingPi,
                rawBackgroundCallback, rawBackgroundPi);
    }

    /**
     * 原始窗口计数低于阈值时，重置已发布的告警级别。
     */
    private void resetAlertLevelsIfNeeded(@NonNull Snapshot snapshot) {
        if (snapshot.rawCombinedStartCount30s < riskThreshold) {
            publishedRawAlertLevel = 0;
        }
    }

    /**
     * Returns null and leaves the published level unchanged when publishing is off, observation
     * control is disabled, the count is below the threshold, or this level was already reported.
     */
    @Nullable
    private ScanHealthEvent createRiskEventIfNeeded(@NonNull ScanChannel channel,
                                                    long operationId,
                                                    long elapsedMs,
                                                    @NonNull AppObservation app,
                                                    @NonNull Snapshot snapshot) {
        int level = alertLevel(snapshot.rawCombinedStartCount30s);
        if (!publishRiskEvents || !ScanObservationControl.isEnabled()
                || level == 0 || level <= publishedRawAlertLevel) {
            return null;
        }
        // Recording the level blocks further events until the count reaches a higher level, or
        // first falls below the threshold and resets.
        publishedRawAlertLevel = level;
        ScanEventType type = level == 1 ? ScanEventType.RATE_WINDOW_RISK
                : ScanEventType.RATE_WINDOW_EXCEEDED;
        // The event carries this start's own channel counts next to the combined totals, and is
        // marked as rate limited with a retry-later suggestion.
        return ScanHealthEvent.builder(type, channel)
                .attemptId(operationId)
                .eventElapsedMs(elapsedMs)
                .foreground(app.known, app.foreground)
                .backgroundTransitionAgeMs(app.backgroundTransitionAgeMs)
                .process(uid, pid, processName)
                .rateWindow(snapshot.rawCount(channel),
                        snapshot.rawCombinedStartCount30s,
                        snapshot.completedCount(channel),
                        snapshot.completedCombinedStartCount30s,
                        snapshot.ongoingCombinedCount,
                        snapshot.callbackStartsWithinBackground10s30s,
                        snapshot.piStartsWithinBackground10s30s,
                        snapshot.startsWithinBackground10s30s)
                .failureReason(ScanFailureReason.RATE_LIMITED)
                .suggestedAction(ScanSuggestedAction.RETRY_LATER)
                .build();
    }

    /**
     * Maps a raw count to 0 below the threshold, 1 exactly at it and 2 above it. With threshold 5:
     * 4 gives 0, 5 gives 1, and 6 or more gives 2.
     */
    private int alertLevel(int rawCombinedStartCount30s) {
        if (rawCombinedStartCount30s > riskThreshold) {
            return 2;
        }
        return rawCombinedStartCount30s == riskThreshold ? 1 : 0;
    }

    private void requireChannel(@NonNull ScanChannel channel) {
        if (channel == null) {
            throw new IllegalArgumentException("channel == null");
        }
    }

    /**
     * Tries Application.getProcessName on API 28 and later, then falls back to the first
     * NUL-terminated argument of /proc/self/cmdline. Any I/O or runtime failure ends in "UNKNOWN".
     */
    private static String resolveProcessName() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String applicationProcess = Application.getProcessName();
                if (applicationProcess != null && applicationProcess.length() > 0) {
                    return applicationProcess;
                }
            }
            // Uses a single read of at most 256 bytes, so a longer first argument is cut at the
            // buffer end.
            byte[] buffer = new byte[256];
            try (FileInputStream input
                         = new FileInputStream("/proc/self/cmdline")) {
                int read = input.read(buffer);
                if (read > 0) {
                    int nullIndex = 0;
                    // Stops at the first NUL byte, so only the first argument forms the name and
                    // any later arguments are left out.
                    while (nullIndex < read && buffer[nullIndex] != 0) {
                        nullIndex++;
                    }
                    // Trimming removes surrounding whitespace, so a name of only whitespace counts
                    // as empty and falls through to "UNKNOWN".
                    String commandLine = new String(buffer, 0, nullIndex,
                            StandardCharsets.UTF_8).trim();
                    if (commandLine.length() > 0) {
                        return commandLine;
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return "UNKNOWN";
    }

    /**
     * The holder idiom keeps ledger construction out of the class initialization of
     * ScanOperationLedger itself.
     */
    public static final class Holder {
        private static final ScanOperationLedger INSTANCE = new ScanOperationLedger();

        private Holder() {
        }
    }

    /**
     * 扫描启动时的应用前后台状态；known=false 表示状态未知。
     */
    public static final class AppObservation {
        private final boolean known;
        private final boolean foreground;
        private final long backgroundTransitionAgeMs;

        public AppObservation(boolean known, boolean foreground,
                              long backgroundTransitionAgeMs) {
            this.known = known;
            this.foreground = foreground;
            this.backgroundTransitionAgeMs = backgroundTransitionAgeMs;
        }

        /**
         * Unknown state with age -1, which isWithinBackgroundTransition always rejects.
         */
        public static AppObservation unknown() {
            return new AppObservation(false, false, -1L);
        }

        /**
         * Example with a 10000 ms window: age 9999 is inside and 10000 is not, while -1 or an
         * unknown state is never inside.
         */
        public boolean isWithinBackgroundTransition(long windowMs) {
            return known && backgroundTransitionAgeMs >= 0L
                    && backgroundTransitionAgeMs < windowMs;
        }
    }

    /**
     * One start attempt, holding the app state captured when it started. stopElapsedMs stays -1
     * until recordStop moves the operation to completedStarts.
     */
    public static final class Operation {
        private final ScanChannel channel;
        private final long operationId;
        private final long startElapsedMs;
        private final boolean foregroundKnown;
        private final boolean foreground;
        private final long backgroundTransitionAgeMs;
        private final boolean withinBackgroundTransition;
        private long stopElapsedMs = -1L;

        public Operation(@NonNull ScanChannel channel, long operationId, long startElapsedMs,
                         boolean foregroundKnown, boolean foreground,
                         long backgroundTransitionAgeMs,
                         boolean withinBackgroundTransition) {
            this.channel = channel;
            this.operationId = operationId;
            this.startElapsedMs = startElapsedMs;
            this.foregroundKnown = foregroundKnown;
            this.foreground = foreground;
            this.backgroundTransitionAgeMs = backgroundTransitionAgeMs;
            this.withinBackgroundTransition = withinBackgroundTransition;
        }
    }

    /**
     * Map key for ongoing. Equality compares the channel by identity and the id by value, and
     * hashCode is consistent with that.
     */
    public static final class OperationKey {
        private final ScanChannel channel;
        private final long operationId;

        public OperationKey(@NonNull ScanChannel channel, long operationId) {
            this.channel = channel;
            this.operationId = operationId;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OperationKey)) {
                return false;
            }
            OperationKey that = (OperationKey) other;
            return operationId == that.operationId && channel == that.channel;
        }

        @Override
        public int hashCode() {
            int result = channel.hashCode();
            // Folds the 64-bit id into 32 bits by XORing its high and low halves, the same mix
            // Long.hashCode uses.
            result = 31 * result + (int) (operationId ^ (operationId >>> 32));
            return result;
        }
    }

    /**
     * Immutable counts for one moment. The combined totals are derived in the constructor, not
     * passed in.
     */
    public static final class Snapshot {
        private final long elapsedMs;
        private final int uid;
        private final int pid;
        private final String processName;
        private final int rawCallbackStartCount30s;
        private final int rawPiStartCount30s;
        private final int completedCallbackStartCount30s;
        private final int completedPiStartCount30s;
        private final int ongoingCallbackCount;
        private final int ongoingPiCount;
        private final int callbackStartsWithinBackground10s30s;
        private final int piStartsWithinBackground10s30s;
        private final int startsWithinBackground10s30s;
        private final int rawCombinedStartCount30s;
        private final int completedCombinedStartCount30s;
        private final int ongoingCombinedCount;

        public Snapshot(long elapsedMs, int uid, int pid, String processName,
                        int rawCallbackStartCount30s,
                        int rawPiStartCount30s,
                        int completedCallbackStartCount30s,
                        int completedPiStartCount30s,
                        int ongoingCallbackCount,
                        int ongoingPiCount,
                        int callbackStartsWithinBackground10s30s,
                        int piStartsWithinBackground10s30s) {
            this.elapsedMs = elapsedMs;
            this.uid = uid;
            this.pid = pid;
            this.processName = processName;
            this.rawCallbackStartCount30s = rawCallbackStartCount30s;
            this.rawPiStartCount30s = rawPiStartCount30s;
            this.completedCallbackStartCount30s = completedCallbackStartCount30s;
            this.completedPiStartCount30s = completedPiStartCount30s;
            this.ongoingCallbackCount = ongoingCallbackCount;
            this.ongoingPiCount = ongoingPiCount;
            this.callbackStartsWithinBackground10s30s = callbackStartsWithinBackground10s30s;
            this.piStartsWithinBackground10s30s = piStartsWithinBackground10s30s;
            // The background total sums both channels, so it always equals the callback count plus
            // the Pi count.
            this.startsWithinBackground10s30s = callbackStartsWithinBackground10s30s
                    + piStartsWithinBackground10s30s;
            this.rawCombinedStartCount30s = rawCallbackStartCount30s + rawPiStartCount30s;
            this.completedCombinedStartCount30s = completedCallbackStartCount30s + completedPiStartCount30s;
            this.ongoingCombinedCount = ongoingCallbackCount + ongoingPiCount;
        }

        /**
         * Any channel other than CALLBACK_MAIN reads the Pi count, matching how snapshotLocked
         * sorted the operations.
         */
        public int rawCount(@NonNull ScanChannel channel) {
            return channel == ScanChannel.CALLBACK_MAIN
                    ? rawCallbackStartCount30s : rawPiStartCount30s;
        }

        public int completedCount(@NonNull ScanChannel channel) {
            return channel == ScanChannel.CALLBACK_MAIN
                    ? completedCallbackStartCount30s : completedPiStartCount30s;
        }

        public int getRawCallbackStartCount30s() {
            return rawCallbackStartCount30s;
        }

        public int getRawPiStartCount30s() {
            return rawPiStartCount30s;
        }

        public int getRawCombinedStartCount30s() {
            return rawCombinedStartCount30s;
        }

        public int getCompletedCallbackStartCount30s() {
            return completedCallbackStartCount30s;
        }

        public int getCompletedPiStartCount30s() {
            return completedPiStartCount30s;
        }

        public int getCompletedCombinedStartCount30s() {
            return completedCombinedStartCount30s;
        }

        public int getOngoingCallbackCount() {
            return ongoingCallbackCount;
        }

        public int getOngoingPiCount() {
            return ongoingPiCount;
        }

        public int getOngoingCombinedCount() {
            return ongoingCombinedCount;
        }

        public int getCallbackStartsWithinBackground10s30s() {
            return callbackStartsWithinBackground10s30s;
        }

        public int getPiStartsWithinBackground10s30s() {
            return piStartsWithinBackground10s30s;
        }

        public int getStartsWithinBackground10s30s() {
            return startsWithinBackground10s30s;
        }

        public long getElapsedMs() {
            return elapsedMs;
        }

        public int getUid() {
            return uid;
        }

        public int getPid() {
            return pid;
        }

        public String getProcessName() {
            return processName;
        }
    }
}
