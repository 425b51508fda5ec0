/*
 * Adapts a Callable into a Maybe that calls it once per subscription, on the subscribing thread,
 * mapping a null result to completion and a non-null one to success. Each subscriber gets its own
 * disposable first, and every later step checks it, so a subscriber that has disposed receives
 * nothing more. The class is also a Callable itself, so the wrapped value can be pulled
 * synchronously without subscribing.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public final class CallableMaybe<T> extends Maybe<T> implements Callable<T> {
   /**
    * Invoked afresh on every subscription and every call(); results are never cached here.
    */
   final Callable<? extends T> callable;

   public CallableMaybe(Callable<? extends T> callable) {
      this.callable = callable;
   }

   @Override
   protected void subscribeActual(MaybeObserver<? super T> observer) {
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.padBy(0);
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Disposable disposable = Disposables.empty();
      // onSubscribe comes before the callable runs, so an observer that disposes at once means the
      // callable is never invoked.
      observer.onSubscribe(disposable);
      if (!disposable.isDisposed()) {
         Object value;

         try {
            value = this.callable.call();
         } catch (Throwable error) {
            // Exceptions.throwIfFatal sees the error before either the observer or
            // RxJavaPlugins.onError.
            Exceptions.throwIfFatal(error);
            if (!disposable.isDisposed()) {
               observer.onError(error);
            } else {
               // The subscriber has already disposed, so the error goes to RxJavaPlugins.onError
               // rather than to the observer.
               RxJavaPlugins.onError(error);
            }

            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            return;
         }

         // Disposal while the callable ran drops the value without any terminal signal.
         if (!disposable.isDisposed()) {
            // Example: a callable returning null ends with onComplete and no onSuccess; returning
            // "x" gives onSuccess("x").
            if (value == null) {
               observer.onComplete();
            } else {
               observer.onSuccess((T) value);
            }
         }
      }

      Filler.pad();
   }

   @Override
   public T call() throws Exception {
      T value = this.callable.call();
      Filler.pad();
      Filler.pad();
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      Filler.pad();
      Filler.padBy(0);
      return value;
   }
}
