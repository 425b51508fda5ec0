/*
 * Lazily supplies the host activity's ViewModelStore, giving view models activity scope.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
