/*
 * Builds the personal-center menu as a list of groups plus a list of keys to hide. It reads a
 * bundled JSON asset of groups, and parseGroup turns each group into ArcherConfigGroupData,
 * mapping cell types to internal keys and resolving titles, icons and links along the way.
 * buildUserCenterItems then lays groups from the stored "PersonalConfig" preference over the asset
 * result, replacing the "common" group and adding a mini-widget group. One set of lists is
 * threaded through every parseGroup call: the groups, the hidden keys, the keys already seen, and
 * the custom cells. The companion's customIndex counter is shared by all instances.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.personal.center.plug.R
import java.io.IOException

class PersonalCenterConfig {

    /**
     * Evaluated on first use only, then reused. It becomes the empty string when there is no user
     * or domain.
     */
    private val imagesBaseUrl: String by lazy {
        PluginManager.service(IThingUserPlugin::class.java)
            .userInstance.user?.domain?.thingImagesUrl ?: ""
    }

    /**
     * Picks the drawable for an internal cell key. The dark set (suffix 6) is used when the stored
     * page style equals STYLE_6. Keys not listed, such as custom_N, personal_center_webapp and the
     * mini-widget group, get the generic custom icon.
     */
    private fun getIconRes(type: String): Int {
        val isBlackTheme = storedStyle == ThemeStyle.STYLE_6.no

        return when (type) {
            "personal_center_family" ->
                if (isBlackTheme) R.drawable.personal_icon_family6
                else R.drawable.personal_icon_family

            "personal_center_lighting_SpaceInfo" ->
                if (isBlackTheme) R.drawable.personal_icon_lighting6
                else R.drawable.personal_icon_lighting

            "personal_center_more_service" ->
                if (isBlackTheme) R.drawable.personal_icon_moreserve6
                else R.drawable.personal_icon_moreserve

            "personal_simple_third_service" ->
                if (isBlackTheme) R.drawable.personal_icon_third_service6
                else R.drawable.personal_icon_third_service

            "personal_center_help" ->
                if (isBlackTheme) R.drawable.personal_icon_helpcenter6
                else R.drawable.personal_icon_helpcenter

            "personal_center_message" ->
                if (isBlackTheme) R.drawable.personal_icon_message6
                else R.drawable.personal_icon_message

            "personal_center_health_center" ->
                if (isBlackTheme) R.drawable.personal_icon_healthcenter6
                else R.drawable.personal_icon_healthcenter

            "personal_center_online_customer_service" ->
                if (isBlackTheme) R.drawable.personal_icon_custom_service6
                else R.drawable.personal_icon_custom_service

            "personal_center_customerservice_setting" ->
                if (isBlackTheme) R.drawable.personal_icon_custom_service6
                else R.drawable.personal_icon_custom_service

            "personal_center_phone_customer_service" ->
                if (isBlackTheme) R.drawable.personal_icon_phone_customer_service6
                else R.drawable.personal_icon_phone_customer_service

            "personal_center_protect_setting" ->
                if (isBlackTheme) R.drawable.personal_icon_protect6
                else R.drawable.personal_icon_protect

            "personal_center_mall" ->
                if (isBlackTheme) R.drawable.personal_icon_mall6
                else R.drawable.personal_icon_mall

            "personal_center_device_list" ->
                if (isBlackTheme) R.drawable.personal_icon_device_list6
                else R.drawable.personal_icon_device_list

            "personal_center_outdoor_offline_store" ->
                if (isBlackTheme) R.drawable.personal_icon_outdoor_offline_store6
                else R.drawable.personal_icon_outdoor_offline_store

            "personal_center_gha_device" ->
                if (isBlackTheme) R.drawable.icon_personal_gha_device6
                else R.drawable.icon_personal_gha_device

            "personal_center_android_auto" ->
                if (isBlackTheme) R.drawable.icon_personal_android_auto6
                else R.drawable.icon_personal_android_auto

            else ->
                if (isBlackTheme) R.drawable.personal_icon_custom6
                else R.drawable.personal_icon_custom
        }
    }

    /**
     * Returns -1 for keys with no built-in string, including custom_N and
     * personal_center_phone_customer_service. resolveTitle takes -1 to mean "use the title from
     * the JSON".
     */
    private fun getTitleRes(type: String): Int {
        return when (type) {
            "personal_center_family" -> ExtraStringIds.family
            "personal_center_lighting_SpaceInfo" -> StringIds.lightingSpaceInfo
            "personal_center_more_service" -> StringIds.moreService
            "personal_simple_third_service" -> StringIds.thirdService
            "personal_center_help" -> StringIds.help
            "personal_center_message" -> ExtraStringIds.message
            "personal_center_health_center" -> StringIds.healthCenter
            "personal_center_online_customer_service" -> StringIds.onlineCustomerService
            "personal_center_customerservice_setting" -> StringIds.customerServiceSetting
            "personal_center_protect_setting" -> StringIds.protectSetting
            "personal_center_mall" -> StringIds.mall
            "personal_center_device_list" -> StringIds.deviceList
            "personal_center_outdoor_offline_store" -> StringIds.outdoorOfflineStore
            "personal_center_gha_device" -> StringIds.ghaDevice
            "personal_center_android_auto" -> StringIds.androidAuto
            else -> -1
        }
    }

    /**
     * Used only as the fallback when the JSON title is not a string resource name. A -1 id with a
     * null raw title yields "", and parseGroup then drops the item.
     */
    private fun resolveTitle(titleRes: Int, rawTitle: String?): String {
        if (titleRes == -1) return rawTitle ?: ""
        return ServiceLocator.getApplication().getString(titleRes)
    }

    /**
     * Only "common" is renamed. buildUserCenterItems uses the same function to find the asset's
     * common group to remove, so both calls must agree on the name.
     */
    private fun resolveGroupName(rawName: String): String {
        return if ("common" == rawName) "personal_center_menu_list_group" else rawName
    }

    private fun toAbsoluteUrl(path: String): String {
        if (path.startsWith("https://") ||
            path.startsWith("http://") ||
            path.startsWith("content://") ||
            path.startsWith("android.resource://") ||
            path.startsWith("file:///android_asset/") ||
            path.startsWith("res://")
        ) {
            return path
        }
        val sb = StringBuilder()
        if (!imagesBaseUrl.startsWith("https://") &&
            !imagesBaseUrl.startsWith("http://")
        ) {
            sb.append("https://")
        }
        if (imagesBaseUrl.endsWith("/")) {
            sb.append(imagesBaseUrl.substring(0, imagesBaseUrl.length - 1))
        } else {
            sb.append(imagesBaseUrl)
        }
        if (!path.startsWith("/")) {
            sb.append("/")
        }
        sb.append(path)
        return sb.toString()
    }

    /**
     * True for every key except the custom_N keys that mapCellType generates. The result is passed
     * to CellItem as its second argument.
     */
    private fun isNotCustomKey(v: String): Boolean {
        val isPreset = !v.startsWith("custom_")
        return isPreset
    }

    private fun isVoiceService(name: String): Boolean =
        "voiceService" == name

    private fun isMiniWidget(name: String): Boolean =
        "miniAppWidget" == name

    /**
     * Maps a cellType from the config to an internal key. A null return (for an empty or unknown
     * type) makes callers skip the item. "custom" increments the shared customIndex on every call,
     * so successive custom cells get custom_0, custom_1 and so on. The counter still advances when
     * the item is later dropped, and nothing here resets it.
     */
    private fun mapCellType(type: String?): String? {
        if (type.isNullOrEmpty()) return null
        return when (type) {
            "family" -> "personal_center_family"
            "lightingSpaceInfo" -> "personal_center_lighting_SpaceInfo"
            "personal_center_customerservice_setting" -> "personal_center_customerservice_setting"
            "customerOnline" -> "personal_center_online_customer_service"
            "phoneService" -> "personal_center_phone_customer_service"
            "personal_center_protect_camera_setting" -> "personal_center_camera_module_setting"
            "outdoorStore" -> "personal_center_outdoor_offline_store"
            "webapp" -> "personal_center_webapp"
            "personal_center_protect_setting" -> "personal_center_protect_setting"
            "help" -> "personal_center_help"
            "message" -> "personal_center_message"
            "deviceList" -> "personal_center_device_list"
            "voiceService" -> "personal_center_third_service_group"
            "thirdService" -> "personal_simple_third_service"
            "miniAppWidget" -> "personal_center_mini_widget_group"
            "custom" -> "custom_${customIndex++}"
            "moreService" -> "personal_center_more_service"
            "health" -> "personal_center_health_center"
            "googleHomeDevice" -> "personal_center_gha_device"
            "mall" -> "personal_center_mall"
            "androidAuto" -> "personal_center_android_auto"
            else -> null
        }
    }

    /**
     * Only "voiceService" has a key to hide; any other group name gives null.
     */
    private fun getThirdServiceKey(groupName: String?): String? {
        return if (groupName.isNullOrEmpty()) null else {
            when (groupName) {
                "voiceService" -> "personal_center_third_service"
                else -> null
            }
        }
    }

    /**
     * Appends one group to dataList for the given JSON group and updates the shared lists.
     * voiceService and miniAppWidget take their own short paths and return early. Every other
     * group goes through the full item filter below.
     */
    private fun parseGroup(
        group: JSONObject,
        dataList: ArrayList<ArcherConfigGroupData>,
        hideItems: ArrayList<String>,
        hadItems: ArrayList<String>,
        customDataList: ArrayList<CustomCellData>
    ) {
        val originName = group.getString("name")
        when {
            // Adds an empty third-service group without reading its items. When the items array is
            // missing or empty, the third-service key is added to hideItems.
            isVoiceService(originName) -> {
                val groupData = PersonalGroupData()
                groupData.name = "personal_center_third_service_group"
                groupData.items = ArrayList()
                dataList.add(groupData)
                val itemArr = group.getJSONArray("items")
                if (itemArr.isNullOrEmpty()) {
                    getThirdServiceKey(originName)?.let { key ->
                        hideItems.add(key)
                    }
                }
                return
            }

            // The group is named through mapCellType, so it becomes
            // "personal_center_mini_widget_group". Its items carry only a mapped cellType, and
            // items of unknown type are skipped.
            isMiniWidget(originName) -> {
                val groupItems = ArrayList<ArcherConfigGroupData.Items>()
                val groupData = ArcherConfigGroupData()
                groupData.name = mapCellType(originName)
                groupData.items = groupItems
                dataList.add(groupData)

                group.getJSONArray("items").forEach { item ->
                    val cellType = mapCellType((item as JSONObject).getString("cellType"))
                    if (cellType.isNullOrEmpty()) {
                        return@forEach
                    }
                    val items = ArcherConfigGroupData.Items()
                    items.cellType = cellType
                    // An item whose own type maps to the group key is kept and is also marked
                    // hidden.
                    if (cellType == "personal_center_mini_widget_group") {
                        hideItems.add(cellType)
                    }
                    groupItems.add(items)
                }
                return
            }
        }

        val groupData = ArcherConfigGroupData()

        dataList.add(groupData)
        val groupName = resolveGroupName(originName)
        groupData.name = groupName

        val items = ArrayList<ArcherConfigGroupData.Items>()
        groupData.items = items
        group.getJSONArray("items").forEach { rawItem ->
            val item = rawItem as JSONObject
            // Items with no "support" value are kept, as are items whose value contains "android".
            // For example, "ios" is skipped while "android,ios" is kept.
            val support = item.getString("support")
            if (!support.isNullOrEmpty() && !support.contains("android")) {
                return@forEach
            }

            // Set from the raw type before any filtering, so an item that is later dropped for an
            // empty title still turns the flag on. Nothing here sets it back to false.
            if (item.getString("cellType") == "webapp") {
                PreferencesUtil.set("is_show_webapp", true)
            }

            // Unknown types are skipped here. A "custom" type has already consumed a customIndex
            // value at this point.
            val cellType = mapCellType(item.getString("cellType")) ?: return@forEach
            val icon = item.getString("icon") ?: ""
            // An empty icon stays empty rather than becoming a bare base URL.
            val resolvedIcon = if (TextUtils.isEmpty(icon)) icon else toAbsoluteUrl(icon)
            val iconId = getIconRes(cellType)
            var actionLink: String? = item.getString("defaultLink")
            val linkKey = item.getString("linkKey")
            var title = item.getString("title")
            val resources = ServiceLocator.getApplication().resources
            // The JSON title is treated as a string resource name. When no resource matches,
            // getIdentifier returns 0 and getString(0) throws Resources.NotFoundException. The
            // catch then falls back to the built-in title for the key, or to the raw title.
            title = try {
                resources.getString(
                    resources.getIdentifier(
                        title,
                        "string",
                        ServiceLocator.getApplication().packageName
                    )
                )
            } catch (e: Exception) {
                resolveTitle(getTitleRes(cellType), title)
            }
            // linkKey is resolved the same way. On failure actionLink keeps the defaultLink value,
            // which may be null.
            try {
                actionLink = resources.getString(
                    resources.getIdentifier(
                        linkKey,
                        "string",
                        ServiceLocator.getApplication().packageName
                    )
                )
            } catch (e: Exception) {
                // no localized link: keep the default link
            }

            // An item is kept when its title is non-empty and it either has a link or is not a
            // custom key. For example, a custom cell without a link is dropped, while a help cell
            // without a link is kept.
            if (title.length > 0 && ((!actionLink.isNullOrEmpty()) || !cellType.startsWith("custom"))
            ) {
                // hadItems spans every group parsed since it was last cleared. The same preset key
                // appearing in two groups therefore throws out of buildUserCenterItems. Custom
                // keys cannot collide because of the counter.
                if (hadItems.contains(cellType)) {
                    throw IllegalArgumentException("duplicate key: $cellType")
                }
                hadItems.add(cellType)
                val miniAppPath = item.getString("miniappId")
                items.add(
                    CellItem(
                        cellType,
                        isNotCustomKey(cellType),
                        title,
                        resolvedIcon,
                        iconId,
                        actionLink, miniAppPath
                    ).also { cellItem ->
                        cellItem.cellType = cellType
                        // Custom cells are collected in addition to being listed, and
                        // buildUserCenterItems sorts that collection at the end.
                        if (cellItem.isCustom()) {
                            customDataList.add(cellItem.toCustomCellData())
                        }
                    }
                )
            }
        }
    }

    /**
     * Reads the whole asset as UTF-8, sizing the buffer from available(). An IOException gives "",
     * which makes buildUserCenterItems return a pair of nulls.
     */
    private fun readItemListAsset(): String {
        val context = ServiceLocator.getApplication()

        return try {
            val inputStream = context.assets.open("user_center_item_list.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    companion object {
        /**
         * Shared by every instance and never reset here, so custom keys keep counting up across
         * repeated builds.
         */
        private var customIndex = 0

        // Style saved for the personal page; style 6 uses the alternate icon set.
        private val storedStyle: Int? = PersonalStyleStore.loadStyle(
            ServiceLocator.getApplication(),
            "personalInfo"
        )
    }

    /**
     * Looks the family service up by its class name. The nullable cast and safe call make the
     * result null when the locator returns nothing.
     */
    fun getFamilyId(): Long? {
        return (ServiceLocator.getService(AbsFamilyService::class.java.name) as AbsFamilyService?)?.getCurrentHomeId()
    }

    /**
     * Parses the asset groups first, then applies the stored overlay, then sorts the custom cells.
     * That order matters because the overlay clears and refills hadItems and customDataList. The
     * result is a pair of groups and hidden keys; both are null when the asset is empty or
     * unreadable.
     */
    fun buildUserCenterItems(): Pair<List<ArcherConfigGroupData>?, List<String>?> {
        val content = readItemListAsset()
        if (content.isEmpty()) {
            return Pair(null, null)
        }
        val dataList = ArrayList<ArcherConfigGroupData>()
        val hideItems = ArrayList<String>()
        val hadItems = ArrayList<String>()
        val customDataList = ArrayList<CustomCellData>()

        // Each element of "user_center_item_list" becomes one group, in asset order.
        val json = JSON.parseObject(content)
        json.getJSONArray("user_center_item_list").forEach {
            parseGroup(it as JSONObject, dataList, hideItems, hadItems, customDataList)
        }

        // The preference holds a JSON array of objects, each with an optional "components" array.
        // An empty or missing array skips the whole overlay and keeps the asset groups as they
        // are.
        val componentsList = JSON.parseArray(
            ThingSecurityPreferenceGlobalUtil.getString("PersonalConfig")
        )
        var replacedMiniWidgetGroup = false
        if (!componentsList.isNullOrEmpty()) {
            for (item in componentsList) {
                val componentArr = (item as JSONObject).getJSONArray("components")
                if (componentArr != null) {
                    for (component in componentArr) {
                        component as JSONObject
                        val componentName = component.getString("name")
                        // Replaces the asset's common group. Any group named
                        // personal_center_menu_list_group is removed, and the seen keys and custom
                        // cells are cleared so the new group can reuse preset keys without
                        // throwing. The new group is then appended at the end of dataList, not at
                        // the old position. hideItems and customIndex are not reset.
                        if (componentName == "common") {
                            dataList.removeIf { legacy ->
                                legacy.name == resolveGroupName(componentName)
                            }
                            customDataList.clear()
                            hadItems.clear()
                            parseGroup(
                                component, dataList, hideItems, hadItems, customDataList
                            )
                        } else if (componentName == "miniAppWidget") {
                            parseGroup(
                                component, dataList, hideItems, hadItems, customDataList
                            )
                            replacedMiniWidgetGroup = true
                        }
                    }
                }
            }
            // Without a stored mini-widget group the asset's one is dropped; parseGroup named it
            // through mapCellType.
            if (!replacedMiniWidgetGroup) {
                dataList.removeIf { legacy ->
                    legacy.name == "personal_center_mini_widget_group"
                }
            }
        }

        // Runs last. After a common overlay, customDataList holds only the custom cells of the
        // replacement group, because the overlay cleared it before reparsing.
        CellListSorter.sort(customDataList)
        return Pair(dataList, hideItems)
    }
}
