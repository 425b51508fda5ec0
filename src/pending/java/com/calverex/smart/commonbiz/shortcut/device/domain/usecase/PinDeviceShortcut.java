/*
 * Asks the launcher to pin a device shortcut and reports the outcome through the use case
 * callback. createPinnedShortcut builds a broadcast action from the shortcut id and registers a
 * receiver for it. It then passes an Intent with that action to ShortcutPinner as the callback. A
 * false result from the pinner becomes onError. A later broadcast on that action becomes
 * onSuccess. When the owner context is an AppCompatActivity, the use case observes its lifecycle,
 * and the ON_STOP handler detaches the observer and unregisters the receiver.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.usecase;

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
import com.calverex.smart.commonbiz.shortcut.device.domain.exception.PinDeviceShortcutFailedException;

import unnamed.Preconditions;
import unnamed.Schedulers;
import unnamed.ShortcutModel;
import unnamed.ShortcutPinner;

/**
 * Success and failure arrive on different paths: the pinner's return value gives failure, and the
 * broadcast gives success.
 */
public class PinDeviceShortcut extends UseCase implements LifecycleObserver {

    /**
     * The constructor rejects a null model, so every request built here carries a model.
     */
    public static final class PinRequest implements UseCase.RequestValues {
        private final ShortcutModel model;

        @SuppressLint("RestrictedApi")
        public PinRequest(@NonNull ShortcutModel model) {
            this.model = Preconditions.checkNotNull(model, "model cannot be null!");
        }
    }

    /**
     * The shown code only ever creates this with true, inside the receiver.
     */
    public static final class ShortcutResult implements UseCase.ResponseValue {
        private final boolean success;

        public ShortcutResult(boolean success) {
            this.success = success;
        }
    }

    private ShortcutPinner shortcutPinner = new ShortcutPinner();

    private Lifecycle lifecycleRegister;

    /**
     * Kept so onStop can unregister the same instance that was registered.
     */
    private ShortcutCreateReceiver shortcutReceiver;

    @Override
    protected void executeUseCase(UseCase.RequestValues requestValues) {
        // Any other RequestValues type fails here with a ClassCastException.
        PinRequest pinRequest = (PinRequest) requestValues;
        createPinnedShortcut(pinRequest);
    }

    protected void createPinnedShortcut(PinRequest pinRequest) {
        ShortcutModel model = pinRequest.model;

        final Context context = model.getOwnerContext();
        // onStop can only run when this branch registers the observer, so other context types
        // never get the ON_STOP cleanup.
        if (context instanceof AppCompatActivity) {
            lifecycleRegister = new MainThreadLifecycle(((AppCompatActivity) context).getLifecycle());
            lifecycleRegister.addObserver(this);
        }

        // Returns without calling onSuccess or onError, so the callback never hears about a
        // request whose model has no context.
        if (context == null) {
            return;
        }

        // A shortcut id of "abc" gives the action
        // "com.calverex.smart.commonbiz.shortcut.device.abc", so every shortcut listens on its
        // own action.
        String action = "com.calverex.smart.commonbiz.shortcut.device.".concat(model.shortcutId());
        String.format("ShortcutCreateReceiver action: %s", action);
        // The receiver is registered before pin is called, so it is already listening when the
        // callback broadcast is sent.
        shortcutReceiver = new ShortcutCreateReceiver(this);
        shortcutReceiver.register(context, action);

        Intent callbackIntent = new Intent(action);
        boolean pinnedShortcuts = shortcutPinner.pin(model, callbackIntent);
        new StringBuilder().append("createPinnedShortcuts -> ").append(pinnedShortcuts);
        // A true result only means the request was handed over, and success waits for the
        // broadcast.
        if (!pinnedShortcuts) {
            getUseCaseCallback().onError(new PinDeviceShortcutFailedException());
        }
    }

    /**
     * Wraps a lifecycle; observer changes made off the main thread are handed to a scheduler.
     */
    private static class MainThreadLifecycle extends Lifecycle {
        @NonNull
        private Lifecycle lifecycle;

        private Scheduler executor = Schedulers.getSingleScheduler();

        public MainThreadLifecycle(@NonNull Lifecycle lifecycle) {
            // Rejects null at runtime as well, since the annotation alone does not stop it.
            if (lifecycle == null) {
                throw new IllegalArgumentException("LifecycleRegister not allow null value.");
            }
            this.lifecycle = lifecycle;
        }

        /**
         * Compares the main looper's thread with the current thread to choose between a direct
         * call and the scheduler.
         */
        private boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            if (isMainThread()) {
                lifecycle.addObserver(observer);
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        lifecycle.addObserver(observer);
                    }
                });
            }
        }

        @NonNull
        @Override
        public Lifecycle.State getCurrentState() {
            // Reads the state straight from the wrapped lifecycle, from any thread.
            return lifecycle.getCurrentState();
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
            if (isMainThread()) {
                lifecycle.removeObserver(observer);
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        lifecycle.removeObserver(observer);
                    }
                });
            }
        }
    }

    public static class ShortcutCreateReceiver extends BroadcastReceiver {

        /**
         * Held so onReceive can reach the callback of the use case that registered this receiver.
         */
        private UseCase useCase;

        public ShortcutCreateReceiver(UseCase useCase) {
            this.useCase = useCase;
        }

        public void register(Context context, String action) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            // The overload that takes a flags argument is only called on API 26 and above, and
            // older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("ShortcutCreateReceiver", "onReceive: shortcut pinned!!!");
            if (intent != null) {
                intent.toString();
            }

            // Every matching broadcast calls onSuccess again while the receiver stays registered.
            if (useCase != null) {
                useCase.getUseCaseCallback().onSuccess(new ShortcutResult(true));
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Relies on the request that createPinnedShortcut used, since this observer is only added
        // from there.
        PinRequest request = (PinRequest) getRequestValues();
        IShortcutPlugin.Params params = request.model;
        if (params == null) {
            return;
        }
        final Context context = params.getOwnerContext();
        if (context instanceof AppCompatActivity) {
            if (lifecycleRegister != null) {
                lifecycleRegister.removeObserver(this);
            }
        }
        // Cleared even when no observer was removed, so a second ON_STOP does not try again.
        lifecycleRegister = null;

        if (context != null && shortcutReceiver != null) {
            try {
                // When unregistering throws, the error is only logged and shortcutReceiver keeps
                // its value, so a later ON_STOP tries again.
                context.unregisterReceiver(shortcutReceiver);
                shortcutReceiver = null;
            } catch (Exception e) {
                L.e("PinDeviceShortcut", e.getMessage(), e);
            }
        }
    }
}
