/*
 * A row of a list that holds rows of several kinds: itemType is the row's view type.
 */
package com.calverex.security.base.adapter.entity

interface MultiItemEntity {
    val itemType: Int
}
