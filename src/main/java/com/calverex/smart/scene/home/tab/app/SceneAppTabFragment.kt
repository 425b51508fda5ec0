/*
 * The scene home's app tab (app cards and templates), shown when a scene plug-in's tab container
 * lists it. Its cards, their click handlers and the tab's seven loads wait outside the build (see
 * the README); the page shows its empty state.
 */
package com.calverex.smart.scene.home.tab.app

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calverex.smart.R

class SceneAppTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.scene_list_empty)
        }

    companion object {
        @JvmStatic
        fun newInstance() = SceneAppTabFragment()
    }
}
