/*
 * Lazily supplies the host activity's default ViewModelProvider.Factory for view models created at
 * activity scope.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    /**
     * This must run only while the fragment is attached, or requireActivity throws.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
