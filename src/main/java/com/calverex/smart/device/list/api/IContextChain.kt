/*
 * Receives the activities that ContextManager sees, so a chain can resolve the UI context.
 */
package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity

interface IContextChain {
    fun addActivity(activity: FragmentActivity)
}
