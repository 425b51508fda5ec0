/*
 * Lists archer cells and gives each distinct item key its own RecyclerView view type. An optional
 * decorator can act before and after each bind and on every list change.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.personal.archer.IArcherGroupDecorator

open class ArcherGroupAdapter(
    private val groupDecorator: IArcherGroupDecorator?
) : ListAdapterBase() {
    private var nextViewType = 0
    private val viewTypeByKey = mutableMapOf<String, Int>()
    private val cellByViewType = mutableMapOf<Int, IArcherCell>()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The first item seen with a key fixes both its view type and its cell. For example, keys
        // A, B, A give types 0, 1, 0, and the second A's cell is never stored. These maps are
        // never cleared, so type numbers keep growing across list changes.
        return viewTypeByKey.getOrPut(item.key) {
            return@getOrPut nextViewType++.also { viewType ->
                cellByViewType[viewType] = item.cell
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = cellByViewType[viewType]
        // A view type with no stored cell gets an empty plain View.
        val view = cell?.createView(parent) ?: View(parent.context)
        return CellViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 绑定前先交给装饰器处理
        groupDecorator?.onBeforeBind(currentList, holder, position)
        super.onBindViewHolder(holder, position)
        // 绑定后再次交给装饰器处理
        groupDecorator?.onAfterBind(currentList, holder, position)
    }

    override fun onCurrentListChanged(
        previousList: List<IArcherGroupDecorator.Item>,
        currentList: List<IArcherGroupDecorator.Item>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // 通知装饰器，以方便装饰器获取上一个/当前列表等信息
        groupDecorator?.onCurrentListChanged(this, previousList, currentList)
    }
}
