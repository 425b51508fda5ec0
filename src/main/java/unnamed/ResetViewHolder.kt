/*
 * Row holder whose reset button asks the shared AddEntryViewModel to refresh. The listener is
 * attached once at construction, so rebinding needs no extra setup.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R

class ResetViewHolder(
    itemView: View, private val viewModel: AddEntryViewModel
) : RecyclerView.ViewHolder(itemView) {
    private val resetButton = itemView.findViewById<View>(R.id.reset)!!

    init {
        resetButton.setOnClickListener { view: View -> this.onResetClick(view) }
    }

    private fun onResetClick(view: View) {
        viewModel.refresh()
    }
}
