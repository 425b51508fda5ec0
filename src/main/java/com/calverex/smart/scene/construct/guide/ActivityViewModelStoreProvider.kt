/*
 * Resolves the host activity's ViewModelStore on demand, so its fragments share view models.
 */
package com.calverex.smart.scene.construct.guide

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModelStore of the fragment's host activity.
 */
class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}
