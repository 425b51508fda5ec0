/*
 * Resolves the host activity's default view model factory on demand, for activity-scoped view
 * model lookup.
 */
package com.calverex.smart.scene.construct.guide

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModelProvider.Factory of the fragment's host activity.
 */
class ViewModelFactoryProvider(
    val fragment: Fragment
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Call only while the fragment is attached, or requireActivity throws.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
