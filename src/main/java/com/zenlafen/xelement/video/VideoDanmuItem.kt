/*
 * One danmu entry holding its text, an Int color and a millisecond time.
 */
package com.zenlafen.xelement.video

data class VideoDanmuItem(val text: String, val color: Int, val timeMs: Long)

/** The danmu item under the name that the control bar's danmu board uses. */
typealias XVideoDanmuItem = VideoDanmuItem
