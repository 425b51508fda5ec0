/*
 * Turns a SingleSource, which signals one value or one error, into an Observable that a plain
 * Observer can subscribe to. Each subscription runs subscribeActual, which uses wrapObserver to
 * build a new SingleObserverAdapter around the caller's Observer. It then subscribes that adapter
 * to the stored source, so subscribers share no state and each one subscribes to the source anew.
 * Inside the adapter, onSubscribe records the source's Disposable and hands the adapter itself
 * downstream. onSuccess and onError pass on to the complete and error calls it inherits from
 * ObserverBase. Signals follow the RxJava order: onSubscribe first, then at most one of onSuccess
 * or onError, with dispose possible at any time after onSubscribe.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

public final class SingleAsObservable<T> extends Observable<T> {
   /**
    * Set once in the constructor and never replaced. It is subscribed again for every Observer, so
    * each subscriber triggers its own run of the source.
    */
   final SingleSource<? extends T> source;

   /**
    * Runs once per subscriber. Building the adapter here, not in the constructor, keeps every
    * subscriber's upstream and downstream separate.
    */
   @Override
   public void subscribeActual(Observer<? super T> observer) {
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      // The source accepts only a SingleObserver, so the caller's Observer is wrapped first. Every
      // signal then passes through the adapter before it reaches the caller.
      this.source.subscribe(wrapObserver(observer));
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
   }

   /**
    * Only stores the source. Nothing is subscribed until an Observer subscribes to this
    * Observable.
    */
   public SingleAsObservable(SingleSource<? extends T> source) {
      this.source = source;
   }

   /**
    * Public and static, so other code can also connect a Single to an Observer. Each call returns
    * a new adapter whose upstream stays null until the source calls onSubscribe.
    */
   public static <T> SingleObserver<T> wrapObserver(Observer<? super T> observer) {
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      SingleObserverAdapter<T> adapter = new SingleObserverAdapter<>(observer);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      return adapter;
   }

   /**
    * Acts both as the SingleObserver given to the source and as the Disposable given to the
    * downstream Observer. The downstream field and the complete, error and dispose behaviour come
    * from ObserverBase.
    */
   static final class SingleObserverAdapter<T> extends DeferredScalarDisposable<T> implements SingleObserver<T> {
      /**
       * A fixed serial version id for Java serialization of this class.
       */
      private static final long serialVersionUID = 3786543492451018833L;
      /**
       * The source's Disposable, null until onSubscribe accepts one. dispose calls it without a
       * null check, so dispose depends on onSubscribe having stored it first.
       */
      Disposable upstream;

      @Override
      public void onError(Throwable error) {
         // Passes the error to the inherited error handling. The adapter changes none of its own
         // state here.
         this.error(error);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         // Only when DisposableValidator.validate returns true are the upstream stored and the
         // downstream told. Otherwise neither changes.
         if (DisposableHelper.validate(this.upstream, disposable)) {
            // Stored before the downstream is told, so a downstream that disposes at once inside
            // its own onSubscribe still reaches the source through dispose.
            this.upstream = disposable;
            // Passes this adapter, not the raw upstream, so disposal from downstream runs the
            // dispose override and clears both the base state and the source.
            this.downstream.onSubscribe(this);
         }

         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
      }

      @Override
      public void onSuccess(T value) {
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         // A Single signals success at most once, so the one value goes to the inherited complete
         // call as the stream's only item.
         this.complete(value);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
      }

      /**
       * The Observer goes to ObserverBase, which keeps it as the downstream used in onSubscribe.
       */
      SingleObserverAdapter(Observer<? super T> observer) {
         super(observer);
      }

      @Override
      public void dispose() {
         // The inherited state is disposed first, then the upstream, so the source's subscription
         // is always cancelled along with the adapter.
         super.dispose();
         this.upstream.dispose();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
         Tracer.tick();
         Tracer.tick();
         Tracer.trace(0);
         Tracer.trace(0);
      }
   }
}
