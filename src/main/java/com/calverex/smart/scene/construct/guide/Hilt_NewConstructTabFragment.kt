/*
 * The base that Hilt's processor generates for NewConstructTabFragment, written out, since no Hilt
 * processor runs in this build: when the fragment first attaches, it hands itself to the fragment
 * injector that the app registers with EntryPointHelper, which sets its @Inject fields.
 */
package com.calverex.smart.scene.construct.guide

import android.content.Context
import androidx.fragment.app.Fragment
import unnamed.EntryPointHelper

abstract class Hilt_NewConstructTabFragment : Fragment() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    /** Injects once, so a fragment that attaches again keeps the instances it was given. */
    protected fun inject() {
        if (!injected) {
            injected = true
            EntryPointHelper.get(context, NewConstructTabFragment_GeneratedInjector::class.java)
                .injectNewConstructTabFragment(this as NewConstructTabFragment)
        }
    }
}

/** Sets the @Inject fields of a NewConstructTabFragment from the app's instances. */
interface NewConstructTabFragment_GeneratedInjector {
    fun injectNewConstructTabFragment(fragment: NewConstructTabFragment)
}
