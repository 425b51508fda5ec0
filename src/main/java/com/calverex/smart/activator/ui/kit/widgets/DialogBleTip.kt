/*
 * Tells the user to turn Bluetooth on, and shows whether it is on now.
 */
package com.calverex.smart.activator.ui.kit.widgets

import android.app.Dialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds its own vertical layout of a state line above an OK button. The line stays blank until
 * the caller runs updateBleState, which refreshes it on each call.
 */
class DialogBleTip(context: Context) : Dialog(context) {
    private val state = TextView(context)
    private val button = Button(context).apply { setText(android.R.string.ok) }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(state)
            addView(button)
        })
    }

    fun setBleBtnListener(listener: () -> Unit) {
        button.setOnClickListener { listener() }
    }

    fun updateBleState() {
        // A missing Bluetooth service or adapter counts as off, the same as a disabled adapter.
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        state.text = if (manager?.adapter?.isEnabled == true) "Bluetooth is on" else "Turn Bluetooth on to find the device"
    }
}
