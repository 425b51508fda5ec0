/*
 * Asks the server for the search-condition list of one family and delivers the parsed
 * SearchConditionBean asynchronously to the caller's ResultListener. The family id is sent twice,
 * once as the request's gid and once in the post data.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.home.adv.api.bean.SearchConditionBean

class SearchConditionBusiness: Business() {
    private val API_GET_DEVICE_LIST_CONDITIONS = "m.life.app.search.condition.list"

    fun getAllSearchConditions(
        familyId : Long,
        callback: ResultListener<SearchConditionBean>
    ){
        val apiParams: ThingApiParams = ApiParams(API_GET_DEVICE_LIST_CONDITIONS, "1.1").also {
            it.setGid(familyId)
            it.putPostData("gid", familyId)
        }
        asyncRequest(apiParams, SearchConditionBean::class.java, callback)
    }
}
