/*
 * Provides an empty-state section that reports itself loaded at once, with no data to fetch.
 */
package com.calverex.smart.intelligence_bridge.dpc

import androidx.recyclerview.widget.RecyclerView
import unnamed.BaseProvider
import unnamed.IntelligenceEmptyAdapter

class IntelligenceEmptyProvider : BaseProvider() {

    override fun loadData() {
        // A null container means no one is notified.
        mContainer?.onProviderLoaded(this)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return IntelligenceEmptyAdapter(context)
    }

    /**
     * The passed adapter is not kept.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>) {
    }
}
