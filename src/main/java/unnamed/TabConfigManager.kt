/*
 * The main screen's tab bar colours: the fixed selected colours that the tab bar's config names
 * (resource ids, 0 when it names none), the style its colours follow, and the selected colours
 * (tint, text) of the bar and of its items, which the tab bar shows.
 */
package unnamed

class TabConfigManager private constructor() {
    private var selectedTintColorRes = 0
    private var selectedTextColorRes = 0
    private var styleLabel: String? = null
    private var tabBarColors = 0 to 0
    private var tabItemColors = 0 to 0

    fun getSelectedTintColorRes(): Int = selectedTintColorRes

    fun getSelectedTextColorRes(): Int = selectedTextColorRes

    fun setStyleLabel(label: String) {
        styleLabel = label
    }

    fun setTabBarColors(tintColor: Int, textColor: Int) {
        tabBarColors = tintColor to textColor
    }

    fun setTabItemColors(tintColor: Int, textColor: Int) {
        tabItemColors = tintColor to textColor
    }

    fun getTabBarColors(): Pair<Int, Int> = tabBarColors

    fun getTabItemColors(): Pair<Int, Int> = tabItemColors

    companion object {
        private val instance = TabConfigManager()

        @JvmStatic
        fun getInstance(): TabConfigManager = instance
    }
}
