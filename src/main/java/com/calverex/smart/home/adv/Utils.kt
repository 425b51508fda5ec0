/*
 * The home module's log lines, one tag per area of the home page (cards, mixed home, rooms,
 * dashboards); the D variants are debug lines.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.common.utils.L

private const val TAG_HOME = "HomeAdv"
private const val TAG_MIX = "HomeMix"
private const val TAG_ROOM = "HomeRoom"
private const val TAG_DASHBOARD = "HomeDashBoard"

fun logHome(message: String) = L.i(TAG_HOME, message)

@JvmName("logHomeOf")
fun String.logHome() = L.i(TAG_HOME, this)

fun logDHome(message: String, tag: String = TAG_HOME) = L.d(tag, message)

fun logHomeMix(message: String) = L.i(TAG_MIX, message)

fun logDHomeMix(message: String) = L.d(TAG_MIX, message)

fun logHomeRoom(message: String) = L.i(TAG_ROOM, message)

fun logDHomeRoom(message: String) = L.d(TAG_ROOM, message)

fun logHomeDashBoard(message: String) = L.i(TAG_DASHBOARD, message)
