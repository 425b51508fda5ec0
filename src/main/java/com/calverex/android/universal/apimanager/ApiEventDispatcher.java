/*
 * Bridges each ActivationCallback to a pair of ThingLiveBus channels: events of type TUNIEvent
 * arriving on a channel named after the callback are re-sent on a channel named after the callback
 * plus the event name. observe creates one bridge observer per callback key, records it in a
 * shared map and registers it on the bus on the main thread, posting there when called from
 * another thread (LiveData allows observers only there). unobserve takes the
 * observer out of the map and detaches it from the bus on the main thread, posting there when
 * called from another thread. The map is the shared state that both paths consult.
 */
package com.calverex.android.universal.apimanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivationCallback;
import unnamed.Tracer;

/**
 * Only one instance exists, reached through getInstance, so every caller shares the same observer
 * map and main-thread handler.
 */
class ApiEventDispatcher {

    /**
     * Holder-class idiom: the JVM runs this static initializer once, on the first getInstance
     * call, so the instance is created lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static final ApiEventDispatcher instance;

        static {
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            // The dispatcher is built last in the initializer, so the instance field is set only
            // after every earlier statement has run.
            instance = new ApiEventDispatcher();
        }
    }

    /**
     * Loading SingletonHolder on first access triggers its static block; later calls just read the
     * already-set field.
     */
    public static ApiEventDispatcher getInstance(){
        Tracer.mark();
        Tracer.markLevel(0);

        return ApiEventDispatcher.SingletonHolder.instance;
    }

    /**
     * Maps a callback key from buildKey to the bridge observer created for it; a present entry is
     * what makes observe skip re-registration, and unobserve removes it.
     */
    private Map<String, Observer> observers;
    /**
     * Bound to the main looper so detachment requested from a background thread can be posted to
     * the main thread.
     */
    private Handler mainHandler;

    private ApiEventDispatcher(){
        this.observers = new ConcurrentHashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The key is the decimal text of the callback's hashCode, e.g. a hash of 12345 gives "12345";
     * observe, unobserve and detachObserver all derive the bus channel name from it, so it must
     * stay stable for the callback's lifetime.
     */
    private String buildKey(@NonNull ActivationCallback callback){
        String key = String.valueOf(callback.hashCode());
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        return key;
    }

    /**
     * Idempotent per key: the first call for a callback creates and registers a bridge observer,
     * and later calls with the same key do nothing.
     */
    public void observe(@NonNull ActivationCallback callback){
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        String key = buildKey(callback);

        // The lambda captures the key, so each event seen on channel "12345" is forwarded by
        // pushEvent with that same key prefix.
        Observer<TUNIEvent> observer = event -> pushEvent(key, event);
        // The map entry is written atomically before registration, not when the scheduled task
        // runs, so a second observe call for the same key sees it and skips.
        if (observers.putIfAbsent(key, observer) == null) {

            // LiveData accepts observers only on the main thread: registration runs there,
            // directly when already on it, otherwise posted, so observe can return before the
            // observer is actually attached.
            Runnable register = () -> ThingLiveBus.with(key, TUNIEvent.class).observeForever(observer);
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                register.run();
            } else {
                this.mainHandler.post(register);
            }
        }
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Calling this for a callback that was never observed, or was already removed, finds no map
     * entry and does nothing.
     */
    public void unobserve(@NonNull ActivationCallback callback){
        Tracer.markLevel(0);
        Tracer.mark();

        // Removing first means a concurrent observe for the same key afterwards will create a
        // fresh observer rather than reuse this one.
        Observer observer = observers.remove(buildKey(callback));
        if (observer != null) {
            // Detachment always happens on the main thread: directly when already on it, otherwise
            // posted through mainHandler to run later.
            if(Thread.currentThread()==Looper.getMainLooper().getThread()){
                detachObserver(callback, observer);
            }else {
                this.mainHandler.post(()-> unobserveOnMain(callback, observer));
            }
        }
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);

    }

    /**
     * Main-thread target of the posted runnable from unobserve; it only forwards to
     * detachObserver.
     */
    private void unobserveOnMain(ActivationCallback callback, Observer observer) {
        detachObserver(callback, observer);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * The channel name is recomputed from the callback, so removal works only if the callback's
     * hashCode still equals the one used when the observer was registered in observe.
     */
    private void detachObserver(@NonNull ActivationCallback callback, Observer<TUNIEvent> observer) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        ThingLiveBus.with(buildKey(callback), TUNIEvent.class).removeObserver(observer);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Re-sends the event's data on a derived channel: key "12345" with eventName "connect" becomes
     * channel "12345_connect", which receives event.data.
     */
    private static void pushEvent(String key, TUNIEvent event){
        key += "_" + event.eventName;
        new StringBuilder().append("push event ").append(key).append(event.data);
        // send
        ThingLiveBus.with(key).send(event.data);
    }
}
