/*
 * Returns the host activity's default ViewModelProvider factory each time it is invoked, throwing
 * if the fragment is detached.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment)
    : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
