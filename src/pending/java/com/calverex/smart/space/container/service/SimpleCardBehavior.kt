/*
 * Fans one set of lifecycle callbacks out to a shared list of LifecycleWrapper listeners through
 * LifecycleDispatcher, so a single registered observer can drive many. Each callback forwards the
 * same owner it received, and onPause, onResume and onStart also run a fixed series of Tracer
 * calls around the dispatch. Destroy is the only event that changes state: it empties the item
 * view controller handler, delivers destroy to the listeners and then empties the listener list,
 * so later events reach no one.
 */
package com.calverex.smart.space.container.service

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.space.api.lifewrapper.LifecycleWrapper
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ItemViewControllerHandler
import unnamed.LifecycleDispatcher
import unnamed.Tracer

/**
 * Relays each event to every wrapper in lifecycleListeners. Iteration over a CopyOnWriteArrayList
 * walks a snapshot, so a listener may add or remove entries during a dispatch without a
 * ConcurrentModificationException; such changes take effect from the next event.
 */
private class SimpleCardBehavior(
    private var itemViewControllerHandler: ItemViewControllerHandler,
    private var lifecycleListeners: CopyOnWriteArrayList<LifecycleWrapper>
) : LifecycleWrapper() {

    override fun onCreate(owner: LifecycleOwner) {
        LifecycleDispatcher.dispatchCreate(lifecycleListeners, owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cleared before the dispatch, so listeners receiving destroy already see an emptied
        // handler.
        itemViewControllerHandler.clear()
        LifecycleDispatcher.dispatchDestroy(lifecycleListeners, owner)
        // Cleared after the dispatch, not before, so every listener still gets destroy; afterwards
        // the list holds no wrappers, and a second onDestroy or any later callback is dispatched
        // to an empty list.
        lifecycleListeners.clear()
    }

    override fun onPause(owner: LifecycleOwner) {
        // These Tracer calls all run before the pause dispatch, so listeners are paused only once
        // they return; none of them uses the owner or the listener list.
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        LifecycleDispatcher.dispatchPause(lifecycleListeners, owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Here the order is reversed from onPause: listeners are resumed first and the Tracer
        // calls follow.
        LifecycleDispatcher.dispatchResume(lifecycleListeners, owner)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
    }

    override fun onStart(owner: LifecycleOwner) {
        // As in onPause, the Tracer calls come first and listeners are started only after them.
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        LifecycleDispatcher.dispatchStart(lifecycleListeners, owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Stop only forwards; unlike destroy it clears nothing, so the same listeners still
        // receive a later onStart.
        LifecycleDispatcher.dispatchStop(lifecycleListeners, owner)
    }
}
