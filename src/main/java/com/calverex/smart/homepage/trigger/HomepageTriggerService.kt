/*
 * Follows the fragments of the home activity (the activity ContextManager holds): each fragment
 * that resumes there, nested ones included, is handed to every registered callback. Callbacks
 * belong to that activity's views and are dropped when it is destroyed.
 */
package com.calverex.smart.homepage.trigger

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.ContextManager
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.FragmentCallback

class HomepageTriggerService : AbsHomepageTriggerService() {
    private val callbacks = CopyOnWriteArrayList<FragmentCallback>()
    private var watched: FragmentActivity? = null

    override fun registerFragmentCallback(callback: FragmentCallback) {
        val activity = ContextManager.activity ?: return
        if (watched !== activity) {
            watch(activity)
        }
        callbacks.add(callback)
    }

    override fun unregisterFragmentCallback(callback: FragmentCallback) {
        callbacks.remove(callback)
    }

    private fun watch(activity: FragmentActivity) {
        callbacks.clear()
        watched = activity
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                callbacks.forEach { it.onFragmentResumed(activity, f) }
            }
        }, true)
        activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onDestroy(owner: LifecycleOwner) {
                if (watched === activity) {
                    watched = null
                    callbacks.clear()
                }
            }
        })
    }
}
