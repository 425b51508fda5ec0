/*
 * Serializes onNext, onError and onComplete to one Subscriber when these may be called from
 * different threads. They share an AtomicInteger wip and a TerminationState that collects the
 * terminal error. wip is 0 only while no signal is being delivered. A terminal call that finds wip
 * non-zero leaves its signal for the running onNext to deliver, so every call for one subscriber
 * must pass the same wip and TerminationState.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

/**
 * 安全地序列化调用subscribe Subscriber
 */
public final class SubscriberSerializer {
    /**
     * 输出完成信号
     *
     * @param subscriber     原始订阅者
     * @param wip            wip标
     * @param terminationState  异常捕获
     */
    public static void onComplete(Subscriber<?> subscriber, AtomicInteger wip, TerminationState terminationState) {
        if (wip.getAndIncrement() == 0) {
            Throwable error = terminationState.terminate();
            if (error != null) {
                subscriber.onError(error);
            } else {
                subscriber.onComplete();
            }
        }
    }

    /**
     * 输出异常信号
     *
     * @param subscriber     原始订阅者
     * @param t              异常
     * @param wip            wip标
     * @param terminationState  异常捕获
     */
    public static void onError(Subscriber<?> subscriber, Throwable t, AtomicInteger wip, TerminationState terminationState) {
        if (terminationState.tryAddError(t)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(terminationState.terminate());
            }
        } else {
            // An error that TerminationState does not accept goes to RxPlugins.onError, never to
            // the subscriber.
            RxPlugins.onError(t);
        }
    }


    /**
     * 输出数据信号，若期间已结束，就会输出最终信号
     *
     * @param subscriber     原始订阅者
     * @param value          数据
     * @param wip            wip标
     * @param terminationState  异常捕获
     */
    public static <T> void onNext(Subscriber<? super T> subscriber, T value, AtomicInteger wip, TerminationState terminationState) {
        // Example: onNext moves wip from 0 to 1, and a concurrent onComplete raises it to 2 and
        // returns. The decrement then gives 1, so onNext delivers the completion. A value arriving
        // while wip is not 0 is dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable error = terminationState.terminate();
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }
}
