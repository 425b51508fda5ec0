/*
 * Network result listener that, on success, stores a config result's group guide URL in global
 * security preferences and ignores failures.
 */
package com.calverex.smart.group.activity

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.device.common.bean.ConfigBean

class GuideUrlResultListener : Business.ResultListener<Any> {

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: Any?,
        apiName: String?
    ) {
        // No-op
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: Any?,
        apiName: String?
    ) {
        // The cast requires the result to be a ConfigBean or null, so any other type throws
        // ClassCastException.
        cacheGuideUrl(bizResponse = bizResponse, bizResult = bizResult as ConfigBean?, apiName = apiName)
    }

    private fun cacheGuideUrl(
        bizResponse: BusinessResponse?,
        bizResult: ConfigBean?,
        apiName: String?
    ) {
        // When the bean is null, the safe call passes null as the stored value.
        ThingSecurityPreferenceGlobalUtil.set(EXTRA_GROUP_GUIDE_URL, bizResult?.deviceGroupGuideUrl)
    }

    private companion object {
        /**
         * Any code that reads the cached URL must use this same preference key.
         */
        const val EXTRA_GROUP_GUIDE_URL: String = "group_guide_url"
    }
}
