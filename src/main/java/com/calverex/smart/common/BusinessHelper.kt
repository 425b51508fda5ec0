/*
 * What the app adds to its cloud requests (the api version of the cloud, the client's extra
 * information, whether the user is in a gray release), and the app's home page options.
 */
package com.calverex.smart.common

import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import unnamed.FeatureSwitch

object BusinessHelper {
    private const val CLOUD_API_VERSION = "1.0"

    @JvmStatic
    fun addCloudApiVersionParam(params: ThingApiParams) = params.putPostData("cloudApiVersion", CLOUD_API_VERSION)

    @JvmStatic
    fun addExtParam(params: ThingApiParams) =
        params.putPostData("ext", "{\"platform\":\"android\",\"sdk\":${android.os.Build.VERSION.SDK_INT}}")

    @JvmStatic
    fun addIsGrayParam(params: ThingApiParams) =
        params.putPostData("isGray", FeatureSwitch.getBoolean("app_gray_release", false))

    /** The space panel model of the home (gid) that the request is for: the home's type. */
    @JvmStatic
    fun addSpacePanelModelIdParam(service: AbsFamilyService, gid: Long, params: ThingApiParams) =
        params.putPostData("spacePanelModelId", service.getHomeType(gid))

    /** "1" when the empty home page shows the DIY home's add-device panel. */
    @JvmStatic
    fun getDiyHomeEmptyPageStyle(): String = FeatureSwitch.getString("diyhome_empty_page_style", "0")

    /** The home page offers home management (switching and editing homes). */
    @JvmStatic
    fun isSupportHomeManger(): Boolean = FeatureSwitch.getBoolean("support_home_manager", true)

    /** The app has rooms. */
    @JvmStatic
    fun isSupportRoom(): Boolean = FeatureSwitch.getBoolean("support_room", true)
}
