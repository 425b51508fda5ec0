/*
 * Runs a use case that requests pinning of a shortcut and reports the outcome through the use case
 * callback. createPinnedShortcut builds a broadcast action for the shortcut, registers a receiver
 * for it, and passes an Intent with that action to CommonShortcutBizModel.requestPinShortcut. A
 * false return reports an error at once, while a later broadcast on the action reports
 * PinResult(true). When the owner context is an AppCompatActivity, the use case also observes its
 * lifecycle, and on ON_STOP it removes itself as observer and unregisters the receiver, so waiting
 * for the broadcast ends when the activity stops.
 */
package com.calverex.smart.commonbiz.shortcut.common.domain.usecase;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

import unnamed.CommonShortcutBizModel;
import unnamed.Preconditions;
import unnamed.Schedulers;

public class PinCommonShortcut extends UseCase
        implements LifecycleObserver {

    @Override
    protected void executeUseCase(RequestValues values) {
        // The cast assumes callers always pass a PinRequest; any other RequestValues type throws
        // ClassCastException here.
        createPinnedShortcut(((PinRequest) values));
    }

    protected void createPinnedShortcut(PinRequest request) {
        IShortcutPlugin.Params params = request.params;
        final Context context = params.getOwnerContext();
        // Observer registration goes through MainThreadLifecycleRegister, so a call made off the
        // main thread is handed to the scheduler instead of touching the activity lifecycle
        // directly; a null context fails instanceof and skips this.
        if (context instanceof AppCompatActivity) {
            lifecycleRegister = new MainThreadLifecycleRegister(((AppCompatActivity) context).getLifecycle());
            lifecycleRegister.addObserver(this);
        }

        // Without a context there is nothing to register the receiver on, so no pin is requested
        // and no callback fires.
        if (context == null) {
            return;
        }

        // Appending the shortcut id keeps each shortcut's action distinct, e.g. id "light" yields
        // an action ending in ".common.light", so a receiver reacts only to its own shortcut.
        final String SHORTCUT_ACTION = "com.calverex.smart.commonbiz.shortcut.common."
                .concat(params.shortcutId());
        String.format("ShortcutCreateReceiver action: %s", SHORTCUT_ACTION);

        // The receiver is registered before the request is sent so that a broadcast triggered by
        // the pin cannot arrive before anything listens.
        if (receiver != null) {
            receiver.unregister();
        }
        receiver = new ShortcutCreateReceiver(this);
        receiver.register(context, SHORTCUT_ACTION);
        Intent shortcutCallback = new Intent(SHORTCUT_ACTION);
        boolean result = pinRequester.requestPinShortcut(params, shortcutCallback);
        new StringBuilder().append("createPinnedShortcuts -> ").append(result);
        // Only a refused request is reported here; on a true result the callback waits for
        // ShortcutCreateReceiver to report success.
        if (!result) {
            receiver.unregister();
            receiver = null;
            getUseCaseCallback().onError(new Throwable("request pin common shortcut failed."));
        }
    }

    public static final class PinRequest implements RequestValues {
        private final IShortcutPlugin.Params params;

        @SuppressLint("RestrictedApi")
        public PinRequest(@NonNull IShortcutPlugin.Params params) {
            this.params = Preconditions.checkNotNull(params, "model cannot be null!");
        }
    }

    public static final class PinResult implements ResponseValue {
        private final boolean pinned;

        public PinResult(boolean pinned) {
            this.pinned = pinned;
        }
    }

    /**
     * Turns any broadcast matching the registered action into onSuccess with PinResult(true); the
     * Intent's contents are not inspected.
     */
    private static class ShortcutCreateReceiver extends BroadcastReceiver {

        private final UseCase useCase;
        private Context registeredContext;

        ShortcutCreateReceiver(UseCase useCase) {
            this.useCase = useCase;
        }

        void register(Context context, String SHORTCUT_ACTION) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SHORTCUT_ACTION);
            // API 26 and later use the flags overload with RECEIVER_EXPORTED; older versions fall
            // back to the two-argument overload.
            if (Build.VERSION.SDK_INT >= 26) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registeredContext = context;
        }

        void unregister() {
            if (registeredContext != null) {
                registeredContext.unregisterReceiver(this);
                registeredContext = null;
            }
        }

        @Override
        public void onReceive(Context context, Intent data) {
            L.i("ShortcutCreateReceiver", "onReceive: shortcut pinned!!!");
            unregister();
            if (useCase != null) {
                useCase.getUseCaseCallback().onSuccess(new PinResult(true));
            }
        }
    }

    private final CommonShortcutBizModel pinRequester = new CommonShortcutBizModel();
    /**
     * Set only when the owner context is an AppCompatActivity, and cleared in onStop.
     */
    private Lifecycle lifecycleRegister;
    /**
     * Holds the registered receiver until onStop unregisters it successfully.
     */
    private ShortcutCreateReceiver receiver;
    /**
     * Once this runs and unregisters the receiver, no PinResult can be delivered for this
     * execution.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        IShortcutPlugin.Params params = ((PinRequest) getRequestValues()).params;
        if (params != null) {
            Context context = params.getOwnerContext();
            if (context instanceof AppCompatActivity) {
                if (lifecycleRegister != null) {
                    lifecycleRegister.removeObserver(this);
                }
            }
            // Cleared even when no removal happened, so a later execution starts with a fresh
            // wrapper.
            lifecycleRegister = null;
            if (context != null) {
                if (this.receiver != null) {
                    // A receiver that already unregistered itself on its broadcast is skipped;
                    // an unregister error is logged and receiver stays set.
                    try {
                        receiver.unregister();
                        receiver = null;
                    } catch (Exception ex) {
                        L.e("PinCommonShortcut", ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * Adds and removes observers directly on the main thread, otherwise through the scheduler.
     */
    private static class MainThreadLifecycleRegister extends Lifecycle {

        @NonNull
        private final Lifecycle delegate;
        private final Scheduler scheduler;

        public MainThreadLifecycleRegister(@NonNull Lifecycle lifecycleRegister) {
            this.scheduler = Schedulers.getSingleScheduler();
            // Rejects a null lifecycle, since every call forwards to delegate.
            if (lifecycleRegister == null) {
                throw new IllegalArgumentException("LifecycleRegister not allow null value.");
            }
            this.delegate = lifecycleRegister;
        }

        /**
         * Compares the main Looper's thread with the calling thread to decide between a direct
         * call and a scheduled one.
         */
        private boolean isMainThread() {
            return (Looper.getMainLooper().getThread() == Thread.currentThread());
        }

        @NonNull
        @Override
        public State getCurrentState() {
            // Read straight from the delegate on the calling thread, unlike add and remove.
            Lifecycle.State state = delegate.getCurrentState();
            return state;
        }

        @Override
        public void addObserver(@NonNull final LifecycleObserver observer) {
            if (isMainThread()) {
                delegate.addObserver(observer);
            } else {
                // Off the main thread the add is queued, so it may not have taken effect when
                // addObserver returns.
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        delegate.addObserver(observer);
                    }
                });
            }
        }

        @Override
        public void removeObserver(@NonNull final LifecycleObserver observer) {
            if (isMainThread()) {
                delegate.removeObserver(observer);
            } else {
                // As with addObserver, a queued removal may run after removeObserver has already
                // returned.
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        delegate.removeObserver(observer);
                    }
                });
            }
        }
    }
}
