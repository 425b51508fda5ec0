/*
 * Shows exactly one row, inflated from PanelConstants.itemLayout, whose taps go to the callback
 * given to the adapter; the RecyclerView overrides just forward to createHolder and bindHolder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ItemListAdapter2(private val clickListener: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder builds every holder here.
        bindHolder(holder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    // The single row is static, so there is nothing to bind.
    fun bindHolder(holder: ItemViewHolder, position: Int) {
    }

    fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {

        // The view is not attached to parent here; RecyclerView attaches it, while parent still
        // supplies the layout params.
        val view =
            LayoutInflater.from(parent.context).inflate(
                PanelConstants.itemLayout,
                parent,
                false
            )

        return ItemViewHolder(view, clickListener)
    }

    class ItemViewHolder(
        itemView: View,
        onClick: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            // Set once at creation, so rebinding never adds listeners.
            itemView.setOnClickListener { onClick() }
        }
    }
}
