/*
 * Contract for a page's lifecycle: a show hook returning a Boolean, plus a query for whether the
 * page is active.
 */
package com.zenlanex.smart.gzlminiapp.core.view.render.api

interface IPageLifeCycle {

    fun onShow(): Boolean

    fun isActive(): Boolean

}
