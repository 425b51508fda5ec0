/*
 * Collects keystore diagnostic events, adds shared context to each, and hands them to the log
 * plugin's event call from one background thread. report() builds the map and appends it to a
 * bounded in-memory deque. scheduleFlush() then queues a delayed tryFlush() on the scheduler and
 * backs off after each failed round until the round limit. Event types in PERSIST_TYPES also
 * trigger a throttled SharedPreferences snapshot, and the first scheduler task in a process
 * replays the previous process's snapshot into the deque before anything is written or sent. The
 * deque's monitor guards the deque and every retry and persistence flag, and init() must run first
 * for persistence, replay and device-state fields to happen.
 */
package com.calverex.sdk.security.stat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.UserManager;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.network.ProcessUtils2;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keystore 统计上报器。
 *
 * <p>把 keystore 侧的恢复、降级、锁等待、init 耗时等事件经日志插件上报。
 *
 * <h3>设计约束</h3>
 * <ul>
 *   <li>{@link #report} 只做组装 + 入队，真正的插件调用与重试都在单线程调度器上跑。</li>
 *   <li>队列有界（[MAX_PENDING] 丢最旧），重试轮数有上限（[MAX_RETRY_TIMES]）。</li>
 * </ul>
 *
 * <h3>持久化</h3>
 * <ol>
 *   <li><b>刷盘</b>：关键事件（见 [PERSIST_TYPES]）经短暂节流后写入本地 SP 并 commit。</li>
 *   <li><b>重放</b>：调度线程任务首次运行时，把上一代落盘的事件捞回内存队列重新投递。</li>
 * </ol>
 */
@Keep
public final class KeyStoreEventReporter {

    /**
     * Log tag used when each event is printed just before delivery.
     */
    private static final String TAG = "KeyStoreEventReporter";
    /** 插件上报事件 id。 */
    private static final String EVENT_ID = "5b14a1633fc6157e925dbe762aa7df53";

    /** 上报字段结构版本。 */
    private static final int SCHEMA_VERSION = 2;

    /** 阻塞等待低于该值（ms）不上报。 */
    private static final long BLOCK_WAIT_REPORT_THRESHOLD_MS = 500L;
    /** init 成功且耗时低于该值（ms）时只按采样率上报。 */
    private static final long INIT_COST_REPORT_THRESHOLD_MS = 2000L;
    /** 快速成功 init 的采样率。 */
    private static final double FAST_SUCCESS_SAMPLE_RATE = 0.01;

    /**
     * Capacity of sPending; report() and replayPersisted() evict from the head once it is reached,
     * so a 33rd queued event pushes out the oldest.
     */
    private static final int MAX_PENDING = 32;
    /** 落盘条数上限，防 SP 膨胀。 */
    private static final int MAX_PERSIST = 16;
    /** 写入即持久化、下次启动重放的关键事件类型。 */
    private static final Set<String> PERSIST_TYPES = new HashSet<>(Arrays.asList(
            "recovery_fired",
            "recovery_salvaged",
            "recovery_wiped",
            "recovery_suppressed",
            "recovery_lock_timeout",
            "compat16_fallback",
            "stale_write_unrepaired",
            "ks_init_cost",
            "ks_block_wait",
            "keygen_lock_timeout",
            "mode_self_demoted",
            "ks_init_unfinished"
    ));

    /** 刷盘节流延迟（ms）：把短时间内的多条关键事件攒成一次 SP 写。 */
    private static final long PERSIST_DELAY_MS = 50L;

    /**
     * SharedPreferences file and key that hold the JSON array of critical events;
     * persistCritical() writes it, replayPersisted() reads it once, and clearPersisted() removes
     * it.
     */
    private static final String PERSIST_SP_NAME = "thing_ks_stat";
    private static final String PERSIST_KEY = "pending_events";
    /** 重试延迟（ms）：逐级退避，最后一级沿用上限值。 */
    private static final long[] RETRY_DELAYS_MS = {5_000L, 30_000L, 120_000L, 600_000L};
    /** 最多重试轮数。 */
    private static final int MAX_RETRY_TIMES = 12;

    /**
     * Per-process counter; each event's "seq" is strictly increasing and starts at 1 in every
     * process.
     */
    private static final AtomicLong sSequence = new AtomicLong();
    /**
     * Shared queue of undelivered events; its monitor also guards sRetryScheduled, sRetryTimes,
     * sPersistDirty and sPersistScheduled.
     */
    private static final ArrayDeque<Map<String, Object>> sPending = new ArrayDeque<>();
    /**
     * Created lazily by scheduler(); it has a single thread, so replay, persistence and delivery
     * tasks never overlap.
     */
    private static volatile ScheduledExecutorService sScheduler;
    private static volatile Context sAppContext;
    /**
     * System services cached on first use in putCommonFields() so later events skip the lookup;
     * two racing threads may both look one up, which only repeats the assignment.
     */
    private static volatile PowerManager sPowerManager;
    private static volatile UserManager sUserManager;
    /**
     * Shared by all threads, unlike sRecoveryChainId, which is per thread and so only tags events
     * reported on the thread that began the chain.
     */
    private static volatile String sAttemptId;
    private static final ThreadLocal<String> sRecoveryChainId = new ThreadLocal<String>();
    /**
     * True while a delivery task is pending, so at most one is ever queued.
     */
    private static boolean sRetryScheduled;
    /**
     * Count of failed delivery rounds since the last full drain; it selects the back-off delay and
     * stops scheduling at MAX_RETRY_TIMES.
     */
    private static int sRetryTimes;

    /** 持久化脏标记：关键事件入队时置位，刷盘时清位。 */
    private static boolean sPersistDirty;
    /** 刷盘去重：同一时刻最多排一个刷盘任务。 */
    private static boolean sPersistScheduled;
    /** 本进程是否已做过重放。 */
    private static boolean sReplayDone;

    /**
     * Not instantiable; all state is static and shared across the process.
     */
    private KeyStoreEventReporter() {
    }

    /**
     * 保存 ApplicationContext（取不到时用传入的 Context），供落盘与系统状态采集使用。
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Falls back to the given context when getApplicationContext() yields null; otherwise the
        // application context is kept instead of a shorter-lived one.
        Context app = context.getApplicationContext();
        sAppContext = app != null ? app : context;
    }

    /**
     * 开始一次诊断尝试：生成新的 attemptId，之后的事件都带上它。
     */
    public static void beginAttempt() {
        // Eight hex characters of a random UUID; calling again replaces the id for events reported
        // afterwards on any thread.
        sAttemptId = UUID.randomUUID().toString().substring(0, 8);
    }

    /** 当前诊断会话 attemptId（未开会话时为 null）。 */
    public static String currentAttemptId() {
        return sAttemptId;
    }

    /** 在当前线程开始一条恢复链，之后该线程上报的事件都带上 recoveryId。 */
    public static void beginRecoveryChain() {
        // Overwrites any chain already open on this thread; chains do not nest.
        sRecoveryChainId.set(UUID.randomUUID().toString().substring(0, 8));
    }

    /** 结束当前线程的恢复链。 */
    public static void endRecoveryChain() {
        // Must run on the thread that began the chain, otherwise the id stays attached to that
        // thread's later events.
        sRecoveryChainId.remove();
    }

    /** 调用栈中第一个非本 SDK、非系统框架的帧，格式为 "简单类名#方法名"；找不到时返回 "unknown"。 */
    public static String callerEntry() {
        try {
            // The walk starts at the innermost frame, so the Thread and VM frames are skipped by
            // the java./dalvik. prefixes and this class by the SDK prefix. For example, a frame of
            // class com.example.LoginActivity in method onCreate yields "LoginActivity#onCreate".
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                String className = element.getClassName();
                if (!className.startsWith("com.calverex.sdk.security") && !className.startsWith("java.")
                        && !className.startsWith("android.") && !className.startsWith("dalvik.")
                        && !className.startsWith("com.android.")) {
                    return className.substring(className.lastIndexOf('.') + 1) + "#" + element.getMethodName();
                }
            }
        } catch (Throwable ignored) {
        }
        // Also returned when every frame belongs to the excluded packages or when the stack walk
        // throws.
        return "unknown";
    }

    /**
     * 上报一条事件：补全公共字段后入队，由调度线程异步投递。
     */
    public static void report(String type, Map<String, Object> fields) {
        try {
            // Field order sets precedence: common fields go first, caller fields may overwrite
            // them (reportLockWait's "main" replaces the current-thread flag), and the type and
            // build fields written last always win.
            Map<String, Object> event = new HashMap<>();
            putCommonFields(event);
            if (fields != null) {
                event.putAll(fields);
            }
            event.put("type", type);
            event.put("manufacturer", Build.MANUFACTURER);
            event.put("model", Build.MODEL);
            event.put("osIncremental", Build.VERSION.INCREMENTAL);
            event.put("sdkInt", Build.VERSION.SDK_INT);
            // Captured under the lock and used after it is released, keeping the locked section to
            // queue and flag updates.
            boolean persistWorthy = false;
            ArrayDeque<Map<String, Object>> pending = sPending;
            synchronized (pending) {
                if (pending.size() >= MAX_PENDING) {
                    pending.pollFirst(); // 丢最旧，防内存膨胀
                }
                pending.addLast(event);
                // For example, after twelve failed rounds scheduleFlush() has stopped; dropping
                // the count to 11 lets it schedule one more round at the 600000 ms delay, and each
                // later report grants one more attempt.
                if (sRetryTimes >= MAX_RETRY_TIMES) {
                    // 重试已耗尽时回退一档，让新事件能重新触发投递。
                    sRetryTimes = MAX_RETRY_TIMES - 1;
                }
                // Marks the stored snapshot as stale; only persistCritical() clears the flag, when
                // it writes.
                if (PERSIST_TYPES.contains(type)) {
                    persistWorthy = true;
                    sPersistDirty = true;
                }
            }
            // 关键事件：排一次刷盘（节流批量）。
            if (persistWorthy) {
                schedulePersist();
            }
            // 异步提交：在调度线程内查找插件并投递，不占调用线程。
            scheduleFlush();
        } catch (Throwable ignored) {
            // 统计侧任何异常都不能影响业务
        }
    }

    public static void reportBlockWait(String where, long waitMs) {
        reportBlockWait(where, waitMs, null);
    }

    /** 调用方被阻塞的等待时长；低于阈值不上报。 */
    public static void reportBlockWait(String where, long waitMs, String entry) {
        // Example: a 499 ms wait is dropped and a 500 ms wait is reported.
        if (waitMs < BLOCK_WAIT_REPORT_THRESHOLD_MS) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("where", where);
        fields.put("waitMs", waitMs);
        if (entry != null) {
            fields.put("entry", entry);
        }
        // ks_block_wait is in PERSIST_TYPES, so every reported wait also triggers a snapshot
        // write.
        report("ks_block_wait", fields);
    }

    public static void reportCompatFallback(Exception e) {
        HashMap<String, Object> fields = new HashMap<>();
        // A null exception still produces the event, only without the class fields.
        putCause(fields, e);
        report("compat16_fallback", fields);
    }

    @Deprecated
    public static void reportInitCost(long costMs, boolean async) {
        // Treated as a successful init with the store ready, so fast calls are sampled exactly
        // like reportInitFinished().
        reportInitFinished(costMs, async, true, true);
    }

    /** init 结束；成功且耗时低于阈值的只按采样率上报。 */
    public static void reportInitFinished(long costMs, boolean async, boolean success, boolean storeReady) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("costMs", costMs);
        fields.put("async", async);
        fields.put("outcome", success ? "ok" : "failed");
        fields.put("storeReady", storeReady);
        // Failures and slow inits (2000 ms or more) are always reported. Fast successes pass with
        // probability 0.01 and carry sampleRate 100 (1 / 0.01 rounded), so each kept event stands
        // for about 100 such inits.
        if (success && costMs < INIT_COST_REPORT_THRESHOLD_MS) {
            if (Math.random() >= FAST_SUCCESS_SAMPLE_RATE) {
                return;
            }
            fields.put("sampled", Boolean.TRUE);
            // 每条采样事件代表的条数
            fields.put("sampleRate", (int) Math.round(1.0 / FAST_SUCCESS_SAMPLE_RATE));
        }
        report("ks_init_cost", fields);
    }

    /**
     * Not in PERSIST_TYPES, so these events live only in memory and are lost if the process dies
     * before delivery.
     */
    public static void reportLockWait(String lock, boolean main, long waitedMs, boolean acquired) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("lock", lock);
        fields.put("main", main);
        fields.put("waitedMs", waitedMs);
        fields.put("acquired", acquired);
        report("ks_lock_wait", fields);
    }

    /**
     * Not a persisted type; delivered only from memory.
     */
    public static void reportRebuildFailed(String kind, int failed) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("kind", kind);
        fields.put("failed", failed);
        report("stale_rebuild_failed", fields);
    }

    public static void reportRecoveryFired(String stage, Exception e, boolean recovered, int salvagedCount) {
        // Passes -1 so recoveryIndex is left out of the event.
        reportRecoveryFired(stage, e, recovered, salvagedCount, -1);
    }

    /** 恢复已触发；{@code recoveryIndex} 为负时不上报该字段。 */
    public static void reportRecoveryFired(String stage, Exception e, boolean recovered, int salvagedCount,
            int recoveryIndex) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("stage", stage);
        fields.put("recovered", recovered);
        fields.put("salvagedCount", salvagedCount);
        // Zero is a valid index and is included; only negative values are left out.
        if (recoveryIndex >= 0) {
            fields.put("recoveryIndex", recoveryIndex);
        }
        putCause(fields, e);
        report("recovery_fired", fields);
    }

    public static void reportRecoverySalvaged(String stage, int salvaged, int verified, boolean committed,
            int failed) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("stage", stage);
        fields.put("salvaged", salvaged);
        fields.put("verified", verified);
        fields.put("committed", committed);
        fields.put("failed", failed);
        report("recovery_salvaged", fields);
    }

    public static void reportRecoverySuppressed(String stage, String reason, int recoveryCount) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("stage", stage);
        fields.put("reason", reason);
        fields.put("recoveryCount", recoveryCount);
        report("recovery_suppressed", fields);
    }

    public static void reportRecoveryWiped(int cleared, int preserved, boolean committed) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("cleared", cleared);
        fields.put("preserved", preserved);
        fields.put("committed", committed);
        report("recovery_wiped", fields);
    }

    /**
     * Not a persisted type, unlike recovery_fired.
     */
    public static void reportTransientRecovered(String stage, Exception e) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("stage", stage);
        putCause(fields, e);
        report("ks_transient_recovered", fields);
    }

    public static void reportWriteDropped(String kind) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("kind", kind);
        report("write_dropped", fields);
    }

    /**
     * 为每条事件补充公共字段：结构版本、事件 id、序号、尝试/恢复链 id、线程、时钟、构建指纹、进程与系统状态。
     */
    private static void putCommonFields(Map<String, Object> event) {
        event.put("schemaVersion", SCHEMA_VERSION);
        // 事件唯一 id
        event.put("clientEventId", UUID.randomUUID().toString());
        event.put("seq", sSequence.incrementAndGet());
        String attemptId = sAttemptId;
        if (attemptId != null) {
            event.put("attemptId", attemptId);
        }
        // 恢复链 id：仅在当前线程处于恢复链内时有值。
        String recoveryId = sRecoveryChainId.get();
        if (recoveryId != null) {
            event.put("recoveryId", recoveryId);
        }
        try {
            // Each probe sits in its own try, so a failure drops only that field and the rest of
            // the event is still built.
            event.put("main", Looper.getMainLooper().getThread() == Thread.currentThread());
        } catch (Throwable ignored) {
        }
        try {
            event.put("thread", Thread.currentThread().getName());
        } catch (Throwable ignored) {
        }
        // 单调时钟
        try {
            // elapsedRealtime counts deep sleep and uptimeMillis does not, so their difference
            // shows time the device spent asleep.
            event.put("elapsedMs", SystemClock.elapsedRealtime());
            event.put("uptimeMs", SystemClock.uptimeMillis());
        } catch (Throwable ignored) {
        }
        // 构建指纹（"yyMMdd.HHmm"）
        event.put("buildId", "260914.1149");
        Context context = sAppContext;
        // Without init() only the fields above are sent; the process, screen and user-unlock
        // fields are left out.
        if (context == null) {
            return;
        }
        try {
            event.put("mainProcess", !ProcessUtils2.isOtherProcess(context));
        } catch (Throwable ignored) {
        }
        // 进程名（API 28+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                event.put("processName", Application.getProcessName());
            } catch (Throwable ignored) {
            }
        }
        // 屏幕是否可交互
        try {
            PowerManager pm = sPowerManager;
            if (pm == null) {
                pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                sPowerManager = pm;
            }
            if (pm != null) {
                event.put("screenInteractive", pm.isInteractive());
            }
        } catch (Throwable ignored) {
        }
        // 用户是否已解锁
        try {
            UserManager um = sUserManager;
            if (um == null) {
                um = (UserManager) context.getSystemService(Context.USER_SERVICE);
                sUserManager = um;
            }
            if (um != null) {
                // A method missing on older platforms throws an Error, which the Throwable catch
                // absorbs.
                event.put("userUnlocked", um.isUserUnlocked());
            }
        } catch (Throwable ignored) {
        }
    }

    private static void schedulePersist() {
        // Checked before taking the lock. Events queued while the context is null still leave
        // sPersistDirty set, so the first critical event after init() writes them all.
        if (sAppContext == null) {
            return; // 无 Context 无从落盘
        }
        ArrayDeque<Map<String, Object>> pending = sPending;
        synchronized (pending) {
            // Throttle: events arriving within the 50 ms window only set the dirty flag, and the
            // one pending task writes them together.
            if (sPersistScheduled || !sPersistDirty) {
                return;
            }
            sPersistScheduled = true;
        }
        try {
            scheduler().schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (sPending) {
                        // Cleared before writing, so a critical event reported during the write
                        // schedules a fresh task and is not missed.
                        sPersistScheduled = false; // 允许下一次再排
                    }
                    // 先重放上一代落盘事件，再刷盘，避免覆盖掉尚未重放的内容。
                    replayPersisted();
                    persistCritical();
                }
            }, PERSIST_DELAY_MS, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            // If scheduling throws, clearing the flag lets a later critical event try again;
            // sPersistDirty stays set.
            synchronized (sPending) {
                sPersistScheduled = false;
            }
        }
    }

    /** 把内存中的关键事件快照写入 SP 并 commit 落盘。 */
    private static void persistCritical() {
        Context context = sAppContext;
        if (context == null) {
            return;
        }
        List<Map<String, Object>> critical;
        ArrayDeque<Map<String, Object>> pending = sPending;
        synchronized (pending) {
            if (!sPersistDirty) {
                return; // 无新关键事件则不写盘
            }
            // Cleared in the same locked section that takes the snapshot, so an event arriving
            // later marks the state dirty again and is written next time.
            sPersistDirty = false;
            critical = new ArrayList<>();
            // Scans the whole queue, not only new events. The stored array fully replaces the
            // previous one and holds every critical event still undelivered, replayed ones
            // included.
            for (Map<String, Object> event : pending) {
                Object type = event.get("type");
                if (type != null && PERSIST_TYPES.contains(type.toString())) {
                    critical.add(event);
                }
            }
            // Example: with 20 critical events queued, indexes 0 to 3 are removed and the newest
            // 16 are kept.
            while (critical.size() > MAX_PERSIST) {
                critical.remove(0); // 只留最新的
            }
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(PERSIST_SP_NAME, Context.MODE_PRIVATE);
            // commit() writes synchronously on the scheduler thread, so the snapshot is on disk
            // before the task ends.
            sp.edit().putString(PERSIST_KEY, JSON.toJSONString(critical)).commit();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 重放：把上一代落盘的关键事件捞回内存队列补发（每进程一次）。重放项带 {@code bootReplay} 标记。
     */
    private static void replayPersisted() {
        // Only called from scheduler tasks, so the single thread makes this unlocked check-and-set
        // sufficient.
        if (sReplayDone) {
            return;
        }
        // Set before any early return, so a missing context or bad JSON is never retried in this
        // process.
        sReplayDone = true;
        Context context = sAppContext;
        if (context == null) {
            return;
        }
        String json;
        try {
            json = context.getSharedPreferences(PERSIST_SP_NAME, Context.MODE_PRIVATE).getString(PERSIST_KEY, null);
        } catch (Throwable e) {
            return;
        }
        if (json == null || json.length() == 0) {
            return;
        }
        List<JSONObject> events;
        try {
            events = JSON.parseArray(json, JSONObject.class);
        } catch (Throwable e) {
            return; // 脏 JSON 不进内存队列
        }
        if (events == null || events.isEmpty()) {
            return;
        }
        ArrayDeque<Map<String, Object>> pending = sPending;
        synchronized (pending) {
            for (JSONObject json2 : events) {
                if (json2 == null || json2.isEmpty()) {
                    continue; // 跳过空条目
                }
                // Copied into a plain HashMap so replayed and fresh events share one type; all
                // stored fields, including the old clientEventId and seq, are kept.
                Map<String, Object> event = new HashMap<>(json2);
                event.put("bootReplay", Boolean.TRUE);
                // Replayed events share the 32-slot limit, so they can push the oldest queued
                // entries out.
                if (pending.size() >= MAX_PENDING) {
                    pending.pollFirst();
                }
                pending.addLast(event);
            }
            // 重试已耗尽时回退一档，让重放的事件还能被投递。
            if (sRetryTimes >= MAX_RETRY_TIMES) {
                sRetryTimes = MAX_RETRY_TIMES - 1;
            }
        }
    }

    private static void scheduleFlush() {
        long delay;
        ArrayDeque<Map<String, Object>> pending = sPending;
        synchronized (pending) {
            // Nothing is scheduled when a round is pending, when twelve rounds have failed, or
            // when there is nothing to send.
            if (sRetryScheduled || sRetryTimes >= MAX_RETRY_TIMES || pending.isEmpty()) {
                return;
            }
            sRetryScheduled = true;
            // The delay follows the failed-round count: 0 gives 5000 ms, 1 gives 30000 ms, 2 gives
            // 120000 ms, and 3 or more gives 600000 ms. Even the first attempt waits 5 s, so
            // events reported close together go out in one round.
            delay = RETRY_DELAYS_MS[Math.min(sRetryTimes, RETRY_DELAYS_MS.length - 1)];
        }
        try {
            scheduler().schedule(new Runnable() {
                @Override
                public void run() {
                    // 先重放上一代落盘事件：投递全部成功后会清除 SP，未重放的事件会随之丢失。
                    replayPersisted();
                    boolean sent = tryFlush();
                    synchronized (sPending) {
                        sRetryScheduled = false;
                        if (!sent) {
                            // A fully drained queue has already reset the count in tryFlush(), so
                            // success needs no action here.
                            sRetryTimes++; // 失败才退避
                        }
                    }
                    // Runs after sRetryScheduled is cleared. The chain continues until the queue
                    // is empty or retries run out, and report() restarts it.
                    scheduleFlush(); // 有剩余才会排下一轮
                }
            }, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            // Clearing the flag lets the next report() try to schedule again.
            synchronized (sPending) {
                sRetryScheduled = false;
            }
        }
    }

    /** 在调度线程排空队列；插件不可用或投递失败则保留待重试。返回是否全量投递成功。 */
    private static boolean tryFlush() {
        IThingLogPlugin plugin;
        try {
            // Looked up on every round, so a plugin that becomes available later is picked up on
            // the next retry.
            plugin = PluginManager.service(IThingLogPlugin.class);
        } catch (Throwable e) {
            plugin = null;
        }
        if (plugin == null) {
            return false; // 插件不可用，事件留队列等待
        }
        // Events are taken one at a time under the lock and sent outside it, so report() can keep
        // appending while delivery runs.
        while (true) {
            Map<String, Object> event;
            ArrayDeque<Map<String, Object>> pending2;
            synchronized ((pending2 = sPending)) {
                event = pending2.pollFirst();
                if (event == null) {
                    // Drained means empty at the moment of this poll; events added later are
                    // handled by the next scheduleFlush() call.
                    sRetryTimes = 0; // 抽干，重置重试计数
                    break;
                }
            }
            boolean ok;
            try {
                L.i(TAG, "keystore event: " + event);
                plugin.event(EVENT_ID, event);
                ok = true;
            } catch (Throwable e) {
                ok = false;
            }
            synchronized (pending2) {
                if (!ok) {
                    // Put back at the head so order is kept; the round stops at the first failure
                    // and does not skip the event.
                    pending2.addFirst(event); // 投递失败放回，留待下次重试
                    return false;
                }
            }
        }
        // Runs only after a full drain. A failed round keeps the stored snapshot, so unsent
        // critical events survive a process restart.
        clearPersisted(); // 全量投递成功 ⇒ 落盘备份可清
        return true;
    }

    /**
     * Removes the key with a synchronous commit; does nothing before init().
     */
    private static void clearPersisted() {
        Context context = sAppContext;
        if (context == null) {
            return;
        }
        try {
            context.getSharedPreferences(PERSIST_SP_NAME, Context.MODE_PRIVATE)
                    .edit().remove(PERSIST_KEY).commit();
        } catch (Throwable ignored) {
        }
    }

    private static ScheduledExecutorService scheduler() {
        // Double-checked locking on the volatile field; the lock is the class object, separate
        // from the sPending monitor.
        if (sScheduler == null) {
            synchronized (KeyStoreEventReporter.class) {
                if (sScheduler == null) {
                    sScheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "thing-ks-stat");
                            // Daemon thread, so pending retries never keep the JVM from exiting.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return sScheduler;
    }

    // ----- 事件构造助手 -----

    /** 记录异常类名及其 cause 的类名；只记类名，不记 message。 */
    private static void putCause(Map<String, Object> fields, Exception e) {
        if (e == null) {
            return;
        }
        // Records full class names, and only the direct cause, not deeper ones. For example, a
        // wrapper exception with an IOException cause gives exCauseClass "java.io.IOException".
        fields.put("exClass", e.getClass().getName());
        Throwable cause = e.getCause();
        if (cause != null) {
            fields.put("exCauseClass", cause.getClass().getName());
        }
    }

}
