/*
 * Process-wide singleton holding adornment state: init stores the config and currentConfig reads
 * it back, returning null before any init.
 */
package com.calverex.smart.desktop.adorn

import android.content.Context
import com.calverex.smart.desktop.adorn.config.AdornConfig
import com.calverex.smart.desktop.adorn.overlay.OverlayController
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Entry point for desktop adornment.
 *
 * Holds the loaded [AdornConfig] set by [init], the floating-panel [overlay]
 * controller and the [debugShowBounds] flag.
 */
object DesktopAdorn {

    /** Floating panel UI controller. */
    @JvmField
    val overlay: OverlayController = OverlayController

    /**
     * Volatile, so a config written by init on one thread is visible to readers on other threads.
     */
    @Volatile
    private var config: AdornConfig? = null

    /** Whether adornment bounds should be shown for debugging. */
    @JvmStatic
    var debugShowBounds: Boolean = false

    @JvmStatic
    fun init(context: Context, config: AdornConfig) {
        // Only the config is kept, and each call replaces the previous one.
        this.config = config
    }

    /** Currently loaded dashboard config; null if none. */
    @JvmStatic
    fun currentConfig(): AdornConfig? = config
}
