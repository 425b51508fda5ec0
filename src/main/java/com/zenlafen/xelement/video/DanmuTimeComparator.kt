/*
 * Orders danmu items by ascending timeMs, returning zero when both times match.
 */
package com.zenlafen.xelement.video

class DanmuTimeComparator : Comparator<VideoDanmuItem> {
  override fun compare(first: VideoDanmuItem, second: VideoDanmuItem): Int {
    return compareValues(first.timeMs, second.timeMs)
  }
}
