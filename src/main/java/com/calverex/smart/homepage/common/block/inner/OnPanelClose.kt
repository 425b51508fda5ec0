/*
 * Told when a device panel that was opened after adding a device closes.
 */
package com.calverex.smart.homepage.common.block.inner

interface OnPanelClose {
    fun onClose()
}
