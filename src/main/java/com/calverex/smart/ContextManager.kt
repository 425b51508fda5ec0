/*
 * Keeps the latest activity and an optional context chain, so the chain receives that activity
 * whichever of the two is attached first.
 */
package com.calverex.smart

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.device.list.api.IContextChain
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

object ContextManager {

    private var contextChain: IContextChain? = null

    internal  var activity : FragmentActivity? = null

    fun attachActivity(ac: FragmentActivity) {
        this.activity = ac
        // Drop the reference once the activity is destroyed
        ac.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onDestroy(owner: LifecycleOwner) {
                activity = null
            }
        })
        contextChain?.addActivity(ac)
    }

    fun attachChain(chain: IContextChain) {
        contextChain = chain

        // A chain attached after the activity still gets it here; once onDestroy has run, the
        // field is null and nothing is added.
        activity?.let {
            chain.addActivity(it)
        }
    }
}
