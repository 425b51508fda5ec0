/*
 * One entry of a mini app's board menu: its icon and title, what a tap does, and the host it is
 * shown on; it is told when the menu that showed it closes.
 */
package com.zenlanex.smart.gzlminiapp.open.api

import android.graphics.drawable.Drawable

interface BoardItem {
    fun getIcon(): Drawable?

    fun getTitle(): CharSequence?

    fun onClick()

    fun attachHost(host: BoardHost)

    fun onDismiss()
}
