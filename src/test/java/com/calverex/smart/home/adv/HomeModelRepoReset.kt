package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.manager.HomeAdvDataMinorRepo

/**
 * HomeModel lives as long as the JVM, and its card repo and card service are those of the app it
 * first ran in, while each test makes a new app: a new repo and the current app's card service
 * find the current app's card kinds.
 */
fun dropHomeModelRepo() {
    fun reset(name: String, value: Any?) {
        val lazy = HomeModel::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    }
    reset("repo", HomeAdvDataMinorRepo())
    reset("advCardService", serviceOf(AbsHomeAdvCardService::class))
}
