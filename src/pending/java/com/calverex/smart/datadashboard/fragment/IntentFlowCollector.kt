/*
 * Reacts to each load intent: a Cached intent shows the cached home when its flag is set, and
 * otherwise shows the loaded home.
 */
package com.calverex.smart.datadashboard.fragment

import com.calverex.smart.home.adv.logHomeDashBoard
import unnamed.LoadIntent

class IntentFlowCollector(private val fragment: DeviceDashboardHomeFragment):
   suspend (LoadIntent) -> Unit {

    override suspend fun invoke(value: LoadIntent) {
        logHomeDashBoard("home loadIntentFlow  ")
        when(value){
            is LoadIntent.Cached -> if (value.isCached) fragment.showCachedHome()
                else fragment.showLoadedHome()

        }
    }
}
