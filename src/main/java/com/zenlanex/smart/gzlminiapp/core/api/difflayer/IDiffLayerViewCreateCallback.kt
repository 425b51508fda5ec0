/*
 * Told by a diff layer whose native view is made later (DiffLayerImpl.createView returned null)
 * whether that view is ready; onSuccess may come on any thread.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer

interface IDiffLayerViewCreateCallback {
    fun onFailure()

    fun onSuccess()
}
