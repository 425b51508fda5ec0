/*
 * An entry of the home menu: asks whether it shows for a home (queryEntrance, again on refresh)
 * and tells the listener.
 */
package com.calverex.smart.homepage.menu.api

import android.os.Bundle

interface IMenuDataSource {
    fun queryEntrance(homeid: Long, bundle: Bundle?, visibilityListener: MenuVisibilityListener?)

    fun refresh(homeid: Long, bundle: Bundle?, listener: MenuVisibilityListener?)
}
