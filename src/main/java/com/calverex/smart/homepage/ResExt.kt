/*
 * The home page's shortcuts to the app's resources (strings, sizes in pixels, flags) and to the
 * activity behind a context.
 */
@file:JvmName("HomepageRes")

package com.calverex.smart.homepage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import unnamed.ServiceLocator

fun getAppContext(): Context = ServiceLocator.getApplicationContext()

fun getResString(id: Int): String = getAppContext().getString(id)

fun resString(id: Int): String = getResString(id)

fun stringOf(id: Int): String = getResString(id)

/** A dimension in whole pixels. */
fun dimenPx(id: Int): Int = getAppContext().resources.getDimensionPixelSize(id)

fun dimenPixels(id: Int): Int = dimenPx(id)

fun dimenOf(id: Int): Int = dimenPx(id)

fun dimenSize(id: Int): Int = dimenPx(id)

fun dimenPixelSize(id: Int): Int = dimenPx(id)

fun dp(id: Int): Int = dimenPx(id)

fun getDimen(id: Int): Int = dimenPx(id)

fun getDimensionPx(id: Int): Int = dimenPx(id)

fun resLength(id: Int): Int = dimenPx(id)

/** A dimension in (fractional) pixels. */
fun getResDimen(id: Int): Float = getAppContext().resources.getDimension(id)

@JvmName("resDimenOf")
fun Int.getResDimen(): Float = getResDimen(this)

fun getBooleanRes(id: Int): Boolean = getAppContext().resources.getBoolean(id)

/** The activity that a context stands for, unwrapping context wrappers; null when none. */
fun findActivity(context: Context?): Activity? {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

@JvmName("findActivityOf")
fun Context.findActivity(): Activity? = findActivity(this)

fun Context.getContextActivity(): Activity? = findActivity(this)

/** True while the app shows its dark theme. */
fun isDarkMode(): Boolean =
    (getAppContext().resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
        android.content.res.Configuration.UI_MODE_NIGHT_YES

fun resText(id: Int): String = getResString(id)
