/*
 * A UI theme as its JSON names it: the light theme's colours and the black (dark) theme's.
 * Colours are hex strings under the theme's keys (m1, m5 main colours; b1 to b5 backgrounds).
 */
package com.calverex.smart.theme.config.bean

class ThemeConfigBean {
    var colors: ThemeColors = ThemeColors()
    var blackTheme: BlackTheme = BlackTheme()

    class BlackTheme {
        var colors: ThemeColors = ThemeColors()
    }

    class ThemeColors {
        var m1: String? = null
        var m5: String? = null
        var b1: String? = null
        var b2: String? = null
        var b3: String? = null
        var b4: String? = null
        var b5: String? = null
    }
}
