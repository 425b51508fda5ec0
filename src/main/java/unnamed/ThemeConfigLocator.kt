/*
 * Builds the absolute path of a theme configuration JSON file inside the app's private files
 * directory, reached through one shared instance. Both the path method and the companion
 * initializer run a series of Guard calls before their own work.
 */
package unnamed

import android.content.Context

import java.io.File

/**
 * The constructor is private, so the companion's instance is the only object of this class.
 */
class ThemeConfigLocator private constructor() {
    /**
     * Recomputes the path on each call from context.filesDir. With filesDir "/data/x/files" it
     * returns "/data/x/files/tyTheme/ui_theme_config.json". It only builds a string and never
     * creates the directory or checks that the file exists.
     */
    fun getThemeConfigPath(context: Context): String {
        Guard.checkCode(0)
        Guard.check()
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.check()
        Guard.check()
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        Guard.check()
        Guard.checkCode(0)
        return context.filesDir.absolutePath + File.separator + "tyTheme" + File.separator + "ui_theme_config.json"
    }

    companion object {
        @JvmField
        val instance = ThemeConfigLocator()

        /**
         * Runs once, after instance is created, because companion initializers run in textual
         * order.
         */
        init {
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.checkCode(0)
            Guard.check()
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.checkCode(0)
            Guard.check()
            Guard.checkCode(0)
            Guard.check()
            Guard.check()
        }
    }
}
