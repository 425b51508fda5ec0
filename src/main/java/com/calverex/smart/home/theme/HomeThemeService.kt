/*
 * The home page's theme in this build: the default one. No skin is chosen or downloaded here, so
 * a themed view keeps the look its layout gives it, no element has a theme background, and a theme
 * image url maps to its place in the theme cache, where nothing is stored.
 */
package com.calverex.smart.home.theme

import android.view.View
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import java.io.File
import java.io.InputStream
import unnamed.ServiceLocator

class HomeThemeService : AbsHomeThemeService() {
    override fun applyTheme(view: View, tag: String) {
    }

    override fun queryBackground(element: String, darkMode: Boolean): InputStream? = null

    override fun getFileByUrl(url: String): File =
        File(File(ServiceLocator.getContext().cacheDir, "home_theme"), Integer.toHexString(url.hashCode()))
}
