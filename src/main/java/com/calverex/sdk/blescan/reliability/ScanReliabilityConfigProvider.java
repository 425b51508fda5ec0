/*
 * Keeps one process-wide scan reliability config with a revision counter and pushes each change to
 * registered listeners. Under the class lock, update() swaps the config, bumps the revision and
 * queues the change with a copy of the listener list. One thread at a time then drains the queue
 * outside the lock, so listeners see revisions in order and can call update() themselves without
 * deadlocking. registerListenerAndGetSnapshot takes the same lock, so a new listener misses no
 * later change.
 */
package com.calverex.sdk.blescan.reliability;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the current scan reliability config and notifies listeners of updates.
 */
public final class ScanReliabilityConfigProvider {
    public interface Listener {
        void onScanReliabilityConfigChanged(ScanReliabilityConfig config, long revision);
    }

    public static final class Snapshot {
        private final ScanReliabilityConfig config;
        private final long revision;

        private Snapshot(ScanReliabilityConfig config, long revision) {
            this.config = config;
            this.revision = revision;
        }

        public ScanReliabilityConfig getConfig() {
            return config;
        }

        public long getRevision() {
            return revision;
        }
    }

    private static volatile ScanReliabilityConfig config = ScanReliabilityConfig.defaults(); // 中文注释：初始使用默认配置。
    private static final AtomicLong REVISION = new AtomicLong(); // 中文注释：配置修订号，从 0 开始。
    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>(); // 中文注释：已注册的监听器。
    private static final Deque<ConfigUpdate> PENDING_UPDATES = new ArrayDeque<ConfigUpdate>(); // 中文注释：待分发的配置更新队列。
    /**
     * Guarded by the class lock, this is true while a thread is inside drainUpdates, and later
     * updaters then only enqueue.
     */
    private static boolean notifyingUpdates; // 中文注释：是否已有线程在分发更新。

    private ScanReliabilityConfigProvider() {
    }

    private static void drainUpdates() {
        while (true) {
            final ConfigUpdate update;
            synchronized (ScanReliabilityConfigProvider.class) {
                update = PENDING_UPDATES.pollFirst(); // 中文注释：取出队首的待分发更新。
                if (update == null) {
                    notifyingUpdates = false; // 中文注释：队列已空，结束分发。
                    return;
                }
            }

            // Listeners come from the copy taken when the update was queued, so a listener
            // registered afterwards is not told of that revision.
            for (Listener listener : update.listeners) {
                try {
                    listener.onScanReliabilityConfigChanged(update.config, update.revision);
                } catch (RuntimeException ignored) {
                    // 中文注释：忽略单个监听器的运行时异常，继续通知其余监听器。
                }
            }
        }
    }

    public static ScanReliabilityConfig get() {
        return config;
    }

    public static long getRevision() {
        return REVISION.get();
    }

    public static void registerListener(Listener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    /**
     * Because update() holds the same lock, a listener added here is either in the next update's
     * listener copy or already sees that config in the snapshot.
     */
    public static synchronized Snapshot registerListenerAndGetSnapshot(Listener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }

        return new Snapshot(config, REVISION.get());
    }

    /**
     * This always counts as a change: the revision rises and listeners are notified even when the
     * defaults are already in place.
     */
    public static void resetToDefaults() {
        update(ScanReliabilityConfig.defaults());
    }

    public static void unregisterListener(Listener listener) {
        if (listener != null) {
            LISTENERS.remove(listener);
        }
    }

    /**
     * A caller that finds a drain already running returns before its listeners are notified, and
     * the draining thread delivers its update later.
     */
    public static void update(ScanReliabilityConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }

        synchronized (ScanReliabilityConfigProvider.class) {
            ScanReliabilityConfigProvider.config = config;
            // The first update yields revision 1, so revision 0 marks the initial defaults.
            final long revision = REVISION.incrementAndGet(); // 中文注释：每次更新修订号加一。
            PENDING_UPDATES.addLast(new ConfigUpdate(config, revision, LISTENERS.toArray(new Listener[0]))); // 中文注释：记录更新及当前监听器快照。

            if (notifyingUpdates) {
                return; // 中文注释：已有线程在分发，由其处理新入队的更新。
            }

            notifyingUpdates = true;
        }

        drainUpdates();
    }

    public static final class ConfigUpdate {
        private final ScanReliabilityConfig config;
        private final long revision;
        private final Listener[] listeners;

        private ConfigUpdate(ScanReliabilityConfig config, long revision, Listener[] listeners) {
            this.config = config;
            this.revision = revision;
            this.listeners = listeners;
        }
    }
}
