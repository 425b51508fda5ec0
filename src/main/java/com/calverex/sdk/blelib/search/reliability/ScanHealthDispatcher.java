/*
 * Funnels scan health events from any thread onto the Android main thread, where each event is
 * recorded into a per-channel state cache and a trace and then handed to every registered
 * listener. dispatch drops null events. It enqueues directly when already on the main looper and
 * otherwise posts a Runnable that enqueues later, so eventQueue is only ever offered events from
 * the main thread. The queue receives eventConsumer with each event, and that consumer's accept is
 * the only caller of deliverOnMain. Readers query the cache through getLatestEvents and
 * getLatestEvent, and the one process-wide instance is reached through the nested Holder.
 */
package com.calverex.sdk.blelib.search.reliability;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Tracer;

/**
 * 扫描健康事件分发中心。
 * <p>
 * 将扫描通道事件转发给所有注册的监听器，同时维护每个通道的最新事件快照。
 */
public final class ScanHealthDispatcher {

    /**
     * 扫描健康事件监听器。
     */
    public interface Listener {
        /**
         * 接收一条扫描健康事件。
         *
         * @param event 扫描健康事件
         */
        void onScanHealthEvent(ScanHealthEvent event);
    }

    /**
     * Listeners are kept in registration order. The list is copy-on-write, so deliverOnMain
     * iterates a snapshot: registering or removing from any thread, even inside a callback, never
     * throws ConcurrentModificationException and only affects later events.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    /**
     * Per-channel event history, written by deliverOnMain on the main thread and read back through
     * getLatestEvents, which has no thread check of its own.
     */
    private final ScanHealthStateCache stateCache = new ScanHealthStateCache();
    /**
     * Every event passes through this queue together with eventConsumer before delivery; it is
     * only offered events from enqueueOnMain, which always runs on the main thread.
     */
    private final NonReentrantEventQueue<ScanHealthEvent> eventQueue = new NonReentrantEventQueue<ScanHealthEvent>();
    /**
     * Bound to the main looper rather than the calling thread's looper, so the dispatcher can be
     * created on any thread, even one without a Looper, and every post lands on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single consumer handed to eventQueue on every offer. accept is the only route into
     * deliverOnMain, so an event is recorded and broadcast only when this consumer is invoked with
     * it.
     */
    private final NonReentrantEventQueue.Consumer<ScanHealthEvent> eventConsumer = new NonReentrantEventQueue.Consumer<ScanHealthEvent>() {
        @Override
        public void accept(ScanHealthEvent item) {
            // Delivery comes first; the tracer calls after it run only once deliverOnMain has
            // returned, that is, after every listener has been called.
            deliverOnMain(item);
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
            Tracer.mark();
            Tracer.step(0);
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
    };

    /**
     * Records the event and then notifies listeners synchronously on whichever thread invoked
     * accept. Because record runs before any listener, a listener that queries the cache inside
     * its callback does so after this event has been recorded.
     */
    private void deliverOnMain(ScanHealthEvent event) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        // Cache first, then trace. Both happen once per event whatever the number of listeners,
        // including when there are none.
        stateCache.record(event);
        ScanTrace.record(event);
        // Iterates the copy-on-write snapshot taken when the loop starts. A listener registered
        // during this loop first receives the next event, and one unregistered during it still
        // receives this one.
        for (Listener listener : listeners) {
            // A RuntimeException from one listener is caught and dropped so the listeners after it
            // still get the event; an Error is not caught and would end delivery of this event.
            try {
                listener.onScanHealthEvent(event);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Must run on the main thread. Both call sites in dispatch guarantee this, which keeps every
     * offer to eventQueue on one thread.
     */
    private void enqueueOnMain(ScanHealthEvent event) {
        // Passes the same eventConsumer every time, so each event ends in deliverOnMain through
        // accept.
        eventQueue.offer(event, eventConsumer);
    }

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private ScanHealthDispatcher() {
    }

    /**
     * 获取进程内分发器。
     *
     * @return 单例实例
     */
    public static ScanHealthDispatcher getInstance() {
        // Delegates to Holder, so the instance is built on the first call, when the JVM
        // initializes Holder. Class initialization makes that creation happen once, even when
        // several threads make the first call at the same time.
        return Holder.getInstance();
    }

    /**
     * Accepts events from any thread and returns without waiting for delivery. From a background
     * thread, the event reaches listeners only after the main thread runs the posted Runnable.
     * Even on the main thread, timing depends on when eventQueue invokes the consumer.
     */
    public void dispatch(final ScanHealthEvent event) {
        // A null event is ignored silently: it is never queued, recorded or delivered.
        if (event == null) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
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
            Tracer.mark();
            Tracer.step(0);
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            return;
        }
        // Compares the current thread's looper with the main looper; a thread without a Looper
        // gets null here and so takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enqueueOnMain(event);
        } else {
            // Events posted from one background thread keep their order on the main thread,
            // because the handler runs undelayed posts in FIFO order. Events from different
            // threads interleave in whatever order their posts arrive.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    enqueueOnMain(event);
                }
            });
        }
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * 获取某个通道的最新事件。
     *
     * @param channel 扫描通道
     * @return 最新事件；不存在时返回 {@code null}
     */
    public ScanHealthEvent getLatestEvent(ScanChannel channel) {
        // Built on getLatestEvents, so a null channel yields an empty list here and therefore a
        // null result without touching the cache.
        List<ScanHealthEvent> events = getLatestEvents(channel);
        // Returns the last element of the snapshot: for a snapshot of three events [a, b, c] the
        // result is c, and an empty snapshot gives null.
        ScanHealthEvent latest = events.isEmpty() ? null : events.get(events.size() - 1);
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
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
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
        return latest;
    }

    /**
     * 获取某个通道的最新事件快照。
     *
     * @param channel 扫描通道
     * @return 最新事件列表；通道为 {@code null} 时返回空列表
     */
    public List<ScanHealthEvent> getLatestEvents(ScanChannel channel) {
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
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        // A null channel short-circuits to the shared immutable empty list, where add throws
        // UnsupportedOperationException; otherwise the list comes straight from
        // stateCache.snapshot.
        List<ScanHealthEvent> list = channel == null ? Collections.<ScanHealthEvent>emptyList() : stateCache.snapshot(channel);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.mark();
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
        Tracer.mark();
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
        return list;
    }

    /**
     * Can be called from any thread because listeners is copy-on-write; the new listener first
     * hears events whose delivery loop starts after the add completes.
     */
    public void registerListener(Listener listener) {
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        // Null is ignored. addIfAbsent compares with equals, so registering the same listener
        // twice keeps one entry, and that listener is notified once per event.
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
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
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
    }

    /**
     * Removes by equals, and a null or never-registered listener is a no-op. An event already
     * being delivered may still reach the removed listener, because that loop iterates an earlier
     * snapshot.
     */
    public void unregisterListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * 单例占位类，用于延迟初始化。
     */
    public static final class Holder {
        /**
         * Created when Holder is initialized, before the static block below runs, because static
         * initializers execute in textual order.
         */
        private static final ScanHealthDispatcher INSTANCE = new ScanHealthDispatcher();

        static {
            Tracer.mark();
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
            Tracer.mark();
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
        }

        private Holder() {
        }

        /**
         * Package-private, so outside code reaches the instance through
         * ScanHealthDispatcher.getInstance.
         */
        static ScanHealthDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
