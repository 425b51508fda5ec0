/*
 * The home page's pop-ups: they are queued as they come and shown one at a time, once the home
 * page's data has loaded (start).
 */
package com.calverex.smart.home

abstract class AbsPopViewService {
    abstract fun addPopView(popView: IPopView)

    /** The home page's data is in: shows the queued pop-ups, and later ones as they come. */
    abstract fun start()
}
