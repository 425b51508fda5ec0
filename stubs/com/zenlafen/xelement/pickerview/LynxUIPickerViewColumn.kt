/*
 * Stand-in for the picker-view-column element (the mini-app UI framework's, which no registry
 * serves): its child elements are the options of one wheel (PickerViewColumnView). It tells its
 * picker when its options change, when a drag starts and ends, and which option a drag settled on;
 * the picker sets the selection (without animation here) and the row height.
 */
package com.zenlafen.xelement.pickerview

import android.content.Context
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.UIGroup

open class LynxUIPickerViewColumn(context: LynxContext) : UIGroup<PickerViewColumnView>(context) {
    var onSelectionSettled: ((Int) -> Unit)? = null
    var onOptionsChanged: (() -> Unit)? = null
    var onScrollStart: (() -> Unit)? = null
    var onScrollEnd: (() -> Unit)? = null

    var indicatorHeightPx: Int
        get() = view.itemHeightPx
        set(value) {
            view.itemHeightPx = value
        }

    override fun createView(context: Context): PickerViewColumnView =
        PickerViewColumnView(context).also { wheel ->
            wheel.listener = object : PickerViewColumnView.Listener {
                override fun onScrollStart() {
                    onScrollStart?.invoke()
                }

                override fun onSettled(index: Int) {
                    onSelectionSettled?.invoke(index)
                }

                override fun onScrollEnd() {
                    onScrollEnd?.invoke()
                }
            }
        }

    fun setSelectedIndex(index: Int, animated: Boolean) {
        view.select(index)
    }

    override fun insertChild(child: LynxBaseUI, index: Int) {
        super.insertChild(child, index)
        onOptionsChanged?.invoke()
    }

    override fun removeChild(child: LynxBaseUI) {
        super.removeChild(child)
        onOptionsChanged?.invoke()
    }
}
