/*
 * Tracks FragmentActivity instances through weak references so callers can fetch the most recently
 * created live one. addActivity hands the activity's lifecycle a SimpleLifecycleWrapper whose
 * onCreate appends a reference and whose onDestroy drops all references to that activity.
 * getActivity reads the last element, so the order follows the onCreate callbacks.
 */
package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Used for resolving UI context
 */
class ContextChain : IContextChain {

    companion object {
        private const val TAG = "ContextChain"

        /**
         * One shared instance, built once under a lock on first access.
         */
        val instance: ContextChain by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ContextChain()
        }
    }

    private val activityRefsLazy: Lazy<CopyOnWriteArrayList<WeakReference<FragmentActivity>>> =
        lazy { CopyOnWriteArrayList() }

    private val activityRefs: CopyOnWriteArrayList<WeakReference<FragmentActivity>>
        get() = activityRefsLazy.value

    /**
     * Registers an activity; it is added to the list once created and removed when destroyed
     */
    override fun addActivity(activity: FragmentActivity) {
        val isInList: Boolean = activityRefs.any {
            it.get() == activity
        }
        // An activity that is already tracked, finishing or destroyed gets no wrapper; the
        // tracking check compares each weak reference's target to the activity.
        if (!isInList && !activity.isFinishing && !activity.isDestroyed) {
            activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    // The reference is added only when onCreate fires, not during addActivity
                    // itself.
                    activityRefs.add(WeakReference(activity))
                    L.i(TAG, "addActivity: add activity ${Integer.toHexString(activity.hashCode())}")
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    // Removes every matching entry, so duplicates are cleared too.
                    activityRefs.removeAll { ref ->
                        ref.get() == activity
                    }
                    L.i(TAG, "onDestroy: remove activity ${Integer.toHexString(activity.hashCode())}")
                }

            })
        } else {
            L.i(
                TAG,
                "addActivity: activity ${Integer.toHexString(activity.hashCode())} is already in the list or finishing/destroyed"
            )
        }

    }

    /**
     * @return Returns the last added activity or null if the current activity is not available.
     */
    fun getActivity(): FragmentActivity? {
        if (activityRefs.isEmpty()) {
            L.i(TAG, "getActivity: no activity")
            return null
        }
        // The last entry is the newest; if its target was collected, null is returned even when
        // older entries are still alive.
        val ref = activityRefs[activityRefs.size - 1]
        return ref?.get().also {
            it?.let {
                L.i(TAG, "getActivity: activity ${Integer.toHexString(it.hashCode())}")
            }
        }
    }
}
