/*
 * Gives two separate ways to damp repeated clicks: an Rx chain built over a view's click listener
 * with throttleFirst applied, and a static timestamp gate for any callback. The two do not share
 * state.
 */
package com.calverex.smart.camera.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class RXClickUtils {

    public interface IRxCallback {
        public void rxOnClick(View v);
    }

    public interface IViewClick {
        void onClick();
    }

    private static <T> void checkNotNull(T t) {
        if (t == null) {
            throw new NullPointerException(
                    "generic value here is null");
        }
    }


    /**
     * Emits nothing while callback is null, and emits nothing once the emitter is disposed.
     */
    private static class ViewClickSubscriber implements ObservableOnSubscribe<View> {


        private View view;
        private IRxCallback callback;


        public ViewClickSubscriber(View view, IRxCallback callback) {
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void subscribe(final ObservableEmitter<View> emitter) {
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!emitter.isDisposed()) {
                        if (callback != null) {
                            // The view goes to the chain that holds throttleFirst, whose
                            // subscriber runs the callback.
                            emitter.onNext(v);
                        }
                    }
                }
            };
            // Replaces any click listener already on the view. Disposing the returned Disposable
            // leaves this listener in place, but later clicks then do nothing because of the
            // isDisposed check.
            view.setOnClickListener(listener);
        }

    }

    /**
     * Static and shared by every caller of performThrottledClick, so one accepted click blocks all
     * others for a second.
     */
    private static long lastClickTime = 0;

    public static Disposable bindThrottledClick(@NonNull View view, IRxCallback callback) {
        checkNotNull(view);
        Disposable throttled = Observable.create(new ViewClickSubscriber(view, callback)).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> callback.rxOnClick(v));
        return throttled;
    }

    public static void performThrottledClick(IViewClick callback) {
        long now = System.currentTimeMillis();
        // For example, with lastClickTime at 10000, a click at 10800 is dropped and the time stays
        // 10000, and a click at 11001 runs.
        if (now - lastClickTime > 1L * 1000L) {
            callback.onClick();
            lastClickTime = now;
        }
    }
}
