/*
 * Supplies a ViewModelProvider.Factory for a fragment by borrowing the default factory of the
 * fragment's host activity. View models built through it are therefore created the same way as the
 * activity's own. The class is a function object of type () -> ViewModelProvider.Factory, the
 * shape the androidx viewModels delegates accept as a factory producer. Such a producer is called
 * lazily, when a view model is first requested.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import unnamed.Tracer

/**
 * Holds only the fragment reference and resolves nothing at construction, so it can be built
 * before the fragment is attached.
 */
internal class DefaultFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    
    /**
     * Each call reads the activity's factory again instead of caching it. The result is always
     * taken from the activity the fragment is attached to at call time.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment has no activity, so
        // invoke must run only while the fragment is attached. The factory is read before any
        // other step, so that failure comes first.
        val factory = fragment.requireActivity().defaultViewModelProviderFactory
        // The Tracer calls here take only constant arguments and their results are discarded.
        // Nothing from them reaches the returned factory.
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)

        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.traceInt(0)
        Tracer.trace()
        Tracer.trace()
        // Returns the activity's factory unchanged, with no wrapping or extra configuration.
        return factory
    }
}
