/*
 * Gives the personal center one place to get its welfare entry's placeholder drawables, image
 * URLs, ad display models and config listeners. Each call looks up the ad or login plug service
 * through ServiceLocator, so a missing service makes that call return null or do nothing. Image
 * URLs join the signed-in user's images host with an app id read from resources.
 */
package unnamed

import android.content.Context
import com.calverex.smart.advertisement.admob.api.AbsAdMobService
import com.calverex.smart.advertisement.admob.api.bean.MeEntryDisplayModel
import com.calverex.smart.advertisement.admob.api.listener.MeEntryConfigListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.center.plug.R

object WelfareEntry {
    private val placeholderRes = R.drawable.personal_welfare_entry_placeholder
    private val placeholderColorRes = R.drawable.personal_welfare_entry_color_placeholder

    /**
     * The service is looked up again on every call and never cached; the as? cast gives null when
     * nothing usable is registered.
     */
    private fun getAdMobService(): AbsAdMobService? {
        return ServiceLocator.getInstance().getService(AbsAdMobService::class.java.name) as? AbsAdMobService
    }

    private fun getLoginPlugService(): AbsLoginPlugService? {
        return ServiceLocator.getInstance().getService(AbsLoginPlugService::class.java.name) as? AbsLoginPlugService
    }

    fun getPlaceholderRes(): Int = placeholderRes

    fun getColorPlaceholderRes(): Int = placeholderColorRes

    /**
     * Any code other than the two listed returns 0, not a drawable id.
     */
    fun getPlaceholderForPos(posCode: String): Int {
        return when (posCode) {
            "me_entry_header_chip" -> R.drawable.personal_welfare_chip_placeholder
            "me_entry_service_card" -> R.drawable.personal_welfare_banner_placeholder
            else -> 0
        }
    }

    fun getWelfareBgUrl(context: Context): String {
        return buildImageUrl(context, "welfare_bg.png")
    }

    fun getWelfare6Url(context: Context): String {
        return buildImageUrl(context, "welfare_6.png")
    }

    fun getChipImageUrl(context: Context): String {
        return buildImageUrl(context, "welfare_chip.png")
    }

    // Returns an empty string when the user's domain has no images host.
    private fun buildImageUrl(context: Context, name: String): String {
        val imagesUrl = ThingHomeSdk.getUserInstance()?.user?.domain?.thingImagesUrl.orEmpty()
        if (imagesUrl.isEmpty()) return ""
        val normalizedBase = when {
            imagesUrl.startsWith("http") -> imagesUrl
            else -> "https://$imagesUrl"
        }.trimEnd('/')
        // Yields base/welfare_center/appId/name, with appId 0 when the resource is absent.
        return "$normalizedBase/welfare_center/${readAppId(context)}/$name"
    }

    private fun readAppId(context: Context): Int {
        // getIdentifier returns 0 when no integer resource named appId exists, so getInteger is
        // only called on a real id.
        val id = context.resources.getIdentifier("appId", "integer", context.packageName)
        return if (id != 0) context.resources.getInteger(id) else 0
    }

    fun fetchDisplayModel(posCode: String): MeEntryDisplayModel? {
        val loginPlugService = getLoginPlugService()
        // A null login service does not block the fetch; only a true Q0 result skips the ad
        // service.
        if (loginPlugService != null && loginPlugService.Q0()) {
            return null
        }
        return getAdMobService()?.E2(posCode)
    }

    fun requestConfig(listener: MeEntryConfigListener) {
        getAdMobService()?.G2(listener)
    }

    fun registerConfigListener(listener: MeEntryConfigListener) {
        getAdMobService()?.K2(listener)
    }

    fun refreshAdConfig() {
        getAdMobService()?.F2()
    }

    fun openWelfareCenter(context: Context) {
        Router2.open(context, "thingSmart://miniApp?uniqueCode=entryuhd9chozxfaxu")
    }
}
