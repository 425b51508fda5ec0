/*
 * Implements a picker container that accepts only column children and keeps one selected index per
 * column in currentValue. The value, indicator-style and mask-style props update that state, and
 * column insertions, removals and option changes all request a resync. Requests made before the
 * posted task runs are merged into one deferred task that pushes the selection back into every
 * column. bindColumn connects each column's callbacks, so a settled user selection rewrites one
 * slot and emits "change" with the whole value. Scroll starts and ends are combined across columns
 * into a single "pickstart"/"pickend" pair.
 */
package com.zenlafen.xelement.pickerview

import android.content.Context
import android.view.View
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.ReadableArray
import com.zenlafen.react.bridge.ReadableType
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.event.LynxDetailEvent

open class LynxUIPickerView(context: LynxContext, params: Any?) : UIGroup<PickerViewHostView>(context, params) {
    constructor(context: LynxContext) : this(context, null)

    /**
     * Holds raw indices from the value prop or the last user pick; its length may not match the
     * column count, so it is passed through PickerViewProps.normalizeValue with each column's
     * option count before use.
     */
    private val currentValue = mutableListOf<Int>()
    /**
     * Columns whose scroll has started but not ended; because it is a set, a repeated start from
     * the same column is counted once.
     */
    private val scrollingColumns = linkedSetOf<LynxUIPickerViewColumn>()
    private var overlayStyle =
        PickerViewProps.parseOverlayStyle(
            indicatorStyle = null,
            maskStyle = null,
            defaultHeightPx = (DEFAULT_INDICATOR_HEIGHT_DP * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        )
    private var indicatorStyle: String? = null
    private var maskStyle: String? = null
    /**
     * True from the moment a sync is posted until it runs, so further schedule calls in between
     * add no extra task.
     */
    private var pendingColumnSync = false

    override fun canHaveFlattenChild(): Boolean = false

    override fun createView(context: Context): PickerViewHostView {
        val view =
            PickerViewHostView(context)
        return view
    }

    override fun insertChild(child: LynxBaseUI, index: Int) {
        // Non-column children are dropped without calling super, so the child list holds only
        // columns and child positions match getColumns().
        if (child !is LynxUIPickerViewColumn) return
        bindColumn(child)
        super.insertChild(child, index)
    }

    override fun insertChildWhenRebuildView(child: LynxBaseUI?) {
        if (child !is LynxUIPickerViewColumn) return
        bindColumn(child)
        (view as PickerViewHostView).addColumn(child.view, getNonFlattenIndex(child))
        scheduleSyncColumnsToCurrentValue()
    }

    override fun insertView(child: LynxUI<out View>?) {
        if (child !is LynxUIPickerViewColumn) return
        bindColumn(child)
        (view as PickerViewHostView).addColumn(child.view, getNonFlattenIndex(child))
        scheduleSyncColumnsToCurrentValue()
    }

    override fun needCustomLayout(): Boolean = true

    override fun removeChild(child: LynxBaseUI) {
        if (child !is LynxUIPickerViewColumn) return
        // If onRemoveChild reports no removal, the host view is left untouched.
        if (!onRemoveChild(child)) return
        removeView(child)
    }

    override fun removeView(child: LynxBaseUI) {
        if (child !is LynxUIPickerViewColumn) {
            invalidate()
            return
        }
        (view as PickerViewHostView).removeColumn(child.view)
        scheduleSyncColumnsToCurrentValue()
    }

    @LynxProp(name = "value")
    fun setValue(value: Dynamic?) {
        replaceCurrentValue(parseValue(value))
        scheduleSyncColumnsToCurrentValue()
    }

    @LynxProp(name = "indicator-style")
    fun setIndicatorStyle(style: String?) {
        indicatorStyle = style
        applyOverlayStyle()
    }

    @LynxProp(name = "mask-style")
    fun setMaskStyle(style: String?) {
        maskStyle = style
        applyOverlayStyle()
    }

    private fun bindColumn(column: LynxUIPickerViewColumn) {
        // Properties are assigned rather than added, so binding the same column again replaces its
        // earlier callbacks.
        column.indicatorHeightPx = overlayStyle.indicatorHeightPx
        column.onSelectionSettled = { index ->
            handleColumnSelection(column, index)
        }
        column.onOptionsChanged = {
            scheduleSyncColumnsToCurrentValue()
        }
        column.onScrollStart = {
            handleColumnScrollStart(column)
        }
        column.onScrollEnd = {
            handleColumnScrollEnd(column)
        }
    }

    private fun handleColumnSelection(column: LynxUIPickerViewColumn, selectedIndex: Int) {
        // The child position is used directly as an index into getColumns(), which holds only
        // because insertChild admits only columns.
        val columnIndex = getIndex(column)
        if (columnIndex < 0) return

        val columns = getColumns()
        if (columnIndex >= columns.size) return

        // The value is normalized against the current option counts before one slot is
        // overwritten, so the write targets a list shaped to the present columns.
        val nextValue =
            PickerViewProps
                .normalizeValue(currentValue, columns.map { it.childCount })
                .toMutableList()
        // With 5 options, a selectedIndex of 7 becomes 4; with no options, maxIndex is 0 and the
        // slot becomes 0.
        val maxIndex = (columns[columnIndex].childCount - 1).coerceAtLeast(0)
        nextValue[columnIndex] = selectedIndex.coerceIn(0, maxIndex)
        replaceCurrentValue(nextValue)
        emitChange()
    }

    private fun handleColumnScrollStart(column: LynxUIPickerViewColumn) {
        // If two columns scroll together, only the first start emits "pickstart", and "pickend"
        // waits until both have ended.
        val shouldEmitPickStart = scrollingColumns.isEmpty()
        scrollingColumns.add(column)
        if (shouldEmitPickStart) {
            emitPickStart()
        }
    }

    private fun handleColumnScrollEnd(column: LynxUIPickerViewColumn) {
        // A column that ends without having started still triggers "pickend" when the set is
        // empty.
        scrollingColumns.remove(column)
        if (scrollingColumns.isEmpty()) {
            emitPickEnd()
        }
    }

    private fun parseValue(value: Dynamic?): List<Int> {
        // A null or non-array value yields an empty list, which clears the selection before
        // normalization.
        return if (value == null || value.type != ReadableType.Array) {
            emptyList()
        } else {
            val array = value.asArray()
            buildList(array.size()) {
                repeat(array.size()) { index ->
                    add(readInt(array, index))
                }
            }
        }
    }

    /**
     * Numbers are truncated, so 2.9 becomes 2, and " 3.7 " becomes 3. An unparsable or throwing
     * entry becomes 0, and negative results are clamped to 0, so -1 becomes 0.
     */
    private fun readInt(array: ReadableArray, index: Int): Int =
        try {
            when (array.getType(index)) {
                ReadableType.Number -> array.getDouble(index).toInt()
                ReadableType.String -> array.getString(index).trim().toDoubleOrNull()?.toInt() ?: 0
                else -> array.getInt(index)
            }
        } catch (e: Exception) {
            0
        }.coerceAtLeast(0)

    /**
     * The list is updated in place, so the currentValue object itself never changes.
     */
    private fun replaceCurrentValue(value: List<Int>) {
        currentValue.clear()
        currentValue.addAll(value)
    }

    private fun applyOverlayStyle() {
        val parsedStyle =
            PickerViewProps.parseOverlayStyle(
                indicatorStyle = indicatorStyle,
                maskStyle = maskStyle,
                defaultHeightPx = DEFAULT_INDICATOR_HEIGHT_DP
            )
        // Indicator height is given in dp; convert it to pixels.
        val density = lynxContext.resources.displayMetrics.density
        // For example, 48 dp at density 2.75 gives 132 px, and the result is never below 1.
        overlayStyle =
            parsedStyle.copy(indicatorHeightPx = (parsedStyle.indicatorHeightPx * density).toInt().coerceAtLeast(1))
        (view as PickerViewHostView).applyOverlayStyle(overlayStyle)
        // Existing columns are updated here; columns inserted later receive the height in
        // bindColumn.
        getColumns().forEach { column ->
            column.indicatorHeightPx = overlayStyle.indicatorHeightPx
        }
        scheduleSyncColumnsToCurrentValue()
    }

    /**
     * Deferring through post lets a prop change and a child insertion in the same pass produce one
     * sync that reads the latest currentValue.
     */
    private fun scheduleSyncColumnsToCurrentValue() {
        if (pendingColumnSync) return
        pendingColumnSync = true
        (view as PickerViewHostView).post {
            pendingColumnSync = false
            syncColumnsToCurrentValue()
        }
    }

    private fun syncColumnsToCurrentValue() {
        val columns = getColumns()
        // With no columns, currentValue is kept and applied once columns arrive and schedule their
        // own sync.
        if (columns.isEmpty()) return
        val normalizedValue =
            PickerViewProps.normalizeValue(currentValue, columns.map { it.childCount })
        columns.forEachIndexed { columnIndex, column ->
            column.setSelectedIndex(normalizedValue[columnIndex], animated = false)
        }
    }

    private fun getColumns(): List<LynxUIPickerViewColumn> =
        buildList(childCount) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is LynxUIPickerViewColumn) {
                    add(child)
                }
            }
        }

    // Counts the non-flattened UIs drawn before the given child.
    private fun getNonFlattenIndex(child: LynxBaseUI): Int {
        // Walks the draw list from its head and counts only LynxUI entries. If the child is never
        // found, the result is the count of all such entries.
        var drawUI: LynxBaseUI? = mDrawHead
        var index = 0
        while (drawUI != null && drawUI != child) {
            if (drawUI is LynxUI<*>) {
                index++
            }
            drawUI = drawUI.nextDrawUI
        }
        return index
    }

    private fun emitPickStart() {
        lynxContext.eventEmitter.sendCustomEvent(LynxDetailEvent(sign, "pickstart"))
    }

    private fun emitPickEnd() {
        lynxContext.eventEmitter.sendCustomEvent(LynxDetailEvent(sign, "pickend"))
    }

    private fun emitChange() {
        val detail = LynxDetailEvent(sign, "change")
        // A snapshot copy is sent, so later edits to currentValue do not change an event already
        // built.
        detail.addDetail("value", JavaOnlyArray.from(currentValue.toList()))
        lynxContext.eventEmitter.sendCustomEvent(detail)
    }

    private companion object {
        private const val DEFAULT_INDICATOR_HEIGHT_DP = 48
    }
}
