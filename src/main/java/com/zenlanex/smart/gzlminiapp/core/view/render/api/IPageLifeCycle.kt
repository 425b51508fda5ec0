/*
 * Contract for a page's lifecycle: show and hide hooks returning a Boolean, plus a query for
 * whether the page is active.
 */
package com.zenlanex.smart.gzlminiapp.core.view.render.api

interface IPageLifeCycle {

    fun onShow(): Boolean

    fun onHide(): Boolean

    fun isActive(): Boolean

}
