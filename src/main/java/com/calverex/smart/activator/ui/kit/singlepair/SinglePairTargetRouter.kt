/*
 * Pairs one picked device on its own: while the scan-device sheet still shows, it opens the
 * search result page with that device alone and reports the page opened.
 */
package com.calverex.smart.activator.ui.kit.singlepair

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import unnamed.Router2

object SinglePairTargetRouter {

    /** False when the sheet is gone (nothing opened); else the page opens and onResult hears true. */
    fun route(
        activity: Activity,
        bean: ThingActivatorScanDeviceBean,
        onResult: (Boolean) -> Unit,
        isShowing: () -> Boolean
    ): Boolean {
        if (!isShowing()) {
            return false
        }
        val extras = Bundle().apply { putSerializable("scan_device_list", arrayListOf(bean)) }
        Router2.open(Router2.buildUrlWithBundle(activity, "activator-search-result", extras))
        onResult(true)
        return true
    }
}
