/*
 * Pushes each incoming home card list into the diffing list through a single refresh thread and
 * the UI thread, then notifies the block's observers.
 */
package com.calverex.smart.home.adv

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.runOnUiThread
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.homepage.block.ObservableBaseLogicBlockEx
import unnamed.AsyncDiffSimpleList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HomeAdvRefreshBlock(private val list: AsyncDiffSimpleList<HomeCardData>, lifecycleOwner: LifecycleOwner):
    ObservableBaseLogicBlockEx<ArrayList<HomeCardData>>(lifecycleOwner,"home_adv_refresh") {

    //刷新专用线程
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) executor.shutdown()
        })
    }

    override fun runEx(any: Any?) {
        // Null or non-ArrayList input makes this cast throw.
        @Suppress("UNCHECKED_CAST") val data = any as ArrayList<HomeCardData>
        logHome("HomeAdvRefreshBlock runEx data size:${data.size}")
        executor.execute {
            runOnUiThread { list.submitList(data) }
        }
        // Runs without waiting for the queued submit, so observers may see the data first.
        dispatchDataChange(data)
    }
}
