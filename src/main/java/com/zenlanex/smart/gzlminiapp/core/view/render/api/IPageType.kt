/*
 * Contract exposing a page's type name, which implementers may leave null.
 */
package com.zenlanex.smart.gzlminiapp.core.view.render.api

interface IPageType {
    val typeName: String?
}
