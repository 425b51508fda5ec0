/*
 * Acts as a function that returns the Wi-Fi connector; each invocation looks up the AI file
 * download service again and yields null when that service is absent.
 */
package com.calverex.smart.earphone.enhance.note.transfer.ap

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsAIFileDownloadService
import com.calverex.smart.earphone.enhance.api.IWifiConnector

internal object WifiConnectorProvider : () -> IWifiConnector? {
    private fun resolveWifiConnector(): IWifiConnector? =
        serviceOf(AbsAIFileDownloadService::class)
            ?.getWifiConnector()

    override fun invoke(): IWifiConnector? = resolveWifiConnector()
}
