/*
 * What the mini-app runtime asks the host app's tools: copy a file (refusing paths that climb out
 * of their folder when asked to check), and the phone's device id.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface IToolsAdapter {
    fun copyFile(absFilePath: String, destPath: String, isCheckPathTravel: Boolean): Boolean

    fun getDeviceId(): String
}
