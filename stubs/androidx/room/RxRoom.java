/*
 * Stand-in for Room's RxJava 2 bridge (androidx.room:room-rxjava2, which no registry here serves):
 * createFlowable runs the query on subscription and again each time one of the named tables
 * changes, on the database's query executor, until the subscriber cancels.
 */
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private RxRoom() {
    }

    /**
     * Unlike Room, which runs the query on its transaction executor when inTransaction is set,
     * this stub always subscribes on the query executor and wraps the callable in runInTransaction
     * instead.
     */
    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction, String[] tableNames,
                                                 Callable<T> callable) {
        return Flowable.<T>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emit(emitter, database, inTransaction, callable);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(() -> database.getInvalidationTracker().removeObserver(observer)));
            emit(emitter, database, inTransaction, callable);
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.from(database.getQueryExecutor()));
    }

    private static <T> void emit(FlowableEmitter<T> emitter, RoomDatabase database, boolean inTransaction,
                                 Callable<T> callable) {
        if (emitter.isCancelled()) {
            return;
        }
        try {
            T value = inTransaction ? database.runInTransaction(callable) : callable.call();
            if (value != null) {
                emitter.onNext(value);
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
