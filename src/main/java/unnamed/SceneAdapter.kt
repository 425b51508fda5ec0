/*
 * The grid of the room scene management screen: each scene shows its name and icon on its colour,
 * with a tick when it is chosen; a tap ticks or unticks it.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.home.adv.R

class SceneAdapter(
    private val context: Context,
    private val viewModel: SceneManageViewModel,
    private val items: List<SceneManageViewModel.SceneItem>,
) : RecyclerView.Adapter<SceneAdapter.Holder>() {

    init {
        viewModel.bindAdapter(this)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.scene_manage_icon)
        val name: TextView = view.findViewById(R.id.scene_manage_name)
        val check: CheckBox = view.findViewById(R.id.scene_manage_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.home_adv_scene_manage_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.scene.ruleName
        holder.check.isChecked = item.checked
        val color = item.scene.backgroundColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        // Without a colour the tile takes the item layout's own colour again.
        holder.icon.setBackgroundColor(color ?: 0xFF3D7BF7.toInt())
        if (!item.scene.icon.isNullOrEmpty()) {
            Glide.with(holder.icon).load(item.scene.icon).into(holder.icon)
        } else {
            Glide.with(holder.icon).clear(holder.icon)
        }
        holder.itemView.setOnClickListener { viewModel.toggle(holder.bindingAdapterPosition) }
    }
}
