/*
 * The scene home's sub-tabs: the tab types the app shows before any plug-in tab (automation 2,
 * manual 1; the app tab 3 is shown when a tab container lists it), and the keys that name a tab in
 * a navigation request ("automation", "manual", "app", "discover", "energy"). parseTabKey gives a
 * key's tab type, or null for a null, blank or unknown key.
 */
package unnamed

object SceneSubTabConfig {
    private val TAB_KEYS = mapOf("automation" to 2, "manual" to 1, "app" to 3, "discover" to 3000, "energy" to 3001)

    @JvmStatic
    fun loadSubTabs(): List<Int> = listOf(2, 1)

    @JvmStatic
    fun parseTabKey(key: String?): Int? = key?.trim()?.lowercase()?.let { TAB_KEYS[it] }
}
