/*
 * Finds out which device categories each gateway can accept, keeps the answers in memory and turns
 * them into label text. fetchGatewayAbilities takes UUIDs from gateway beans and hands them to one
 * background thread, where resolveAbilities serves fresh entries from the cache and asks the
 * device operator for the rest. Every result of a fetch goes to the callback through the
 * main-thread handler. getAbilitySuffix and isNoneSupported read the cache right away, so they
 * return "" or false until a fetch has stored that UUID. Entries older than a day are dropped when
 * they are read.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object GatewayAbilityUtils {

    /**
     * A single thread means fetches run resolveAbilities one after another. The network reply
     * still writes the cache on whatever thread the SDK calls back on, so both maps are
     * concurrent.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This map and cacheTimestamps are kept in step. Every store, expiry and clear touches both
     * under the same UUID key.
     */
    private val abilityCache = ConcurrentHashMap<String, GatewayAvailableCategoryBean>()
    private val cacheTimestamps = ConcurrentHashMap<String, Long>()

    // Cached abilities stay valid for one day
    private const val CACHE_EXPIRY_TIME = 24 * 60 * 60 * 1000L
    /**
     * Takes a nullable callback because fetchGatewayAbilities also gets here when the callback
     * itself is null, and in that case nothing is delivered.
     */
    private fun deliverEmptyResult(
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>?
    ) {
        callback?.onSuccess(arrayListOf())
    }

    private fun deliverEmptyListResult(
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>
    ) {
        callback.onSuccess(arrayListOf())
    }

    private fun resolveAbilities(
        uuids: MutableList<String>,
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>
    ) {
        try {
            val cachedResults = mutableListOf<GatewayAvailableCategoryBean>()
            val uncachedUuids = mutableListOf<String>()

            for (uuid in uuids) {
                // Empty UUIDs are skipped, so they are neither returned nor sent to the network.
                if (uuid.isNullOrEmpty()) continue

                val cachedBean = getCachedBean(uuid)
                if (cachedBean != null) {
                    cachedResults.add(cachedBean)
                } else {
                    uncachedUuids.add(uuid)
                }
            }

            AppLogger.debug("cachedResults: $cachedResults", "GatewayAbilityUtils")

            // When every UUID is fresh in the cache, no request is made. For example, with [a, b]
            // both cached, the callback gets [a, b].
            if (uncachedUuids.isEmpty()) {
                mainHandler.post {
                    deliverCachedResults(callback, cachedResults)
                }
                return
            }


            AppLogger.e("Requesting from network for UUIDs: $uncachedUuids", "GatewayAbilityUtils")
            // Network results are appended after the cached ones, so the output does not follow
            // the input order. A failed request gives an empty list, so the caller gets only the
            // cached beans and no error.
            requestCategoriesFromNetwork(uncachedUuids) { networkResults ->
                for (result in networkResults) {
                    val uuid = result?.uuid
                    // Beans without a uuid are still returned to the caller but are never cached.
                    if (uuid != null) {
                        abilityCache[uuid] = result
                        cacheTimestamps[uuid] = System.currentTimeMillis()

                        AppLogger.debug(
                            "Final results after network request uuid: ${result.uuid},Category: ${result.availableCategoryEnum}, CategoryInfos: ${result.firstCategoryInfos}",
                            "GatewayAbilityUtils"
                        )
                    }
                }
                cachedResults.addAll(networkResults)
                mainHandler.post {
                    deliverCachedList(callback, cachedResults)
                }
            }

        } catch (e: Exception) {
            mainHandler.post {
                deliverError(callback, e)
            }
        }
    }

    private fun deliverCachedResults(
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>,
        cachedResults: MutableList<GatewayAvailableCategoryBean>
    ) {
        callback.onSuccess(cachedResults)
    }

    private fun deliverCachedList(
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>,
        cachedList: MutableList<GatewayAvailableCategoryBean>
    ) {
        callback.onSuccess(cachedList)
    }

    private fun deliverError(
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>,
        e: Exception
    ) {
        callback.onError("EXCEPTION", e.message ?: "Unknown error")
    }

    /**
     * For SUPPORT_FIXED, category names are joined with commas, for example Light and Plug become
     * "Light,Plug", and the result is wrapped in parentheses. SUPPORT_NONE adds " | " and the
     * unsupported text. Any other value gives "".
     */
    private fun buildCategorySuffix(bean: GatewayAvailableCategoryBean): String {
        return when (bean.availableCategoryEnum) {
            "SUPPORT_FIXED" -> {
                val categories = bean.firstCategoryInfos.mapNotNull { it.name }
                val joined = categories.joinToString(",")
                "(${ResourceHelper.getFormattedString(StringRes4.categoriesSupportedFormat, joined)})"
            }

            "SUPPORT_NONE" -> " | ${ResourceHelper.getString(StringRes4.categoriesUnsupported)}"
            else -> ""
        }
    }

    fun getAbilitySuffix(uuid: String?): String{
        if (uuid == null) return ""
        val bean = getCachedBean(uuid)
        return if (bean != null) {
            buildCategorySuffix(bean)
        } else {
            ""
        }
    }

    /**
     * Same formatting as buildCategorySuffix, but it reads the DeviceGatewayBean's own fields and
     * never touches the cache.
     */
    fun buildAbilityLabel(bean: DeviceGatewayBean): String{
        val suffix = when (bean.abilityCategory) {
            "SUPPORT_FIXED" -> {
                val categories = bean.categoryInfos.mapNotNull { it.name }
                val joined = categories.joinToString(",")
                "(${ResourceHelper.getFormattedString(StringRes4.categoriesSupportedFormat, joined)})"
            }

            "SUPPORT_NONE" -> " | ${ResourceHelper.getString(StringRes4.categoriesUnsupported)}"
            else -> ""
        }
        return suffix
    }

    /**
     * A null code means no filter, so every gateway passes. A gateway with no category infos never
     * matches a real code.
     */
    fun hasAbilityCode(bean: DeviceGatewayBean, abilityCode: String?): Boolean{
        if (abilityCode == null) return true
        val categoryInfos = bean.categoryInfos
        if (categoryInfos.isEmpty()) return false
        return categoryInfos.any { it.categoryCode == abilityCode }
    }

    private fun getCachedBean(uuid: String): GatewayAvailableCategoryBean? {
        val cached = abilityCache[uuid]
        if (cached != null) {
            // A missing timestamp counts as 0, so that entry is treated as expired. An entry
            // stored at time t and read at t + 86,400,000 fails the check and is removed.
            val timestamp = cacheTimestamps[uuid] ?: 0
            if (System.currentTimeMillis() - timestamp < CACHE_EXPIRY_TIME) {
                return cached
            } else {
                abilityCache.remove(uuid)
                cacheTimestamps.remove(uuid)
            }
        }
        return null
    }

    /**
     * Errors become an empty list, and the error code and message are dropped here.
     */
    private fun requestCategoriesFromNetwork(uuids: List<String>, callback: (List<GatewayAvailableCategoryBean>) -> Unit){
        ThingOSDevice.getDeviceOperator()
            .getGatewayAvailableCategory(
                uuids.toMutableList(),
                object : IThingResultCallback<MutableList<GatewayAvailableCategoryBean>> {
                    override fun onSuccess(result: MutableList<GatewayAvailableCategoryBean>?) {
                        val safeResult = result ?: emptyList()
                        callback.invoke(safeResult)
                    }

                    override fun onError(code: String?, error: String?) {
                        callback.invoke(emptyList())
                    }
                })
    }

    /**
     * After clearing, the next fetch must go to the network for every UUID.
     */
    fun clearCaches() {
        abilityCache.clear()
        cacheTimestamps.clear()
    }


    fun fetchGatewayAbilities(
        beanList: List<DeviceGatewayBean?>?,
        callback: IThingResultCallback<MutableList<GatewayAvailableCategoryBean>>?
    ) {
        AppLogger.e("fetchGatewayAbilityAsync called with beanList size: ${beanList?.size}", "GatewayAbilityUtils")
        // A null callback still goes through the handler, but deliverEmptyResult then does
        // nothing.
        if (beanList.isNullOrEmpty() || callback == null) {
            mainHandler.post { deliverEmptyResult(callback) }
            return
        }

        // Beans with no uuId are dropped. Duplicate UUIDs are kept, so a cached gateway can appear
        // twice in the result.
        val uuids = beanList.mapNotNull { it?.uuId }.toMutableList()
        if (uuids.isEmpty()) {
            mainHandler.post { deliverEmptyListResult(callback) }
            return
        }

        executor.execute { resolveAbilities(uuids, callback) }
    }

    /**
     * Returns false both for an unknown or expired UUID and for any category value other than
     * SUPPORT_NONE.
     */
    fun isNoneSupported(uuid: String?): Boolean {
        if (uuid == null) return false
        return getCachedBean(uuid)?.availableCategoryEnum == "SUPPORT_NONE"
    }

    fun showErrorDialog(context: Context) {
        TipDialog.Companion.with(context).setMessage(context.getString(StringRes4.gatewayAbilityTip)).show()
    }
}
