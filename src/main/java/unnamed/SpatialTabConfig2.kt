/*
 * Loads per-saasId tab definitions from a bundled JSON asset once and serves them by id. getTabs
 * calls loadConfigs, which uses double-checked locking on a volatile cache so the asset is read
 * and parsed once per process. readConfigAsset returns the raw text, parseConfigs builds the
 * saasId map, and parseTabs turns each tabs array into beans. Any read or parse exception caches
 * an empty map, so later calls never retry.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.spatail.tab.SpatialSaasTabBean
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONObject

internal object SpatialTabConfig2 {
    private const val FILE_NAME = "spatial_space_tab_config.json"

    @Volatile
    private var cachedConfigs: Map<String, List<SpatialSaasTabBean>>? = null

    /**
     * Null or blank ids return an empty list without loading the asset, and unknown ids also give
     * an empty list.
     */
    fun getTabs(saasId: String?): List<SpatialSaasTabBean> {
        if (saasId.isNullOrBlank()) {
            return emptyList()
        }
        val tabs = loadConfigs()[saasId].orEmpty()
        return tabs
    }

    private fun loadConfigs(): Map<String, List<SpatialSaasTabBean>> {
        val existing = cachedConfigs
        if (existing != null) {
            return existing
        }
        // The second check inside the lock stops two threads that both saw null from parsing the
        // file twice.
        synchronized(this) {
            val cached = cachedConfigs
            if (cached != null) {
                return cached
            }
            val configMap = try {
                val rawJson = readConfigAsset()
                parseConfigs(rawJson)
            } catch (e: Exception) {
                L.e("SpatialTabConfig", "loadConfig failed, fallback to empty. err=${e.message}")
                emptyMap()
            }
            cachedConfigs = configMap
            L.i("SpatialTabConfig", "loadConfig finished saasCount=${configMap.size}")
            return configMap
        }
    }

    private fun readConfigAsset(): String {
        val assetManager = ServiceLocator.getAppContext().assets
        assetManager.open(FILE_NAME).use { inputStream ->
            InputStreamReader(inputStream, Charsets.UTF_8).use { reader ->
                return reader.readText()
            }
        }
    }

    private fun parseConfigs(content: String): Map<String, List<SpatialSaasTabBean>> {
        val trimmed = content.trim()
        if (trimmed.isEmpty()) {
            return emptyMap()
        }
        // The config is either a bare array or an object wrapping it
        val configArray = if (trimmed.startsWith("[")) {
            JSONArray(trimmed)
        } else {
            JSONObject(trimmed).optJSONArray("spatial_space_tab_config") ?: return emptyMap()
        }
        // LinkedHashMap keeps file order. A repeated saasId with tabs overwrites the earlier
        // entry, and ids whose tabs all get dropped are left out.
        val result = LinkedHashMap<String, List<SpatialSaasTabBean>>()
        for (index in 0 until configArray.length()) {
            val configObj = configArray.optJSONObject(index) ?: continue
            // optString returns an empty string for a missing key, so the blank check skips
            // entries without an id.
            val saasId = configObj.optString("saasId")
            if (saasId.isNullOrBlank()) {
                continue
            }
            val tabs = parseTabs(configObj.optJSONArray("tabs"))
            if (tabs.isNotEmpty()) {
                result[saasId] = tabs
            }
        }
        return result
    }

    private fun parseTabs(tabArray: JSONArray?): List<SpatialSaasTabBean> {
        if (tabArray == null) {
            return emptyList()
        }
        val tabs = ArrayList<SpatialSaasTabBean>(tabArray.length())
        for (index in 0 until tabArray.length()) {
            val tabObj = tabArray.optJSONObject(index) ?: continue
            val tabName = tabObj.optString("tabName")
            if (tabName.isNullOrBlank()) {
                continue
            }
            // Optional fields turn empty or blank strings into null. For example, an entry with
            // only tabName gives a bean whose other four fields are null.
            tabs.add(
                SpatialSaasTabBean(
                    tabName,
                    tabObj.optString("entryCode").takeIf { it.isNotBlank() },
                    tabObj.optString("title").takeIf { it.isNotBlank() },
                    tabObj.optString("normalIcon").takeIf { it.isNotBlank() },
                    tabObj.optString("selectedIcon").takeIf { it.isNotBlank() }
                )
            )
        }
        return tabs
    }
}
