/*
 * Base for panel activities: it wraps the incoming context with DynamicResource and serves
 * resources from that wrapped base context. The page id comes lazily from the "pid" intent extra,
 * empty if absent. On start and on destroy it logs a stat event carrying that id, skipped when no
 * stat service is available.
 */
package com.calverex.smart.panel.common.guide

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.dynamic.resource.DynamicResource
import kotlin.collections.mapOf
import unnamed.DeviceFeatures
import unnamed.StatProvider

abstract class PanelBaseActivity : AppCompatActivity() {

    /**
     * 处理项目所需要的pageId
     */
    protected val pageId: String by lazy { intent.getStringExtra("pid").orEmpty() }

    /**
     * Null unless guides are enabled for this context.
     */
    protected fun getGuideIds(): IntArray? =
        if (DeviceFeatures.isGuideEnabled(this)) {
            DeviceFeatures.guideIds(this)
        } else {
            null
        }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(DynamicResource.wrapContextWrapper(newBase))
    }

    override fun getResources(): Resources {
        return baseContext.resources
    }

    override fun onStart() {
        super.onStart()
        StatProvider.getService()?.event(
            "thing_bSattzapjruDEvQg7Ta7wj4nnkxlzFgZ", mapOf("pid" to pageId)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        StatProvider.getService()?.event(
            "thing_6QcAWPL0hjbsGaJaFJFMLdZxo6DS0dt6", mapOf("pid" to pageId)
        )
    }

    companion object
}
