/*
 * Lets home list results reach two listener methods through one call. dispatchResult passes each
 * result first to the deprecated ResultCallback onSuccess and then to the abstract onResult,
 * together with a caller-supplied flag. Each call is isolated so that an exception in one does not
 * stop the other. Subclasses must implement onResult and may override onSuccess. Results should be
 * delivered through dispatchResult so that both methods run in that order.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

import unnamed.Tracer;

public abstract class HomeListCallback<T> implements ResultCallback<T> {
   /**
    * dispatchResult passes the same string literal rather than this constant, so changing logTag
    * alone does not change the tag it uses.
    */
   public static final String logTag = "ThingGetHomeListComposeCallback";

   // Hands the result to both callbacks; a failure in either is logged and does not stop the other.
   public final void dispatchResult(T result, boolean flag) {
      // Only Exception is caught, so an Error thrown by onSuccess still propagates and onResult is
      // then never called.
      try {
         onSuccess(result);
      } catch (Exception e) {
         L.e("ThingGetHomeListComposeCallback", e.getMessage(), e);
      }

      try {
         // The flag is passed on unchanged; its meaning is set by whoever calls dispatchResult.
         onResult(result, flag);
      } catch (Exception e) {
         L.e("ThingGetHomeListComposeCallback", e.getMessage(), e);
      }
   }

   /**
    * The default body never reads the result, so a subclass that does not override this receives
    * the data only through onResult.
    */
   @Override
   @Deprecated
   public void onSuccess(T result) {
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.touch(0);
      Tracer.touch(0);
      Tracer.tick();
      Tracer.touch(0);
      Tracer.tick();
   }

   public abstract void onResult(T result, boolean flag);
}
