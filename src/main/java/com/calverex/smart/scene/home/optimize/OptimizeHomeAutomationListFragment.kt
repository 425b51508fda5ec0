/*
 * The scene home's automation tab. The scene SDK here keeps no automations (scenes run by
 * condition), so the page shows its empty state.
 */
package com.calverex.smart.scene.home.optimize

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calverex.smart.R

class OptimizeHomeAutomationListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.scene_list_empty)
        }

    companion object {
        @JvmStatic
        fun newInstance() = OptimizeHomeAutomationListFragment()
    }
}
