/*
 * Fans camera panel events out to any number of registered camera panel listeners, and connects to
 * the shared panel caller service only while at least one such listener exists. Registering the
 * first listener looks up AbsPanelCallerService through ServiceLocator and hooks a single internal
 * adapter into it; removing the last listener unhooks that adapter again. Pre-connect events
 * arrive either through a direct call or through that adapter, and both paths end in the same loop
 * over the listener list. Enter and leave events come only from direct calls, never from the
 * caller service. The listener list and the registered flag together form the shared state, and
 * the order of calls in register and unregister keeps them in step.
 */
package com.calverex.smart.camera.panelimpl.panel;

import android.os.Bundle;

import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.OnCameraPanelOpenListener;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ServiceLocator;
import unnamed.Tracer;

/**
 * Service implementation picked up by the ThingService annotation; a single instance holds every
 * camera listener, so the caller-service hook is shared by all of them rather than made per
 * listener.
 */
@ThingService
public class CameraPanelService extends AbsCameraPanelService {
    /**
     * Copy-on-write list, so every dispatch loop walks a snapshot taken when its iterator was
     * created: a listener that registers or unregisters from inside a callback changes only later
     * dispatches and causes no ConcurrentModificationException. Adding never checks for
     * duplicates, so a listener added twice is called twice per event and must be removed twice
     * before it is gone.
     */
    private CopyOnWriteArrayList<OnCameraPanelOpenListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The one adapter object ever handed to the panel caller service; because the same instance is
     * passed to both register and unregister on that service, it must stay final and must not be
     * replaced while registered.
     */
    private final OnPanelOpenListener panelOpenListener = new OnPanelOpenListener() {

        // Receives the caller service's open callback with an id string and a time value; the body
        // shown reaches neither this service's listeners nor its registered flag.
        @Override
        public void onOpenPanel(String devId, long time) {
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
        }

        // Receives the caller service's pre-connect callback and routes it into this service's own
        // pre-connect dispatch.
        @Override
        public void onPreConnectBeforePanel(String devId) {
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            // The qualified this reaches the enclosing service from inside the anonymous class, so
            // an event from the caller service lands in the same listener loop used by direct
            // callers of preConnectBeforePanel.
            CameraPanelService.this.preConnectBeforePanel(devId);
        }
    };
    /**
     * True only between a successful registration of the adapter with the caller service and the
     * next detach. Volatile makes a write from one thread visible to reads on others, since
     * register and unregister may be called from different threads.
     */
    private volatile boolean registered = false;

    /**
     * Hooks the adapter into the caller service at most once, however many camera listeners are
     * registered; called after every listener registration.
     */
    private void attachToPanelCaller() {
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        // Already hooked, so a second or later camera listener returns here without registering
        // the adapter again, which would otherwise risk duplicate callbacks from the caller
        // service.
        if (this.registered) {
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            return;
        }
        // The caller service is fetched by its class name on each attempt rather than cached, so a
        // later call can succeed even when an earlier lookup found nothing.
        AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) ServiceLocator.get(AbsPanelCallerService.class.getName());
        // When the lookup yields null, registered stays false; the next registerPanelOpenListener
        // call retries the attach, so a missing caller service only delays the hook instead of
        // disabling it.
        if (absPanelCallerService != null) {
            absPanelCallerService.registerPanelOpenListener(this.panelOpenListener);
            // Set only after the registration call returns, so an exception thrown by the caller
            // service leaves the flag false and a later attach will try again.
            this.registered = true;
        }
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
    }

    /**
     * Mirror of attachToPanelCaller; called only when the listener list has just become empty.
     */
    private void detachFromPanelCaller() {
        // Not hooked, so there is nothing to undo; this also covers an unregister on an already
        // empty list, or a case where the caller service was never found.
        if (!this.registered) {
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace();
            return;
        }
        // Looked up afresh, in the same way as in attachToPanelCaller, because no reference to the
        // service is kept from the attach.
        AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) ServiceLocator.get(AbsPanelCallerService.class.getName());
        // If the service cannot be found at this point, the adapter is not unregistered, yet the
        // flag below is still cleared.
        if (absPanelCallerService != null) {
            absPanelCallerService.unregisterPanelOpenListener(this.panelOpenListener);
        }
        // Cleared in every case once past the early return, so the next registration goes through
        // the full attach path again.
        this.registered = false;
        Tracer.trace(0);
        Tracer.trace();
    }

    /**
     * Notifies every current listener that the panel for the given id was entered, passing the
     * bundle through unchanged; with no listeners this does nothing.
     */
    @Override
    public void enterPanel(String devId, Bundle bundle) {
        // The iterator reads a fixed snapshot, so listeners added during the loop are not called
        // this time, and listeners removed during it still are.
        Iterator<OnCameraPanelOpenListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onEnterPanel(devId, bundle);
        }
    }

    /**
     * Notifies every current listener that the panel for the given id was left, passing the
     * boolean through unchanged to each one.
     */
    @Override
    public void leavePanel(String devId, boolean flag) {
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        // Same snapshot iteration as in enterPanel; listeners run one after another on the
        // caller's thread, so an exception from one of them stops delivery to the rest.
        Iterator<OnCameraPanelOpenListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onLeavePanel(devId, flag);
        }
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
    }

    /**
     * Shared entry point for pre-connect events, reached both from outside callers and from the
     * adapter registered with the caller service.
     */
    @Override
    public void preConnectBeforePanel(String devId) {
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        // Each listener receives the same id string, in registration order; if the list is empty
        // the event is simply dropped.
        Iterator<OnCameraPanelOpenListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPreConnectBeforePanel(devId);
        }
    }

    /**
     * Adds a camera listener and makes sure the caller-service hook is in place. For example,
     * registering A and then B performs exactly one registration with the caller service, because
     * the second attach sees registered already true.
     */
    @Override
    public synchronized void registerPanelOpenListener(OnCameraPanelOpenListener onCameraPanelOpenListener) {
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        // The listener is stored before the attach runs, so any pre-connect event the caller
        // service delivers as soon as the adapter is hooked already finds it in the list.
        this.listeners.add(onCameraPanelOpenListener);
        // Runs on every registration, not only the first; the registered check inside makes the
        // repeated calls cheap and leaves them without effect.
        attachToPanelCaller();
    }

    /**
     * Removes a camera listener and unhooks from the caller service when none are left. Continuing
     * the example above: unregistering A leaves B and the hook stays; unregistering B empties the
     * list and triggers the detach.
     */
    @Override
    public synchronized void unregisterPanelOpenListener(OnCameraPanelOpenListener onCameraPanelOpenListener) {
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        // Removes only the first matching entry, so a listener registered twice still receives
        // events after one removal; removing a listener that was never added changes nothing.
        this.listeners.remove(onCameraPanelOpenListener);
        // The emptiness check runs even when the remove found nothing, which is harmless, since
        // detachFromPanelCaller returns at once if the adapter is not hooked.
        if (this.listeners.isEmpty()) {
            detachFromPanelCaller();
        }
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
    }
}
