/*
 * Shows a scene's conditions in a RecyclerView, with ListAdapter diffing each submitted list
 * through SceneConditionDiffCallback. Every row is inflated from the scene action item layout and
 * bound by SceneActionViewHolder, which also receives the click listener. Binding and list changes
 * are logged for tracing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.construct.detail.DiffSceneCondition
import com.calverex.smart.scene.construct.detail.OnSceneDetailClickListener

class SceneConditionAdapter(
    private val onSceneDetailClickListener: OnSceneDetailClickListener,
) : ListAdapter<DiffSceneCondition, RecyclerView.ViewHolder>(SceneConditionDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = ItemSceneActionBinding.inflate(inflater, parent, false)
        return SceneActionViewHolder(binding, onSceneDetailClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sceneCondition = getItem(position)
        // Summary and description feed only the log line below; the view holder binds the raw
        // condition itself.
        val summary = SceneActionSummaryFormatter.summarize(sceneCondition.conditionData, ServiceLocator.getApplication())
        val description = SceneActionSummaryFormatter.describe(sceneCondition.conditionData, ServiceLocator.getApplication())

        L.i(TAG, "position: $position, holder: $holder, bind condition: $summary - $description")

        (holder as SceneActionViewHolder).bind(sceneCondition)
    }

    /**
     * Runs after a submitted list is applied and only logs both sizes, for example pre.size: 0,
     * cur.size: 3 on a first submit of three conditions.
     */
    override fun onCurrentListChanged(previousList: MutableList<DiffSceneCondition>, currentList: MutableList<DiffSceneCondition>) {
        L.i(TAG, "onCurrentListChanged, pre.size: ${previousList.size}, cur.size: ${currentList.size}")
    }

    companion object {
        private const val TAG = "EditScene_SceneConditionAdapter"
    }
}
