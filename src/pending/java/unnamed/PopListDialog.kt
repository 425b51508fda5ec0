/*
 * Shows a dialog anchored to the bottom of the screen, 435 dp tall, that lists rows which
 * subclasses build from their own data. onCreate inflates the binding and sizes the window. It
 * then wires the toolbar close action, the list adapter, the header confirm click and the header
 * text. Subclasses push data through submitItems, which keeps the raw items and the id-to-data map
 * returned by buildPopList. When a row is tapped, that map decides whether onDataSelected or
 * onNewItemSelected is called.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

abstract class PopListDialog<T>(private val activity: Activity) : Dialog(activity) {
 
 private var items: List<T> = emptyList()
 private var idToData: Map<String, T> = emptyMap()
 private lateinit var binding: ToolbarRecyclerBinding
 private lateinit var adapter: PopListAdapter

 protected abstract fun buildPopList(items: List<T>): PopListBuildResult<T>

 protected open fun getTitleResId(): Int = StringResources2.defaultTitle

 protected open fun isHeaderVisible(): Boolean = true

 protected open fun confirm() {} 

 private fun updateHeader() {
     // Hiding the header also hides firstText, which is the click target that setupConfirmClick
     // wires to confirm.
     getBinding().firstText.visibility = if (isHeaderVisible()) View.VISIBLE else View.GONE
  getBinding().secondText.text = ResString.getString(getTitleResId())
 } 

 /**
  * This must run after onCreate, because adapter and binding are lateinit and are only assigned
  * there, so an earlier call throws. Each call replaces both the items and the id map completely.
  */
 protected fun submitItems(items: List<T>, scrollToTop: Boolean) {
  this.items = items
  val result = buildPopList(items)
  idToData = result.idToData
  // Called back by the adapter to bring the list back to its first row.
  adapter.submitList(result.uiItems, scrollToTop) {
   getBinding().recyclerView.scrollToPosition(0)
  }
 } 

 protected fun getItems(): List<T> = items 
 
 protected abstract fun onDataSelected(data: T)

 protected abstract fun onNewItemSelected(item: PopListItem)

 private fun setupToolbar() {
  getBinding().toolbar.addAction(
   ToolbarBean(
    ToolbarActionType.Icon,
    ToolbarIcon.CLOSE.resId,
   ) { dismiss() },
  ).commit()

  // The close icon is the only action added here, so index 0 refers to it for its style and its
  // content description.
  getBinding().toolbar.setActionStyle(0)
  getBinding().toolbar.getActionView(0)?.contentDescription = ResString.getString(StringResources2.closeDescription)
 }

 private fun setupRecycler() {
  // Items known from the last build are handed over as data, others as raw list items.
  adapter = PopListAdapter { item ->
   val data = idToData[item.id]
   if (data != null) onDataSelected(data) else onNewItemSelected(item)
  }
  getBinding().recyclerView.apply {
   adapter = this@PopListDialog.adapter
   layoutManager = LinearLayoutManager(activity)
  }
 }

 private fun setupConfirmClick() {
  getBinding().firstText.setOnClickListener { confirm() }
 }

 protected fun getBinding(): ToolbarRecyclerBinding = binding

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  binding = ToolbarRecyclerBinding.inflate(activity.layoutInflater)
  setContentView(getBinding().rootLayout)

  window?.apply {
   setGravity(Gravity.BOTTOM)
   setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dp(435).toInt())
   setBackgroundDrawableResource(R.drawable.popup_switch_activator_way_bg)
   setWindowAnimations(WindowAnimRes.bottomPopup)
  }

  setupToolbar()
  setupRecycler()
  setupConfirmClick()
  // This runs last, so the header reads the subclass overrides only after the binding is inflated.
  updateHeader()
 }
}
