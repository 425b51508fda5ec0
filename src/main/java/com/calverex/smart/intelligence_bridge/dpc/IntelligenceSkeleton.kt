/*
 * Provides a skeleton placeholder section that reports itself loaded at once and displays a
 * skeleton adapter.
 */
package com.calverex.smart.intelligence_bridge.dpc

import androidx.recyclerview.widget.RecyclerView
import unnamed.BaseProvider
import unnamed.IntelligenceSkeletonAdapter

class IntelligenceSkeleton : BaseProvider() {

    override fun loadData() {
        // Reports loaded immediately since nothing is fetched; a null container skips
        // notification.
        mContainer?.onProviderLoaded(this)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = IntelligenceSkeletonAdapter(context)
        return adapter
    }

    /**
     * The passed adapter is not stored.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>) {
    }
}
