/*
 * Declares the lifecycle callbacks that a plugin API manager receives along with its
 * PluginContext: create, destroy, resume, pause, and the results of permission requests and
 * launched activities; IN, OUT and CONSTANTS appear in no member.
 */
package com.calverex.android.universal.apimanager

import android.content.Intent
import unnamed.PluginContext

interface ApiManager<IN, OUT, CONSTANTS> {
    fun onCreate(context: PluginContext)

    fun onDestroy(context: PluginContext)

    fun onResume(context:PluginContext)

    fun onPause(context:PluginContext)

    fun onRequestPermissionsResult(context: PluginContext, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onActivityResult(context: PluginContext, requestCode: Int, resultCode: Int, data: Intent?)
}
