/*
 * Told of a tap on a banner page, with the page's item and position.
 */
package com.calverex.smart.advertisement.banner.listener

fun interface OnBannerListener<T> {
    fun onBannerClick(data: T, position: Int)
}
