/*
 * The smart section while it loads: three grey placeholder rows.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class IntelligenceSkeletonAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = View(context).apply {
            setBackgroundColor(Color.LTGRAY)
            // The height is 64 dp in pixels, cut down by toInt: at density 1.33, 64 × 1.33 =
            // 85.12, which gives 85 px.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * resources.displayMetrics.density).toInt())
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return object : RecyclerView.ViewHolder(row) {}
    }

    /**
     * There is nothing to bind, because every row is the same grey bar; a recycled holder needs no
     * change.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = 3
}
