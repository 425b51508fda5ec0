/*
 * A LinearLayout that zeroes the top and bottom of the incoming system-window insets before
 * default fitting runs, so only the left and right insets still apply.
 */
package com.zenlanex.smart.gzlminiapp.core.pad

import android.content.Context
import android.graphics.Rect
import android.widget.LinearLayout
import unnamed.Tracer

class PadStyleWrapperView(context: Context) : LinearLayout(context) {

    // Drops the top and bottom system insets so the content is not padded by them.
    override fun fitSystemWindows(insets: Rect?): Boolean {
        Tracer.trace(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.trace(0)
        Tracer.step()
        Tracer.step()
        Tracer.trace(0)
        Tracer.step()
        Tracer.trace(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        // With null insets both writes are skipped and null goes on to the superclass.
        insets?.top = 0
        insets?.bottom = 0
        // The zeroed Rect goes to the default LinearLayout handling, whose result is returned.
        return super.fitSystemWindows(insets)
    }
}
