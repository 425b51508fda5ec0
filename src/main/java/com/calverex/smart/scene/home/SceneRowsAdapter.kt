/*
 * The rows of a scene list page: one row per scene, showing its name. A tap hands the scene's id
 * to the page's click action.
 */
package com.calverex.smart.scene.home

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.NormalScene

/**
 * Rows are diffed by Diff, so submitting a new scene list rebinds only the rows whose scene was
 * added, removed, moved or changed.
 */
internal class SceneRowsAdapter(
    private val onSceneClick: (String) -> Unit
) : ListAdapter<NormalScene, SceneRowsAdapter.Row>(Diff) {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(TextView(parent.context).apply {
            /**
             * RecyclerView layout params stretch each row across the list's full width.
             */
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(48, 36, 48, 36)
            textSize = 16f
        })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val scene = getItem(position)
        holder.text.text = scene.name
        holder.text.isEnabled = scene.isEnabled
        // The listener is set again on each bind, so a recycled row hands over its current scene's
        // id; a scene with a null id does nothing when tapped.
        holder.text.setOnClickListener { scene.id?.let(onSceneClick) }
    }

    private object Diff : DiffUtil.ItemCallback<NormalScene>() {
        override fun areItemsTheSame(oldItem: NormalScene, newItem: NormalScene) = oldItem.id == newItem.id

        /**
         * Only the name and the enabled flag are compared, since those are all a row shows; other
         * changes such as a new coverIcon leave the row unbound.
         */
        override fun areContentsTheSame(oldItem: NormalScene, newItem: NormalScene) =
            oldItem.name == newItem.name && oldItem.isEnabled == newItem.isEnabled
    }
}
