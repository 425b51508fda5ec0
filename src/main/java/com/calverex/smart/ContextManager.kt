/*
 * Keeps the latest activity and the context chains (the app's ContextChain, the home's data
 * listener), so each chain receives that activity whichever of the two is attached first.
 */
package com.calverex.smart

import com.calverex.smart.common.ktx.runOnUiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.device.list.api.IContextChain
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

object ContextManager {

    private val contextChains = java.util.concurrent.CopyOnWriteArrayList<IContextChain>()

    internal  var activity : FragmentActivity? = null

    fun attachActivity(ac: FragmentActivity) {
        this.activity = ac
        // Drop the reference once the activity is destroyed
        ac.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onDestroy(owner: LifecycleOwner) {
                if (activity === ac) activity = null
            }
        })
        contextChains.forEach { it.addActivity(ac) }
    }

    fun attachChain(chain: IContextChain) {
        contextChains.addIfAbsent(chain)

        // A chain attached after the activity still gets it here, on the main thread (a chain
        // may be made by a service first looked up elsewhere); once onDestroy has run, the field
        // is null and nothing is added.
        activity?.let {
            runOnUiThread { chain.addActivity(it) }
        }
    }
}
