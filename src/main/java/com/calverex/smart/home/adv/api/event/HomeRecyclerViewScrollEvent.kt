/*
 * The event bus event that the home card list scrolled by dx, dy.
 */
package com.calverex.smart.home.adv.api.event

class HomeRecyclerViewScrollEvent(val dx: Int, val dy: Int)
