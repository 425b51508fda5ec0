/*
 * What the mini-app runtime asks the host app's config center: a switch of a business group by
 * key, with its default.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface IConfigCenterAdapter {
    fun getSwitch(biz: String, key: String, defaultsValue: Boolean): Boolean
}
