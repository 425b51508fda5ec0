/*
 * Binds the views of the fragment_scene_management layout: the title bar (cancel, title,
 * complete), the scene grid, and the remove and add-to-home actions at the bottom.
 */
package com.calverex.smart.home.adv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calverex.smart.home.adv.R

class FragmentSceneManagementBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val cancel: TextView = rootView.findViewById(R.id.cancel)
    val title: TextView = rootView.findViewById(R.id.title)
    val complete: TextView = rootView.findViewById(R.id.complete)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val remove: ViewGroup = rootView.findViewById(R.id.remove)
    val addHomeCard: ViewGroup = rootView.findViewById(R.id.add_home_card)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSceneManagementBinding =
            FragmentSceneManagementBinding(inflater.inflate(R.layout.fragment_scene_management, null, false) as LinearLayout)
    }
}
