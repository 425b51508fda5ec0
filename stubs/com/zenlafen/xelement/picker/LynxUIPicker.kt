/*
 * Stand-in for the framework's picker element (a renamed framework that no registry serves), the
 * element behind the tree's generated LynxUIPicker$$PropsSetter and $$MethodInvoker. A tap on it
 * (unless disabled) or the openPicker method opens a dialog of wheels: one column of the range
 * for mode "selector", one column per range array for "multiSelector", hours and minutes for
 * "time" and year, month and day (as many as fields says) for "date", bounded by start and end.
 * Confirm sends "change" with the new value (index, index list or "HH:mm" / "YYYY-MM-DD" text),
 * cancel sends "cancel".
 */
package com.zenlafen.xelement.picker

import android.app.AlertDialog
import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.ReadableType
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.event.LynxDetailEvent

open class LynxUIPicker(context: LynxContext) : UIGroup<FrameLayout>(context) {
    private var mode = "selector"
    private var value: Any? = null
    private var range: List<Any?> = emptyList()
    private var rangeKey: String? = null
    private var start: String? = null
    private var end: String? = null
    private var fields = "day"
    private var cancelText = "Cancel"
    private var confirmText = "OK"
    private var disabled = false

    /** The dialog while it is open. */
    var dialog: AlertDialog? = null
        private set

    override fun createView(context: Context): FrameLayout = FrameLayout(context).apply {
        setOnClickListener { if (!disabled) open() }
    }

    fun setValue(value: Dynamic?) {
        this.value = unwrap(value)
    }

    fun setRange(value: Dynamic?) {
        range = (unwrap(value) as? List<*>)?.toList() ?: emptyList()
    }

    fun setMode(mode: String?) {
        this.mode = mode ?: "selector"
    }

    fun setStart(start: String?) {
        this.start = start
    }

    fun setEnd(end: String?) {
        this.end = end
    }

    fun setCancelText(text: String?) {
        cancelText = text ?: "Cancel"
    }

    fun setConfirmText(text: String?) {
        confirmText = text ?: "OK"
    }

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    fun setFields(fields: String?) {
        this.fields = fields ?: "day"
    }

    fun setRangeKey(key: String?) {
        rangeKey = key
    }

    fun openPicker(params: ReadableMap?, callback: Callback?) {
        open()
        callback?.invoke(0)
    }

    private fun open() {
        val context = view?.context ?: lynxContext
        val columns = columns()
        val row = LinearLayout(context)
        val wheels = columns.map { (labels, selected) ->
            NumberPicker(context).apply {
                minValue = 0
                maxValue = (labels.size - 1).coerceAtLeast(0)
                if (labels.isNotEmpty()) displayedValues = labels.toTypedArray()
                this.value = selected.coerceIn(0, maxValue)
                wrapSelectorWheel = false
                row.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        dialog = AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton(confirmText) { _, _ ->
                value = valueOf(columns.map { it.first }, wheels.map { it.value })
                emit("change", value)
            }
            .setNegativeButton(cancelText) { _, _ -> emit("cancel", null) }
            .show()
    }

    /** Each wheel's labels and the index it starts at. */
    private fun columns(): List<Pair<List<String>, Int>> = when (mode) {
        "multiSelector" -> range.mapIndexed { i, column ->
            Pair(((column as? List<*>) ?: emptyList<Any?>()).map { label(it) }, ((value as? List<*>)?.getOrNull(i) as? Number)?.toInt() ?: 0)
        }
        "time" -> {
            val (h, m) = parts(value as? String, ":", listOf(0, 0))
            val (h0, m0) = parts(start, ":", listOf(0, 0))
            val (h1, m1) = parts(end, ":", listOf(23, 59))
            listOf(numbers(h0, h1, 2, h), numbers(if (h == h0) m0 else 0, if (h == h1) m1 else 59, 2, m))
        }
        "date" -> {
            val now = parts(value as? String, "-", listOf(1970, 1, 1))
            val lo = parts(start, "-", listOf(1970, 1, 1))
            val hi = parts(end, "-", listOf(2100, 12, 31))
            val count = when (fields) { "year" -> 1; "month" -> 2; else -> 3 }
            listOf(numbers(lo[0], hi[0], 4, now[0]), numbers(1, 12, 2, now[1]), numbers(1, 31, 2, now[2])).take(count)
        }
        else -> listOf(Pair(range.map { label(it) }, (value as? Number)?.toInt() ?: 0))
    }

    private fun valueOf(labels: List<List<String>>, picked: List<Int>): Any? = when (mode) {
        "multiSelector" -> picked
        "time" -> labels.indices.joinToString(":") { labels[it][picked[it]] }
        "date" -> labels.indices.joinToString("-") { labels[it][picked[it]] }
        else -> picked.firstOrNull() ?: 0
    }

    private fun label(item: Any?): String {
        val key = rangeKey
        return if (key != null && item is Map<*, *>) item[key]?.toString().orEmpty() else item?.toString().orEmpty()
    }

    private fun parts(text: String?, separator: String, fallback: List<Int>): List<Int> {
        val numbers = text?.split(separator)?.map { it.trim().toIntOrNull() }
        return fallback.indices.map { numbers?.getOrNull(it) ?: fallback[it] }
    }

    private fun numbers(from: Int, to: Int, width: Int, selected: Int): Pair<List<String>, Int> {
        val labels = (from..maxOf(from, to)).map { it.toString().padStart(width, '0') }
        return Pair(labels, selected - from)
    }

    private fun emit(name: String, detail: Any?) {
        val event = LynxDetailEvent(sign, name)
        if (detail != null) event.addDetail("value", detail)
        lynxContext.eventEmitter.sendCustomEvent(event)
    }

    private fun unwrap(value: Dynamic?): Any? = when {
        value == null || value.isNull -> null
        value.type == ReadableType.Array -> value.asArray().toArrayList().map { if (it is com.zenlafen.react.bridge.ReadableArray) it.toArrayList() else it }
        value.type == ReadableType.String -> value.asString()
        value.type == ReadableType.Map -> value.asMap().toHashMap()
        value.type == ReadableType.Boolean -> value.asBoolean()
        else -> (value.asDouble()).let { if (it == Math.floor(it)) it.toInt() else it }
    }
}
