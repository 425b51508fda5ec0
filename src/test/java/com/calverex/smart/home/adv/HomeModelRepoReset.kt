package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.manager.HomeAdvDataMinorRepo

/**
 * HomeModel lives as long as the JVM, and its card repo keeps the card service of the app it first
 * ran in, while each test makes a new app: a new repo finds the current app's card kinds.
 */
fun dropHomeModelRepo() {
    val repo = HomeModel::class.java.getDeclaredField("repo\$delegate").apply { isAccessible = true }.get(null)
    repo.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(repo, HomeAdvDataMinorRepo())
}
