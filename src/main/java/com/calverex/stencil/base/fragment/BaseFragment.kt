/*
 * The base of the app's plain fragments: a page name for tracking, and closing the screen that
 * holds the fragment.
 */
package com.calverex.stencil.base.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    open fun getPageName(): String = javaClass.simpleName

    fun finishActivity() {
        activity?.finish()
    }
}
