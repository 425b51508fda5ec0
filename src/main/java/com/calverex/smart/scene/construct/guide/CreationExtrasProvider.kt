/*
 * Resolves creation extras on demand for a view model lookup scoped to the host activity.
 */
package com.calverex.smart.scene.construct.guide

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the extras from the given producer, falling back to the host activity's default creation extras.
 */
class CreationExtrasProvider(
    val extrasProducer: (() -> CreationExtras)?,
    val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The activity is read only when no producer is given, so only then does a detached
        // fragment throw.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
