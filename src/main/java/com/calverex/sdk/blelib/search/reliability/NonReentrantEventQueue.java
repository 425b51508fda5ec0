/*
 * Delivers items in FIFO order without re-entering the consumer: items offered during a drain wait
 * in the deque until the outermost offer's loop reaches them.
 */
package com.calverex.sdk.blelib.search.reliability;

import java.util.ArrayDeque;
import java.util.Deque;

final class NonReentrantEventQueue<T> {
    private final Deque<T> queue = new ArrayDeque<>();
    private boolean draining;

    public NonReentrantEventQueue() {
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    /**
     * Null items or consumers are ignored; items queued by a nested offer go to the outer call's
     * consumer, not the nested one.
     */
    public void offer(T t, Consumer<T> consumer) {
        if (t != null && consumer != null) {
            this.queue.addLast(t);

            // A nested offer only enqueues; the outer call drains it.
            if (this.draining) {
                return;
            }

            this.draining = true;

            try {
                while (!this.queue.isEmpty()) {
                    consumer.accept(this.queue.removeFirst());
                }
            } finally {
                this.draining = false;
            }
        }
    }
}
