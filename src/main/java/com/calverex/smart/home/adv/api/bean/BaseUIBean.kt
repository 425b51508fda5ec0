/*
 * A UI item of the home device search lists, typed by its data. Lists diff items by these two
 * checks, asked of the old item: the same item (id) and the same shown content.
 */
package com.calverex.smart.home.adv.api.bean

abstract class BaseUIBean<T> {
    abstract fun isSameId(other: BaseUIBean<T>): Boolean

    abstract fun isSameContent(other: BaseUIBean<T>): Boolean
}
