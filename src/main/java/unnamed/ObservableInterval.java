/*
 * Emits an increasing Long counter to an observer on a timer: first after delay, then every
 * period, both measured in unit. subscribeActual creates an IntervalObserver, hands it to the
 * observer as its Disposable, and then schedules it as a repeating Runnable. The IntervalObserver
 * keeps the schedule's Disposable in its AtomicReference. Its dispose and disposed checks act on
 * that same reference, and each run pushes the next count downstream until the reference holds the
 * DISPOSED marker.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableInterval extends Observable<Long> {

    final Scheduler scheduler;
    /**
     * Wait before the first tick, in unit.
     */
    final long delay;
    /**
     * Spacing between later ticks, also in unit. Both values are passed unchanged to the
     * scheduler.
     */
    final long period;
    final TimeUnit unit;
    
    public ObservableInterval(long delay, long period, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    /**
     * onSubscribe runs before anything is scheduled, so the observer holds the disposable before
     * the first tick can fire and may dispose before any scheduling happens.
     */
    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        IntervalObserver is = new IntervalObserver(observer);
        observer.onSubscribe(is);

        Scheduler sch = scheduler;

        // For a TrampolineScheduler, a worker runs the ticks and is stored before scheduling begins.
        // For other schedulers, the Disposable comes back from schedulePeriodicallyDirect and can
        // only be stored after that call returns.
        if (sch instanceof TrampolineScheduler) {
            Scheduler.Worker w = sch.createWorker();
            is.setResource(w);
            w.schedulePeriodically(is, delay, period, unit);
        } else {
            Disposable d = sch.schedulePeriodicallyDirect(is, delay, period, unit);
            is.setResource(d);
        }
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a();
    }
    
    /**
     * One object serves as the Disposable given downstream, the Runnable run on each tick, and the
     * holder of the schedule's Disposable.
     */
    static final class IntervalObserver
    extends AtomicReference<Disposable>
    implements Disposable, Runnable {
        
        /**
         * Declared because AtomicReference is Serializable.
         */
        private static final long serialVersionUID = 346773832286157679L;
        final  Observer<? super Long> downstream;
        /**
         * Read and incremented only in run. The first tick emits 0, the second 1, and so on.
         */
        long count;
        
        IntervalObserver(Observer<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a();
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a();
            boolean disposed = get() == DisposableHelper.DISPOSED;
            Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0);
            return disposed;
        }
        
        /**
         * subscribeActual calls this exactly once per subscription, with either the worker or the
         * direct-schedule Disposable.
         */
        public void setResource(Disposable resource) {
            Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a();
            DisposableHelper.setOnce(this, resource);
        }

        @Override
        public void run() {
            // Ticks that fire after disposal are dropped, so the observer receives nothing once
            // the reference holds the disposed marker.
            if (get() != DisposableHelper.DISPOSED) {
                downstream.onNext(count++);
            }
            Tracer.a();
        }
        
    }
}
