/*
 * Told of a banner's page scrolls and page changes.
 */
package com.calverex.smart.advertisement.banner.listener

interface OnPageChangeListener {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
}
