/*
 * Starts collecting the fragment view model's load intents inside a lifecycle owner's coroutine
 * scope, and hands each intent to an IntentFlowCollector bound to the same fragment.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.home.adv.logHomeDashBoard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import unnamed.FlowBuilders
import unnamed.LoadIntent

// ============================================================================
// 普通类：意图流启动器
// ============================================================================

private class IntentFlowLauncher(
    private val fragment: DeviceDashboardHomeFragment
) {

    fun launchFor(
        lifecycleOwner: LifecycleOwner
    ) {
        // The coroutine belongs to lifecycleOwner's scope, so collection is cancelled when that
        // owner is destroyed; every call starts another collector.
        lifecycleOwner.lifecycleScope.launch {
            logHomeDashBoard("home loadIntentFlow launch ")
            val flow: Flow<LoadIntent> = FlowBuilders.asFlow(fragment.viewModel.loadIntentFlow)
            FlowBuilders.collect(flow, IntentFlowCollector(fragment))
        }
    }
}
