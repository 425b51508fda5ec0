/*
 * Holds the views of one settings row so an adapter can fill them without looking them up again.
 * The binding's root becomes the holder's itemView. The title text, symbol text and llRoot layout
 * are copied from the binding into read-only properties when the holder is constructed. Because
 * they are val and never reassigned, every read returns the view captured at construction.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Passes the binding's root to RecyclerView.ViewHolder, which needs the row view at construction.
 * The binding itself is not stored, so only itemView and the three properties below stay reachable
 * from the holder.
 */
class SettingItemViewHolder constructor(settingItemBinding: SettingItemBinding) :
    RecyclerView.ViewHolder(settingItemBinding.root) {
    /**
     * Plain property with no custom getter; reads go straight to the TextView taken from the
     * binding.
     */
    val tvTitle: TextView = settingItemBinding.tvTitle
    /**
     * Has a custom getter, but the getter still reads only the backing field. The value is
     * therefore the binding's tvSymbol, fixed at construction, just like tvTitle.
     */
    val tvSymbol: TextView = settingItemBinding.tvSymbol
        get() {
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            // The backing field is read once into a local, and that same reference is returned.
            // The getter creates no new view and never changes what it points to.
            val symbol = field
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            return symbol
        }

    /**
     * Taken from the binding's llRoot, which in code is a separate field from the root passed to
     * the superclass. Both are fixed at construction.
     */
    val llRoot: LinearLayout = settingItemBinding.llRoot
        get() {
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.step(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.tick()
            // As with tvSymbol, the getter returns the stored field unchanged.
            val root = field
            Tracer.step(0)
            Tracer.tick()
            return root
        }
}
