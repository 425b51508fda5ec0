/*
 * Supplies the host activity's ViewModelStore, so view models are scoped to the activity, not the
 * fragment.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.fragment.app.Fragment

class ViewModelStoreProvider(
    private val fragment: Fragment
) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore =
        fragment.requireActivity().viewModelStore
}
