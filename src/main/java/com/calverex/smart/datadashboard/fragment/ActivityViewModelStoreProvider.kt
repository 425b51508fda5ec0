/*
 * Returns the host activity's ViewModelStore on each call, so view models share activity scope;
 * throws if detached.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment)
    : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
