/*
 * The home page of the mixed (whole-house with room groups) home: holds the home card page
 * (MixHomeAdvFragment) as its child.
 */
package com.calverex.smart.mix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.calverex.smart.mix.cy.MixHomeAdvFragment

class MixHomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(CARDS_TAG) == null) {
            childFragmentManager.beginTransaction().replace(view.id, MixHomeAdvFragment(), CARDS_TAG).commit()
        }
    }

    companion object {
        private const val CARDS_TAG = "mix_home_cards"

        @JvmStatic
        fun create(): MixHomeFragment = MixHomeFragment()
    }
}
