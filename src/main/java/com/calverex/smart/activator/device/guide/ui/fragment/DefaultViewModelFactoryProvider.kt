/*
 * Supplies a ViewModelProvider.Factory for a fragment when called as a no-argument function: it
 * gets the ViewModelStoreOwner from the lazy holder and returns that owner's default factory, or
 * the fragment's own factory if the owner has none.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import unnamed.FragmentViewModels
import unnamed.Tracer

class DefaultViewModelFactoryProvider(
    internal val fragment: Fragment,
    internal val ownerLazy: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    fun createFactory(): ViewModelProvider.Factory {
        Tracer.enter()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        val owner: ViewModelStoreOwner = FragmentViewModels.ownerOf(ownerLazy)
        // The safe cast gives null for owners that lack a default factory, so the fallback below
        // applies.
        val hasDefault = owner as? HasDefaultViewModelProviderFactory
        val factory = hasDefault?.defaultViewModelProviderFactory
        // Falls back to the fragment's own factory when the owner provides none
        return factory ?: fragment.defaultViewModelProviderFactory
    }

    /**
     * Nothing is cached, so every call resolves the factory again.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val factory = createFactory()
        Tracer.enter()
        return factory
    }
}
