/*
 * Computes an integer count for encodeText on a dispatcher from DispatcherProvider and hands it
 * back through an IntRef that the caller also holds.
 */
package com.calverex.smart.efficiency.translation.task

import kotlin.jvm.internal.Ref
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider

internal class CountLoader(private val param: Ref.IntRef, private val encodeText: String) {

    // The count is computed on the provided dispatcher and stored in the shared ref.
    suspend fun run() {
        // The field is assigned only after the block returns, so the caller should read element
        // after run returns.
        this.param.element = CoroutineLauncher.runOn(DispatcherProvider.getDispatcher()) {
            loadCount(encodeText)
        }
    }
}
