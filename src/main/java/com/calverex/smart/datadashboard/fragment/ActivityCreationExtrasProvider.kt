/*
 * Yields creation extras for activity-scoped view models, preferring a supplied producer over the
 * host activity's defaults.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * Only a null producer triggers the fallback, which throws if the fragment is detached.
     */
    override fun invoke(): CreationExtras =
        function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
