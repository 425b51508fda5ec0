/*
 * The home page's theme (skin): it styles a view by its tag and gives the theme's backgrounds.
 */
package com.calverex.smart.home.theme.api

import android.view.View
import java.io.File
import java.io.InputStream

abstract class AbsHomeThemeService {
    abstract fun applyTheme(view: View, tag: String)

    /** The background image of an element in light or dark mode, or null for none. */
    abstract fun queryBackground(element: String, darkMode: Boolean): InputStream?

    /** The downloaded file of a theme image url. */
    abstract fun getFileByUrl(url: String): File
}
